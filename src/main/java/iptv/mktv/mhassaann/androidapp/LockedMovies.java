/*
 * Shows the movie categories marked as locked and their movies for a D-pad remote, reading
 * everything from the cached JSON file file1.json in the app's files directory. Get_Details fills
 * GlobalVariables.locked_mlist with the categories that checkLockedItem finds in LockedPreference,
 * and binds them to the list. Choosing a category runs Get_Channels, which fills the shared
 * GlobalVariables.locked_mcategory with that category's streams, sorts them and shows them in the
 * grid; choosing a grid cell opens MPlayer with that position. Get_All_Channels collects every
 * movie of a locked category into GlobalVariables.all_channels, which Search later filters by
 * name. Pressing 2 on a category asks for the stored password, toggles its lock and restarts this
 * screen.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity keeps no list data of its own beyond the adapters, so MPlayer and other screens can
 * read the same GlobalVariables lists by position.
 */
public class LockedMovies extends AppCompatActivity {

    /**
     * Reused for each MPlayer launch from the grid key listener.
     */
    Intent intent;
    List<Channels> mylist = new ArrayList<Channels>();
    ListView listView1;
    MyListAdapter myadapter;
    ProgressBar progress;
    Dpad mDpad = new Dpad();
    /**
     * Name of the category to load, set from the list before each Get_Channels run and compared
     * exactly with each stream's category_name, so the default only applies if a load starts
     * before any selection.
     */
    public String cname = "ACTION MOVIES";
    GridViewAdapter rcAdapter;
    private GridLayoutManager lLayout;
    GridView rView;
    EditText searchtext;
    Button searchbtn;
    LinearLayout parent_layout, vod_layout, tv_layout, logout_layout, settings_layout;
    /**
     * Saved set of locked categories: read by checkLockedItem and changed by the password dialog.
     */
    LockedPreference lockedPreference;
    SharedPreference sharedPreference;
    Bitmap bitmap;
    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_locked_movies);
        lockedPreference = new LockedPreference();

        // GlobalVariables lists are static and outlive this screen, so the grid contents from an
        // earlier visit are emptied before anything loads.
        if (GlobalVariables.locked_mcategory != null)
        {
            GlobalVariables.locked_mcategory.clear();
        }

        searchtext = findViewById(R.id.searchtext);
        searchbtn = (Button) findViewById(R.id.search_Btn);
        // Swaps the button image as the remote's focus moves on and off it.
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
        // Center and Enter start a search and return true so the key is consumed; any other key
        // returns false and gets default handling.
        searchbtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            new Search().execute();
                            return true;
                        case KeyEvent.KEYCODE_ENTER:
                            new Search().execute();
                            return true;

                    }
                }
                return false;
            }
        });

        // The callbacks are empty, so typing never filters anything; a search runs only from the
        // button's key listener.
        searchtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {

            }
        });


        tv_layout = findViewById(R.id.tv_layout);
        parent_layout = findViewById(R.id.parent_layout);

        logout_layout = (LinearLayout) findViewById(R.id.logout_layout);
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

        // Center or Enter moves the task to the back, finishes the screen, then kills this app's
        // own process and exits the VM, so no later code in the listener runs.
        logout_layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {


                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            moveTaskToBack(true);
                            finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                            return true;
                        case KeyEvent.KEYCODE_ENTER:
                            moveTaskToBack(true);
                            finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                            return true;


                    }
                }
                return false;
            }
        });

        // A touch click takes the same exit path, after first moving focus to the layout.
        logout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout_layout.requestFocus();
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });

        // Theme is read as a string from the preferences file named after the package; matches()
        // uses a regex, but plain digits act as exact text, so "0" or the empty default gives
        // wallpaper3 and any unknown value keeps the layout's own background.
        GlobalVariables.theme = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).getString("theme", "");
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

        // Highlight shown while the remote focuses this entry.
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
        // Center or Enter opens SettingsPage with NEW_TASK and CLEAR_TOP and consumes the key.
        tv_layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            startActivity(new Intent(LockedMovies.this, SettingsPage.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            return true;
                        case KeyEvent.KEYCODE_ENTER:
                            startActivity(new Intent(LockedMovies.this, SettingsPage.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            return true;
                    }
                }
                return false;
            }
        });
        // Touch path to the same SettingsPage launch.
        tv_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LockedMovies.this, SettingsPage.class).
                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP));

            }
        });


        // Hidden until a category load or search starts.
        progress = (ProgressBar) findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        listView1 = (ListView) findViewById(R.id.listView1);

        // Focus starts on the category list so the remote can move through it at once.
        listView1.requestFocus();
        listView1.hasFocus();
        lLayout = new GridLayoutManager(LockedMovies.this, 3);
        rView = (GridView) findViewById(R.id.recycler_view);


        // Acts only when the clicked view has the listView1 id, and then reads the category from
        // the selected position rather than the position argument.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (view.getId() == R.id.listView1) {
                    cname = myadapter.getItem(listView1.getSelectedItemPosition()).toString();
                    new Get_Channels().execute();
                }

            }
        });


        // Center and Enter load the selected category; the cases break and the method returns
        // false, so the list still handles the key itself.
        listView1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            cname = myadapter.getItem(listView1.getSelectedItemPosition()).toString();
                            new Get_Channels().execute();
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                            cname = myadapter.getItem(listView1.getSelectedItemPosition()).toString();
                            new Get_Channels().execute();
                            break;
                        case KeyEvent.KEYCODE_2:
                            // Asks for the parental password, then toggles the lock of the selected category
                            SharedPreferences sp1 = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
                            // Stored password from the package preferences, empty when never set.
                            String pin = sp1.getString("password", "");
                            final String pincode = pin;

                            // Captured now because the dialog below appears 1500 ms later and
                            // reads cname when the user confirms.
                            cname = myadapter.getItem(listView1.getSelectedItemPosition()).toString();


                            // A Handler made on the UI thread posts the dialog back to that thread
                            // after the delay.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(LockedMovies.this);
                                    alertDialog.setTitle("PASSWORD FOR PARENTAL LOCK");
                                    // Setting the Alert Dialog Message
                                    alertDialog.setMessage("Enter Password");
                                    final EditText input = new EditText(LockedMovies.this);
                                    input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                    input.setText("");

                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT);
                                    input.setLayoutParams(lp);
                                    alertDialog.setView(input);
                                    alertDialog.setIcon(R.mipmap.logo);
                                    input.setText("");
                                    alertDialog.setPositiveButton("YES",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    String userinput = input.getText().toString();
                                                    // Empty input closes the dialog without any message.
                                                    // Otherwise the input must equal pincode.
                                                    if (userinput.matches("")) {

                                                    } else if (userinput.equals(pincode)) {
                                                        // A category already saved is removed, a missing one
                                                        // is added; the entry comes from locked_mlist at the
                                                        // list's selected position, which lines up because
                                                        // the list adapter wraps that same list.
                                                        boolean condition = checkLockedItem(cname);
                                                        if (condition == false) {
                                                            lockedPreference.addFavorite(LockedMovies.this, GlobalVariables.locked_mlist.get(listView1.getSelectedItemPosition()));
                                                            Toast.makeText(LockedMovies.this, "Category Locked", Toast.LENGTH_LONG).show();
                                                        } else if (condition == true) {
                                                            lockedPreference.removeFavorite(LockedMovies.this, GlobalVariables.locked_mlist.get(listView1.getSelectedItemPosition()));
                                                            Toast.makeText(LockedMovies.this, "Category Unlocked", Toast.LENGTH_LONG).show();
                                                        }

                                                        // Restarting the screen reruns Get_Details, so the
                                                        // list reflects the new lock state; a category just
                                                        // unlocked no longer appears, since only locked ones
                                                        // are listed.
                                                        startActivity(new Intent(LockedMovies.this, LockedMovies.class));

                                                    } else {
                                                        // The button closes the dialog either way, so a
                                                        // wrong password means pressing 2 again.
                                                        Toast.makeText(LockedMovies.this, "Wrong Password...Please Try Again", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });


                                    // Setting Negative "NO" Button
                                    alertDialog.setNegativeButton("NO",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });

                                    alertDialog.show();
                                }
                            }, 1500);

                            break;
                    }
                }

                return false;
            }
        });

        // Center or Enter opens MPlayer with the grid's selected index, which points into
        // locked_mcategory in its sorted order; returning false lets the grid handle the key too.
        rView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {


                event.startTracking();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    event.startTracking();

                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {


                        intent = new Intent(LockedMovies.this, MPlayer.class);
                        intent.putExtra("Position", rView.getSelectedItemPosition());
                        startActivity(intent);
                    } else if (keyCode == KeyEvent.KEYCODE_ENTER) {

                        intent = new Intent(LockedMovies.this, MPlayer.class);
                        intent.putExtra("Position", rView.getSelectedItemPosition());
                        startActivity(intent);
                    }

                }
                return false;

            }
        });

        // Both tasks read the same file; with the default serial AsyncTask executor they run one
        // after the other, and Search only finds matches once Get_All_Channels has filled
        // all_channels.
        new Get_Details().execute();
        new Get_All_Channels().execute();
        listView1.requestFocus();

    }

    /**
     * Reads the whole file into a buffer sized by available() and decodes it with the platform
     * default charset; on any error it returns the empty string, which makes each caller's
     * JSONObject constructor throw and end that load with no entries.
     */
    public String mReadJsonData() {
        String json = "";
        try {


            File fl = new File(getFilesDir().getPath() + "/file1.json");
            FileInputStream fin = new FileInputStream(fl);
            int size = fin.available();
            byte[] buffer = new byte[size];
            fin.read(buffer);
            fin.close();
            json = new String(buffer);


        } catch (IOException ex) {

        } catch (Exception ex) {

        }
        return json;
    }

    /**
     * Same load as the list's key path, but for an explicit adapter position.
     */
    public void ListClick(int pos) {

        cname = myadapter.getItem(pos).toString();
        new Get_Channels().execute();
    }


    /**
     * Linear scan of the saved categories with a case-sensitive name match; a null saved list or
     * no match gives false, so "Action" does not match a saved "ACTION".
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

    // Loads the locked movie categories from the cached JSON file
    class Get_Details extends AsyncTask<Void, Void, Void> {

        /**
         * Modal, non-cancelable dialog shown while the categories are rebuilt.
         */
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = ProgressDialog.show(LockedMovies.this, "", "Refreshing Categories...", true);
            pd.setCancelable(false);
            // A fresh list each run, so running again does not duplicate categories.
            GlobalVariables.locked_mlist = new ArrayList<JSON_Category>();
        }

        @Override
        protected Void doInBackground(Void... args) {
            String json1 = "";
            try {
                // The adapter is built here but attached in onPostExecute, because views may only
                // be touched on the UI thread. The adapter wraps locked_mlist itself, so list
                // positions index straight into that list.
                // Bound even when the file cannot be read or parsed, so the list's key listeners never
                // meet a null adapter.
                myadapter = new MyListAdapter(GlobalVariables.locked_mlist, LockedMovies.this);

                json1 = mReadJsonData();
                // Expected shape: an object "categories" holding an array "movie" of objects with
                // category_name, category_id and parent_id.
                JSONObject jsonobject1 = new JSONObject(json1);
                JSONObject catobject = jsonobject1.getJSONObject("categories");
                JSONArray jsonarray = catobject.getJSONArray("movie");


                for (int i = 0; i < jsonarray.length(); i++) {
                    JSON_Category obj = new JSON_Category();


                    JSONObject jsonObject = jsonarray.getJSONObject(i);


                    String cat_name = jsonObject.getString("category_name");
                    String cat_id = jsonObject.getString("category_id");
                    String parent_id = jsonObject.getString("parent_id");

                    // Only categories found in LockedPreference are kept, each marked with lock
                    // value 1.
                    boolean condition =  checkLockedItem(cat_name);

                    if(condition){

                        obj.setLock(1);
                        obj.setName(cat_name);
                        obj.setID(cat_id);
                        obj.setParentID(parent_id);

                        GlobalVariables.locked_mlist.add(obj);
                    }
                }
            } catch (final JSONException e) {
                // On a parse error the list keeps the categories added before it; onPostExecute
                // still runs and binds them.
                pd.dismiss();
            } catch (Exception e) {
                pd.dismiss();

            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {

            pd.dismiss();
            // Attached here on the UI thread after all background additions are done.
            listView1.setAdapter(myadapter);


        }

    }

    // Loads the movies of the selected category from the cached JSON file
    class Get_Channels extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Results of the previous category are dropped before the new search fills the same
            // shared list.
            if (GlobalVariables.locked_mcategory != null) {
                GlobalVariables.locked_mcategory.clear();
            }
            // Spinner replaces the grid until results are ready.
            progress.setVisibility(View.VISIBLE);
            rView.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... args) {
            String json = "";
            try {
                json = mReadJsonData();
                JSONObject jsonobject = new JSONObject(json);
                // available_channels is an object whose values are stream objects; its key order
                // is not fixed, which is why the results are sorted afterwards.
                JSONObject catobject = jsonobject.getJSONObject("available_channels");
                java.util.Iterator<String> keysIterator = catobject.keys();
                while (keysIterator.hasNext()) {
                    String keyStr = keysIterator.next();
                    JSONObject stream = catobject.getJSONObject(keyStr);
                    Channels obj = new Channels();


                    String cat_name = stream.getString("category_name");
                    // category_name must equal cname, compared as plain text.
                    if (cat_name.equals(cname)) {
                        // A stream missing any of these keys throws JSONException, which ends the
                        // whole pass with the entries gathered so far.
                        String id = stream.getString("stream_id");
                        String type = stream.getString("type_name");
                        String is_live = stream.getString("live");
                        String channel_name = stream.getString("name");
                        String extension = stream.getString("container_extension");
                        channel_name.replace("*", "");
                        channel_name.replace("=", "");
                        channel_name.replace("/", "");
                        channel_name.replace("$", "");
                        channel_name.replace("#", "");
                        channel_name.replace("+", "");
                        String icon = stream.getString("stream_icon");


                        // Names are stored in upper case, which lets Search compare them with its
                        // upper-cased query.
                        obj.setName(channel_name.toUpperCase());
                        obj.setCategory(cat_name);
                        obj.setIcon(icon);
                        // "live" must be a decimal integer; anything else throws
                        // NumberFormatException, caught below, and ends the pass early.
                        obj.setLive(Integer.parseInt(is_live));
                        obj.setType(type);
                        obj.setID(id);
                        obj.setExtension(extension);


                        // Names containing a run of five "=" or six "*" are never added.
                        if (!GlobalVariables.locked_mcategory.contains(obj)) {
                            if (!obj.getName().toString().contains("=====") && !obj.getName().toString().contains("******")) {
                                GlobalVariables.locked_mcategory.add(obj);
                            }

                        }


                    }
                }

            } catch (final JSONException e) {
            } catch (Exception e) {

            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {

            progress.setVisibility(View.GONE);

            // With no matching movies the grid stays hidden and focus returns to the category
            // list.
            if (GlobalVariables.locked_mcategory.size() == 0) {
                listView1.requestFocus();
            } else {
                rView.setVisibility(View.VISIBLE);
                // Case-insensitive name order, e.g. "ALIEN" before "BATMAN"; grid positions and
                // the MPlayer "Position" extra follow this order.
                Collections.sort(GlobalVariables.locked_mcategory, new Comparator<Channels>() {
                    @Override
                    public int compare(Channels emp1, Channels emp2) {
                        return emp1.getName().compareToIgnoreCase(emp2.getName());
                    }
                });

                // A new adapter over the shared list each load, then focus moves into the grid.
                rcAdapter = new GridViewAdapter(GlobalVariables.locked_mcategory, LockedMovies.this);
                rView.setAdapter(rcAdapter);
                rView.requestFocus();
            }

        }

    }

    /**
     * Builds the search pool: every stream whose type is Movies and whose category is locked, read
     * from the same cached file.
     */
    class Get_All_Channels extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Emptied before refilling so repeated runs do not pile up entries.
            if (GlobalVariables.all_channels != null) {
                GlobalVariables.all_channels.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... args) {
            String json = "";
            try {
                json = mReadJsonData();
                JSONObject jsonobject = new JSONObject(json);
                JSONObject catobject = jsonobject.getJSONObject("available_channels");
                java.util.Iterator<String> keysIterator = catobject.keys();
                while (keysIterator.hasNext()) {
                    String keyStr = keysIterator.next();
                    JSONObject stream = catobject.getJSONObject(keyStr);
                    Channels obj = new Channels();

                    String type = stream.getString("type_name");
                    // matches() must cover the whole string, so only a type_name of exactly
                    // "Movies" passes.
                    if (type.matches("Movies")) {
                        String cat_name = stream.getString("category_name");

                        // Restricting to locked categories keeps Search results inside the locked
                        // set shown on this screen.
                        boolean condition =  checkLockedItem(cat_name);

                        if(condition){
                            String id = stream.getString("stream_id");
                            String is_live = stream.getString("live");
                            String channel_name = stream.getString("name");
                            String extension = stream.getString("container_extension");
                            channel_name.replace("*", "");
                            channel_name.replace("=", "");
                            channel_name.replace("/", "");
                            channel_name.replace("$", "");
                            channel_name.replace("#", "");
                            String icon = stream.getString("stream_icon");


                            // Upper-cased like Get_Channels, so search queries compare on the same
                            // case.
                            obj.setName(channel_name.toUpperCase());
                            obj.setCategory(cat_name);
                            obj.setIcon(icon);
                            obj.setLive(Integer.parseInt(is_live));
                            obj.setType(type);
                            obj.setID(id);
                            obj.setExtension(extension);


                            // Same exclusion of "=====" and "******" names as the category load.
                            if (!GlobalVariables.all_channels.contains(obj)) {
                                if (!obj.getName().toString().contains("=====") && !obj.getName().toString().contains("******")) {
                                    GlobalVariables.all_channels.add(obj);
                                }

                            }
                        }

                    }

                }

            } catch (final JSONException e) {
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Nothing to show; all_channels is only read later by Search.
         */
        @Override
        protected void onPostExecute(Void result) {

        }

    }

    class Search extends AsyncTask<Void, Void, Void> {
        /**
         * The query is taken when the task object is built on the UI thread and upper-cased, so
         * "bat" becomes "BAT" and matches "BATMAN BEGINS".
         */
        String SearchText = searchtext.getText().toString().toUpperCase();

        @Override
        protected void onPreExecute() {

            // A new list replaces the shared one rather than clearing it, so the grid's previous
            // adapter keeps its old data until a new adapter is set.
            GlobalVariables.locked_mcategory = new ArrayList<Channels>();
            progress.setVisibility(View.VISIBLE);
            rView.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            int searchListLength = 0;


            try {
                // Size is read once before the loop; an empty query matches every name, since
                // contains("") is always true, so all locked movies are listed.
                searchListLength = GlobalVariables.all_channels.size();
                for (int i = 0; i < searchListLength; i++) {

                    if (GlobalVariables.all_channels.get(i).getName().contains(SearchText)) {
                        // Each match is copied into a new Channels object instead of sharing the
                        // one from all_channels.
                        Channels obj = new Channels();
                        obj.setName(GlobalVariables.all_channels.get(i).getName());
                        obj.setCategory(GlobalVariables.all_channels.get(i).getCategory());
                        obj.setIcon(GlobalVariables.all_channels.get(i).getIcon());
                        obj.setLive(GlobalVariables.all_channels.get(i).getLive());
                        obj.setType(GlobalVariables.all_channels.get(i).getType());
                        obj.setID(GlobalVariables.all_channels.get(i).getID());
                        obj.setExtension(GlobalVariables.all_channels.get(i).getExtension());
                        GlobalVariables.locked_mcategory.add(obj);

                    }
                }
            } catch (Exception e) {
                // A toast can only be made on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(LockedMovies.this, "Not Found", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            progress.setVisibility(View.GONE);
            // Unlike Get_Channels, the grid is shown and focused even when nothing matched.
            rView.setVisibility(View.VISIBLE);
            // Same case-insensitive name order as a category load, so grid positions stay
            // consistent for MPlayer.
            Collections.sort(GlobalVariables.locked_mcategory, new Comparator<Channels>() {
                @Override
                public int compare(Channels emp1, Channels emp2) {
                    return emp1.getName().compareToIgnoreCase(emp2.getName());
                }
            });
            rcAdapter = new GridViewAdapter(GlobalVariables.locked_mcategory, LockedMovies.this);
            rView.setAdapter(rcAdapter);
            rView.requestFocus();

        }
    }
    @Override
    public void onBackPressed() {
        // Back opens SettingsPage in a new task instead of calling the default handler, so this
        // screen is not finished by the back key.
        Intent intent = new Intent(LockedMovies.this, SettingsPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
