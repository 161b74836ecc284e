/*
 * Shows the live-TV screen of a remote-control (D-pad) driven app. On the left is a list of
 * categories read from a locally stored JSON file, and on the right is a three-column grid of the
 * chosen category's channels. On creation a Favourites row is put first. Get_Details then reads
 * the categories, binds the list and starts Get_Channels, which fills GlobalVariables.channel_list
 * for the current category name. Get_Channels in turn starts Get_All_Channels, which builds the
 * index that Search scans. Choosing a row stores the name in GlobalVariables.CNAME and either
 * shows stored favourites or reloads the grid, unless LockedPreference's store holds that name;
 * the 2 key toggles that lock behind the stored password.
 */
package iptv.mktv.mhassaann.androidapp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Categories extends AppCompatActivity {
    ListView listView1;
    Button searchbtn;
    EditText searchtext;
    ProgressBar progress;
    LinearLayout logout_layout, tv_layout, vod_layout, parent_layout, settings_layout;
    Bitmap bitmap;
    MyListAdapter myadapter;
    RecyclerViewAdapter rcAdapter;
    LockedPreference lockedPreference;
    /**
     * Rows of the category list, in the order shown. MyListAdapter is built over this list, so a
     * selected row position is also an index here. Index 0 is the Favourites entry added in
     * onCreate, and Get_Details appends only categories not found in the lock store.
     */
    List<JSON_Category> post_list = new ArrayList<JSON_Category>();
    List<Channels> mylist = new ArrayList<Channels>();
    private GridLayoutManager lLayout;
    RecyclerView rView;
    Dpad mDpad = new Dpad();
    public ProgressDialog initialpd;
    SharedPreference sharedPreference;
    /**
     * Category whose channels Get_Channels lists. This default is used only while
     * GlobalVariables.CNAME is empty; onCreate and Get_Channels replace it with CNAME otherwise.
     */
    public String cname = "BEINSPORT HD";
    ImageView img;

    /**
     * Wires the tiles, list, grid and search box for remote-control use, then starts the loading
     * chain. The Favourites row is added before Get_Details runs so that it stays first in
     * post_list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        lockedPreference = new LockedPreference();

        // Sets the four shared selection flags so that only Channel_Selected is 1; the VOD tile
        // switches them so that only Movie_Selected is 1 before leaving.
        GlobalVariables.Channel_Selected = 1;
        GlobalVariables.Movie_Selected = 0;
        GlobalVariables.MLock_Selected = 0;
        GlobalVariables.Lock_Selected = 0;

        // matches tests the whole string against a regular expression, so an empty CNAME matches
        // the empty pattern and the default cname is kept.
        if (!GlobalVariables.CNAME.matches("")) {
            cname = GlobalVariables.CNAME;
        }

        // Private preferences file named after the package; the lock dialog and the theme code
        // below read the same file.
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
        String passw = sharedPref.getString("password", "");

        // An empty stored password is replaced by a fixed default, so the lock dialog on the 2 key
        // normally has a password to check against.
        if (passw.matches("")) {
            sharedPref.edit().putString("password", "3911").apply();
        }

        // Clears the shared channel list left by an earlier screen. Get_Channels later assigns a
        // fresh list rather than refilling this one.
        if (GlobalVariables.channel_list != null)
            GlobalVariables.channel_list.clear();

        searchtext = (EditText) findViewById(R.id.searchtext);
        // Every callback is empty, so typing alone changes nothing; a search runs only from the
        // search button.
        searchtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchbtn = (Button) findViewById(R.id.search_Btn);
        // Swaps the button image between its focused and normal forms so that D-pad focus can be
        // seen.
        searchbtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchbtn.setBackgroundResource(R.mipmap.focusedsearch);
                } else if (!hasFocus) {
                    searchbtn.setBackgroundResource(R.mipmap.searchbtn);
                }
            }
        });

        searchbtn.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on ACTION_DOWN only. Android delivers both a down and an up event for each
                // press, so this starts one search per press. Search reads the box text when it is
                // constructed here.
                if (event.getAction() == event.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER: {
                            new Search().execute();
                            return true;
                        }
                        case KeyEvent.KEYCODE_DPAD_CENTER: {
                            new Search().execute();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        searchbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Search().execute();
            }});

        tv_layout = (LinearLayout) findViewById(R.id.tv_layout);
        vod_layout = (LinearLayout) findViewById(R.id.vod_layout);
        settings_layout = (LinearLayout) findViewById(R.id.settings_layout);
        parent_layout = (LinearLayout) findViewById(R.id.parent_layout);
        logout_layout = (LinearLayout) findViewById(R.id.logout_layout);

        // Highlights the logout tile with the focus drawable while it has focus and clears it to
        // transparent otherwise; the other tiles use the same scheme.
        logout_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    logout_layout.setBackgroundResource(R.drawable.image_focus);
                } else if (!hasFocus) {
                    logout_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        // On Enter or centre, does what a click does. It first asks for Login in a new task with
        // CLEAR_TOP, then moves this task to the back, and then kills the process.
        logout_layout.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == event.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER: {
                            startActivity(new Intent(Categories.this, Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            moveTaskToBack(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                            return true;
                        }
                        case KeyEvent.KEYCODE_DPAD_CENTER: {
                            startActivity(new Intent(Categories.this, Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            moveTaskToBack(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        logout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is moved to the tile first so a touch click leaves the same focus state as
                // a key press.
                logout_layout.requestFocus();
                startActivity(new Intent(Categories.this, Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });

        // Same preferences file as sharedPref above.
        SharedPreferences pref = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);

        // The stored theme index picks the wallpaper. Empty and "0" share the first image, and "1"
        // to "4" each pick another. Any other value leaves the layout's own background.
        GlobalVariables.theme = pref.getString("theme", "");

        if (GlobalVariables.theme.matches("0") || GlobalVariables.theme.matches("")) {
            parent_layout.setBackgroundResource(R.mipmap.wallpaper3);
        } else if (GlobalVariables.theme.matches("1")) {
            parent_layout.setBackgroundResource(R.mipmap.wallpaper6);
        } else if (GlobalVariables.theme.matches("2")) {
            parent_layout.setBackgroundResource(R.mipmap.wallpaper5);
        } else if (GlobalVariables.theme.matches("3")) {
            parent_layout.setBackgroundResource(R.mipmap.wallpaper4);
        } else if (GlobalVariables.theme.matches("4")) {
            parent_layout.setBackgroundResource(R.mipmap.wallpaper7);
        }

        settings_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    settings_layout.setBackgroundResource(R.drawable.image_focus);
                } else if (!hasFocus) {
                    settings_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        tv_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_layout.setBackgroundResource(R.drawable.image_focus);
                } else if (!hasFocus) {
                    tv_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        // Opens SettingsPage on Enter or centre. This activity is not finished, so it remains
        // below SettingsPage on the back stack.
        settings_layout.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == event.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER: {
                            Intent intent = new Intent(Categories.this, SettingsPage.class);
                            startActivity(intent);
                            return true;
                        }
                        case KeyEvent.KEYCODE_DPAD_CENTER: {
                            Intent myintent = new Intent(Categories.this, SettingsPage.class);
                            startActivity(myintent);
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        settings_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Categories.this, SettingsPage.class);
                startActivity(intent);
            }
        });

        vod_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    vod_layout.setBackgroundResource(R.drawable.image_focus);
                } else if (!hasFocus) {
                    vod_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        // Before opening VideoOnDemand, switches the selection flags so that only Movie_Selected
        // is 1. The click listener below repeats the same steps.
        vod_layout.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == event.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER: {
                            Intent intent2 = new Intent(Categories.this, VideoOnDemand.class);
                            GlobalVariables.Channel_Selected = 0;
                            GlobalVariables.Movie_Selected = 1;
                            GlobalVariables.Lock_Selected = 0;
                            GlobalVariables.MLock_Selected = 0;
                            startActivity(intent2);
                            return true;
                        }
                        case KeyEvent.KEYCODE_DPAD_CENTER: {
                            Intent myintent2 = new Intent(Categories.this, VideoOnDemand.class);
                            GlobalVariables.Channel_Selected = 0;
                            GlobalVariables.Movie_Selected = 1;
                            GlobalVariables.Lock_Selected = 0;
                            GlobalVariables.MLock_Selected = 0;
                            startActivity(myintent2);
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        vod_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(Categories.this, VideoOnDemand.class);
                GlobalVariables.Channel_Selected = 0;
                GlobalVariables.Movie_Selected = 1;
                GlobalVariables.Lock_Selected = 0;
                GlobalVariables.MLock_Selected = 0;
                startActivity(intent2);
            }
        });

        // The spinner is shown only while Get_Channels or Search runs, and each hides it again in
        // onPostExecute.
        progress = (ProgressBar) findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        listView1 = (ListView) findViewById(R.id.listView1);
        // The list takes focus here, but tv_layout takes it again at the end of onCreate.
        listView1.requestFocus();

        listView1.hasFocus();

        // Three columns. Each load or search binds a new RecyclerViewAdapter rather than updating
        // the old one.
        lLayout = new GridLayoutManager(Categories.this, 3);

        rView = (RecyclerView) findViewById(R.id.recycler_view);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);

        // Repeats the Enter-key choice logic. It reads the row from the list's selected position
        // rather than the clicked position, and acts only when the reported view carries the
        // list's own id.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view.getId() == R.id.listView1) {
                    cname = myadapter.getItem(listView1.getSelectedItemPosition()).toString();

                    // Skips a name equal to the current CNAME, so picking the shown category again
                    // does not reload it. The new name is stored before the lock check, so it is
                    // recorded even when the category turns out to be locked.
                    if (!(cname.matches(GlobalVariables.CNAME))) {
                        GlobalVariables.CNAME = cname;

                        final boolean condition4 = checkLockedItem(cname);

                        if (!condition4) {
                            // Favourites comes from SharedPreference's store rather than the JSON
                            // file, and is bound at once without the spinner.
                            if (cname.matches("Favourites")) {
                                try {
                                    sharedPreference = new SharedPreference();
                                    GlobalVariables.channel_list = sharedPreference.getFavorites(Categories.this);
                                    // When no favourites are stored, the grid is bound to a new
                                    // empty list, as for an empty stored list.
                                    if (GlobalVariables.channel_list == null) {
                                        Toast.makeText(Categories.this, "No Favourite Item", Toast.LENGTH_SHORT).show();
                                        GlobalVariables.channel_list = new ArrayList<Channels>();
                                        rcAdapter = new RecyclerViewAdapter(Categories.this, GlobalVariables.channel_list, rView);
                                        rView.setAdapter(rcAdapter);
                                    } else {
                                        // An empty stored list gets the same toast and a new empty
                                        // list, and that list is then bound below.
                                        if (GlobalVariables.channel_list.size() == 0) {
                                            Toast.makeText(Categories.this, "No Favourite Item", Toast.LENGTH_SHORT).show();
                                            GlobalVariables.channel_list = new ArrayList<Channels>();
                                        }

                                        if (GlobalVariables.channel_list != null) {
                                            rcAdapter = new RecyclerViewAdapter(Categories.this, GlobalVariables.channel_list, rView);
                                            rView.setAdapter(rcAdapter);
                                            rView.requestFocus();
                                        }
                                    }
                                } catch (Exception ex) {
                                }
                            } else {
                                // Any other unlocked name loads its channels in the background.
                                // Get_Channels hides the grid until it finishes.
                                new Get_Channels().execute();
                            }
                        } else {
                            // A locked category shows only a toast, and the grid keeps what it
                            // already shows.
                            Toast.makeText(Categories.this, "Category Locked", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Enter and centre repeat the click logic. Each ends with break, and the method then
        // returns false, so the key event is not marked as consumed.
        listView1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == event.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER: {
                            cname = myadapter.getItem(listView1.getSelectedItemPosition()).toString();
                            if (!(cname.matches(GlobalVariables.CNAME))) {
                                GlobalVariables.CNAME = cname;
                                final boolean condition3 = checkLockedItem(cname);

                                if (!condition3) {
                                    if (cname.matches("Favourites")) {
                                        try {
                                            sharedPreference = new SharedPreference();
                                            GlobalVariables.channel_list = sharedPreference.getFavorites(Categories.this);
                                            if (GlobalVariables.channel_list == null) {
                                                Toast.makeText(Categories.this, "No Favourite Item", Toast.LENGTH_SHORT).show();
                                                GlobalVariables.channel_list = new ArrayList<Channels>();
                                                rcAdapter = new RecyclerViewAdapter(Categories.this, GlobalVariables.channel_list, rView);
                                                rView.setAdapter(rcAdapter);
                                            } else {
                                                if (GlobalVariables.channel_list.size() == 0) {
                                                    Toast.makeText(Categories.this, "No Favourite Item", Toast.LENGTH_SHORT).show();
                                                    GlobalVariables.channel_list = new ArrayList<Channels>();
                                                }

                                                if (GlobalVariables.channel_list != null) {
                                                    rcAdapter = new RecyclerViewAdapter(Categories.this, GlobalVariables.channel_list, rView);
                                                    rView.setAdapter(rcAdapter);
                                                    rView.requestFocus();

                                                }
                                            }
                                        } catch (Exception ex) {
                                        }
                                    } else {
                                        new Get_Channels().execute();
                                    }
                                } else {
                                    Toast.makeText(Categories.this, "Category Locked", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        }
                        case KeyEvent.KEYCODE_DPAD_CENTER: {
                            cname = myadapter.getItem(listView1.getSelectedItemPosition()).toString();

                            if (!(cname.matches(GlobalVariables.CNAME))) {
                                GlobalVariables.CNAME = cname;

                                final boolean condition4 = checkLockedItem(cname);

                                if (!condition4) {
                                    if (cname.matches("Favourites")) {
                                        try {
                                            sharedPreference = new SharedPreference();
                                            GlobalVariables.channel_list = sharedPreference.getFavorites(Categories.this);
                                            if (GlobalVariables.channel_list == null) {
                                                Toast.makeText(Categories.this, "No Favourite Item", Toast.LENGTH_SHORT).show();
                                                GlobalVariables.channel_list = new ArrayList<Channels>();
                                                rcAdapter = new RecyclerViewAdapter(Categories.this, GlobalVariables.channel_list, rView);
                                                rView.setAdapter(rcAdapter);
                                            } else {
                                                if (GlobalVariables.channel_list.size() == 0) {
                                                    Toast.makeText(Categories.this, "No Favourite Item", Toast.LENGTH_SHORT).show();
                                                    GlobalVariables.channel_list = new ArrayList<Channels>();
                                                }

                                                if (GlobalVariables.channel_list != null) {
                                                    rcAdapter = new RecyclerViewAdapter(Categories.this, GlobalVariables.channel_list, rView);
                                                    rView.setAdapter(rcAdapter);
                                                    rView.requestFocus();
                                                }
                                            }
                                        } catch (Exception ex) {
                                        }
                                    } else {
                                        new Get_Channels().execute();
                                    }
                                } else {
                                    Toast.makeText(Categories.this, "Category Locked", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        }
                        case KeyEvent.KEYCODE_2: {
                            // Toggles the parental lock of the selected category
                            SharedPreferences pref = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
                            // The password is read when the key is pressed and kept in pincode for
                            // the dialog below.
                            final String pincode = pref.getString("password", "");

                            // post_list is indexed by the same selected position, because the
                            // adapter is built over post_list.
                            cname = myadapter.getItem(listView1.getSelectedItemPosition()).toString();

                            // With no stored password, the lock is toggled at once without asking.
                            // Both the persistent store and GlobalVariables.locked_list are
                            // updated.
                            if (pincode.matches("")) {
                                final boolean condition = checkLockedItem(cname);
                                if (!condition) {
                                    lockedPreference.addFavorite(Categories.this, post_list.get(listView1.getSelectedItemPosition()));
                                    Toast.makeText(Categories.this, "Category Locked", Toast.LENGTH_LONG).show();
                                    GlobalVariables.locked_list.add(post_list.get(listView1.getSelectedItemPosition()));
                                } else {
                                    lockedPreference.removeFavorite(Categories.this, post_list.get(listView1.getSelectedItemPosition()));
                                    Toast.makeText(Categories.this, "Category Unlocked", Toast.LENGTH_LONG).show();
                                    GlobalVariables.locked_list.remove(post_list.get(listView1.getSelectedItemPosition()));
                                }
                                Toast.makeText(Categories.this, "Please Set Password from Settings for better use", Toast.LENGTH_LONG).show();
                                // Starts a new Categories instance on top. Its Get_Details leaves
                                // names found in the lock store out of post_list, so a newly
                                // locked category no longer appears there.
                                startActivity(new Intent(Categories.this, Categories.class));
                            } else {
                                // The password dialog is posted to appear 1500 ms after the key
                                // press.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(
                                                Categories.this);
                                        alertDialog3.setTitle("PASSWORD FOR PARENTAL LOCK");
                                        alertDialog3.setMessage("Enter Password");
                                        final EditText input3 = new EditText(Categories.this);
                                        input3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                        input3.setText("");
                                        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.MATCH_PARENT);
                                        input3.setLayoutParams(lp3);
                                        alertDialog3.setView(input3);
                                        alertDialog3.setIcon(R.mipmap.logo);

                                        input3.setText("");
                                        alertDialog3.setPositiveButton("YES",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        String userinput = input3
                                                                .getText().toString();
                                                        // An empty entry does nothing and a wrong one shows
                                                        // a toast. Only an exact match with pincode toggles
                                                        // the lock, using the same steps as the no-password
                                                        // branch, and then restarts the screen.
                                                        if (!userinput.matches("")) {
                                                            if (userinput.equals(pincode)) {
                                                                final boolean condition = checkLockedItem(cname);
                                                                if (!condition) {
                                                                    lockedPreference.addFavorite(Categories.this, post_list.get(listView1.getSelectedItemPosition()));
                                                                    Toast.makeText(Categories.this, "Category Locked", Toast.LENGTH_LONG).show();
                                                                    GlobalVariables.locked_list.add(post_list.get(listView1.getSelectedItemPosition()));
                                                                } else {
                                                                    lockedPreference.removeFavorite(Categories.this, post_list.get(listView1.getSelectedItemPosition()));
                                                                    Toast.makeText(Categories.this, "Category Unlocked", Toast.LENGTH_LONG).show();
                                                                    GlobalVariables.locked_list.remove(post_list.get(listView1.getSelectedItemPosition()));
                                                                }
                                                                startActivity(new Intent(Categories.this, Categories.class));
                                                            } else {
                                                                Toast.makeText(Categories.this, "Wrong Password...Please Try Again", Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                    }
                                                });

                                        // NO only closes the dialog, leaving the lock unchanged.
                                        alertDialog3.setNegativeButton("NO",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                });

                                        alertDialog3.show();
                                    }
                                }, 1500);
                            }

                        }
                    }
                    // Key 2 also leaves the switch and reaches this line, so every key-down
                    // returns false.
                    return false;
                }
                // Key-up events are not handled here.
                return false;
            }
        });

        // The TV tile starts with focus, which overrides the list's earlier request.
        tv_layout.requestFocus();

        // Pseudo-category with an empty id and parent id. Its name is what the choice handlers
        // test for, so they read stored favourites instead of the file.
        JSON_Category obj = new JSON_Category();
        String cat_name = "Favourites";
        String cat_id = "";
        String parent_id = "";
        obj.setName(cat_name);
        obj.setID(cat_id);
        obj.setParentID(parent_id);

        post_list.add(obj);

        // Starts the chain Get_Details, then Get_Channels, then Get_All_Channels, each started
        // from the previous task's onPostExecute.
        new Get_Details().execute();
    }

    /**
     * A touched row of the category list (MyListAdapter): the same as centre on that row.
     */
    public void ListClick(int pos) {
        cname = myadapter.getItem(pos).toString();
        if (!(cname.matches(GlobalVariables.CNAME))) {
            GlobalVariables.CNAME = cname;
            // Here the lock check comes first. Null and empty favourites are handled in one
            // branch, with no try block around the favourites code.
            if (checkLockedItem(cname)) {
                Toast.makeText(Categories.this, "Category Locked", Toast.LENGTH_SHORT).show();
            } else if (cname.matches("Favourites")) {
                sharedPreference = new SharedPreference();
                GlobalVariables.channel_list = sharedPreference.getFavorites(Categories.this);
                if (GlobalVariables.channel_list == null || GlobalVariables.channel_list.size() == 0) {
                    Toast.makeText(Categories.this, "No Favourite Item", Toast.LENGTH_SHORT).show();
                    GlobalVariables.channel_list = new ArrayList<Channels>();
                }
                rcAdapter = new RecyclerViewAdapter(Categories.this, GlobalVariables.channel_list, rView);
                rView.setAdapter(rcAdapter);
                rView.requestFocus();
            } else {
                new Get_Channels().execute();
            }
        }
    }

    /**
     * Reads the whole of file1.json from the app's private files directory into a string using the
     * platform default charset. The buffer is sized from available() and filled by one read call.
     * Any exception, such as a missing file, yields an empty string. JSONObject then throws on
     * that string, and each caller's catch leaves its lists empty.
     */
    public String mReadJsonData() {
        String s = "";
        try {
            File f = new File(this.getFilesDir().getPath() + "/file1.json");

            FileInputStream is = new FileInputStream(f);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            s = new String(buffer);
        } catch (final IOException e) {
        } catch (Exception e) {
        }

        return s;
    }

    /**
     * Reads LockedPreference's stored categories on every call and reports whether one has exactly
     * this name. The match is case-sensitive: with "Kids" stored, "kids" gives false. A null store
     * also gives false.
     */
    public boolean checkLockedItem(String lockedCategory) {
        boolean check = false;
        List<JSON_Category> categories = lockedPreference.getFavorites(this);
        if (categories != null) {
            for (JSON_Category category : categories) {
                if (category.getName().equals(lockedCategory)) {
                    check = true;
                    break;
                }
            }
        }
        return check;
    }

    /**
     * super is not called, so Back never closes this screen. It only moves focus to the logout
     * tile, where Enter or centre ends the app.
     */
    @Override
    public void onBackPressed() {
        logout_layout.requestFocus();
    }


    /**
     * Fills post_list from the categories.live array of the JSON file and moves locked categories
     * into GlobalVariables.locked_list. It then binds the list and starts Get_Channels.
     */
    class Get_Details extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // An indeterminate dialog covers the screen until onPostExecute dismisses it.
            pd = ProgressDialog.show(Categories.this, "", "Loading Categories...", true);
            // locked_list is rebuilt from scratch on each load, in step with the loop below.
            GlobalVariables.locked_list = new ArrayList<JSON_Category>();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Bound even when the file cannot be read or parsed, so the list's key listeners never
                // meet a null adapter.
                myadapter = new MyListAdapter(post_list, Categories.this);
                String response = mReadJsonData();

                // A missing key or an unparsable file throws, and the catch skips the rest of the
                // loop; rows already added stay in post_list.
                JSONArray jsonarray = (new JSONObject(response)).getJSONObject("categories").getJSONArray("live");

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSON_Category obj = new JSON_Category();
                    JSONObject jsonObject = jsonarray.getJSONObject(i);

                    String cat_name = jsonObject.getString("category_name");
                    String cat_id = jsonObject.getString("category_id");
                    String parent_id = jsonObject.getString("parent_id");

                    obj.setName(cat_name);
                    obj.setID(cat_id);
                    obj.setParentID(parent_id);

                    // Names already in the lock store are kept out of post_list. A name not yet
                    // stored is locked here if it contains "FOR ADULTS", "adults" or "Adults",
                    // matched case-sensitively. For example, "Movies For Adults" is locked and
                    // stored, while "ADULTS ONLY" is listed.
                    final boolean condition = checkLockedItem(cat_name);
                    if (!condition) {
                        if (cat_name.contains("FOR ADULTS") || cat_name.contains("adults") || cat_name.contains("Adults")) {
                            obj.setLock(1);
                            // Storing the auto-locked category means later loads take the else
                            // branch for it.
                            lockedPreference.addFavorite(Categories.this, obj);
                            GlobalVariables.locked_list.add(obj);
                        } else {
                            obj.setLock(0);
                            post_list.add(obj);
                        }
                    } else {
                        obj.setLock(1);
                        GlobalVariables.locked_list.add(obj);
                    }
                }
            } catch (JSONException e) {
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is closed and the adapter bound on the UI thread, only after the loop has
            // filled post_list.
            pd.dismiss();
            listView1.setAdapter(myadapter);

            // Loads the grid for cname once the categories are shown.
            new Get_Channels().execute();
        }
    }

    /**
     * Builds GlobalVariables.all_channels, the index that Search scans, anew. Until this finishes,
     * a search sees only what this run has added.
     */
    class Get_All_Channels extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.all_channels = new ArrayList<Channels>();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                String response = mReadJsonData();
                // Each value of available_channels is one stream object. The keys are only used to
                // reach those values.
                JSONObject catobject = (new JSONObject(response)).getJSONObject("available_channels");

                Iterator<String> keysIterator = catobject.keys();
                while (keysIterator.hasNext()) {
                    String keyStr = keysIterator.next();

                    JSONObject stream = catobject.getJSONObject(keyStr);

                    Channels obj = new Channels();

                    String cat_name = stream.getString("category_name");

                    // Streams of categories in the lock store are left out, so Search never finds
                    // them.
                    final boolean condition = checkLockedItem(cat_name);

                    if (!condition) {
                        String id = stream.getString("stream_id");
                        String type = stream.getString("type_name");
                        String is_live = stream.getString("live");
                        String channel_name = stream.getString("name");
                        channel_name.replace("*", "");
                        channel_name.replace("=", "");
                        channel_name.replace("/", "");
                        channel_name.replace("$", "");
                        channel_name.replace("#", "");
                        String icon = stream.getString("stream_icon");

                        // Names are stored in upper case. Search upper-cases its text too, so
                        // matching ignores case.
                        obj.setName(channel_name.toUpperCase());
                        obj.setCategory(cat_name);
                        obj.setIcon(icon);
                        // A non-numeric live value throws NumberFormatException. The general catch
                        // takes it, ending the scan with the channels added so far.
                        obj.setLive(Integer.parseInt(is_live));
                        obj.setType(type);
                        obj.setID(id);

                        // contains relies on Channels.equals to skip duplicates. Names containing
                        // "=====" or "******", such as a divider "===== SPORTS =====", are
                        // dropped; upper-casing leaves these symbols unchanged.
                        if (!GlobalVariables.all_channels.contains(obj)) {
                            if (!obj.getName().toString().contains("=====") && !obj.getName().toString().contains("******"))
                                GlobalVariables.all_channels.add(obj);
                        }
                    }
                }
            } catch (JSONException e) {
            } catch (Exception e) {
            }

            return null;
        }

        /**
         * Nothing runs on completion; the index is complete once doInBackground returns.
         */
        @Override
        protected void onPostExecute(Void result) {

        }
    }

    /**
     * Fills GlobalVariables.channel_list with the streams whose category is exactly cname, sorts
     * them by name and binds them to the grid, then starts Get_All_Channels.
     */
    class Get_Channels extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh list is assigned before the scan, so a list held by an earlier adapter is
            // not changed by this load.
            GlobalVariables.channel_list = new ArrayList<Channels>();

            progress.setVisibility(View.VISIBLE);
            // The grid is hidden until onPostExecute decides whether there is anything to show.
            rView.setVisibility(View.GONE);

            // Copies the latest chosen name into cname, so the category stored in CNAME by a
            // choice handler is the one loaded.
            if (!GlobalVariables.CNAME.matches("")) {
                cname = GlobalVariables.CNAME;
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                String response = mReadJsonData();
                JSONObject catobject = (new JSONObject(response)).getJSONObject("available_channels");

                Iterator<String> keysIterator = catobject.keys();
                while (keysIterator.hasNext()) {
                    String keyStr = keysIterator.next();

                    JSONObject stream = catobject.getJSONObject(keyStr);

                    Channels obj = new Channels();

                    String cat_name = stream.getString("category_name");

                    // The name is compared as plain text. A locked cname (a category locked
                    // since it was chosen, reloaded by a restart) lists nothing.
                    if (cat_name.equals(cname) && !checkLockedItem(cat_name)) {
                        String id = stream.getString("stream_id");
                        String type = stream.getString("type_name");
                        String is_live = stream.getString("live");
                        String channel_name = stream.getString("name");
                        channel_name.replace("*", "");
                        channel_name.replace("=", "");
                        channel_name.replace("/", "");
                        channel_name.replace("$", "");
                        channel_name.replace("#", "");
                        String icon = stream.getString("stream_icon");

                        obj.setName(channel_name.toUpperCase());
                        obj.setCategory(cat_name);
                        obj.setIcon(icon);
                        // As in Get_All_Channels, a bad live value ends the scan through the
                        // general catch.
                        obj.setLive(Integer.parseInt(is_live));
                        obj.setType(type);
                        obj.setID(id);

                        // Uses the same duplicate and divider filtering as Get_All_Channels.
                        if (!GlobalVariables.channel_list.contains(obj)) {
                            if (!obj.getName().toString().contains("=====") && !obj.getName().toString().contains("******"))
                                GlobalVariables.channel_list.add(obj);
                        }
                    }
                }
            } catch (JSONException e) {
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progress.setVisibility(View.GONE);

            // With no matches, for example for a locked or unknown cname, the grid stays hidden
            // and focus returns to the category list.
            if (GlobalVariables.channel_list.size() == 0) {
                listView1.requestFocus();
            } else {
                rView.setVisibility(View.VISIBLE);

                // Sorts case-insensitively by name, so "CNN", "abc", "BBC" would become "abc",
                // "BBC", "CNN". Names are already upper case, so this gives plain alphabetical
                // order here.
                Collections.sort(GlobalVariables.channel_list, new Comparator<Channels>() {
                    public int compare(Channels emp1, Channels emp2) {
                        return emp1.getName().compareToIgnoreCase(emp2.getName());
                    }
                });

                rcAdapter = new RecyclerViewAdapter(Categories.this, GlobalVariables.channel_list, rView);
                rView.setAdapter(rcAdapter);
                rView.requestFocus();
            }

            // The search index is rebuilt after every category load, not only the first.
            new Get_All_Channels().execute();
        }
    }

    /**
     * Lists every indexed channel whose name contains the search text. Each match is copied into a
     * new Channels object in GlobalVariables.channel_list, and the matches are shown sorted in the
     * grid.
     */
    class Search extends AsyncTask<Void, Void, Void> {

        String SearchText;

        public Search() {
            // The text is captured when the task is built on the UI thread, not when it runs.
            // Empty text matches every name, because every string contains the empty string.
            this.SearchText = searchtext.getText().toString().toUpperCase();
        }

        @Override
        protected void onPreExecute() {
            // A new list replaces the shared channel list, so the results replace the shown
            // category's channels.
            GlobalVariables.channel_list = new ArrayList<Channels>();

            progress.setVisibility(View.VISIBLE);
            rView.setVisibility(View.GONE);
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The size is read once, so channels added to the index during this scan are not
                // checked.
                int searchListLength = GlobalVariables.all_channels.size();
                for (int i = 0; i < searchListLength; i++) {
                    // For example, typing "bein" gives "BEIN", which matches "BEIN SPORTS 1".
                    if (GlobalVariables.all_channels.get(i).getName().contains(SearchText)) {
                        Channels obj = new Channels();
                        obj.setName(GlobalVariables.all_channels.get(i).getName());
                        obj.setCategory(GlobalVariables.all_channels.get(i).getCategory());
                        obj.setIcon(GlobalVariables.all_channels.get(i).getIcon());
                        obj.setLive(GlobalVariables.all_channels.get(i).getLive());
                        obj.setType(GlobalVariables.all_channels.get(i).getType());
                        obj.setID(GlobalVariables.all_channels.get(i).getID());

                        GlobalVariables.channel_list.add(obj);
                    }
                }

            } catch (Exception ex) {
                // A toast can only be made on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(Categories.this, "Not Found", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progress.setVisibility(View.GONE);
            // Unlike Get_Channels, the grid is shown even with no matches, leaving an empty grid
            // with focus.
            rView.setVisibility(View.VISIBLE);

            // Uses the same case-insensitive name order as Get_Channels.
            Collections.sort(GlobalVariables.channel_list, new Comparator<Channels>() {
                public int compare(Channels emp1, Channels emp2) {
                    return emp1.getName().compareToIgnoreCase(emp2.getName());
                }
            });
            rcAdapter = new RecyclerViewAdapter(Categories.this, GlobalVariables.channel_list, rView);
            rView.setAdapter(rcAdapter);
            rView.requestFocus();

        }
    }
}
