/*
 * Shows live TV categories in a list and the channels of the chosen category in a grid, with both
 * read from a JSON file in the app's files directory. onCreate wires focus and key handlers for
 * D-pad navigation, seeds the category list with a "Favourites" entry and starts Get_Details. Its
 * onPostExecute starts Get_Channels, whose onPostExecute starts Get_All_Channels, so categories,
 * the current category's channels and the search pool load in that order. GlobalVariables carries
 * the shared state: CNAME is the selected category, channel_list backs the grid, all_channels is
 * the pool Search scans, and locked_list with LockedPreference records locked categories.
 * Favourites are kept through SharedPreference, and key 2 on a category toggles its lock behind a
 * stored PIN.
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTV extends AppCompatActivity {

    /**
     * Category entries behind the list adapter. Index 0 is always the Favourites entry added in
     * onCreate, and Get_Details appends only unlocked categories, so a list row position is also
     * an index into this list; the key-2 handler relies on that.
     */
    List<JSON_Category> post_list = new ArrayList<>();
    List<Channels> mylist = new ArrayList<>();
    GridView rView;
    LinearLayout tv_layout,parent_layout,logout_layout,vod_layout,settings_layout;
    MyListAdapter myadapter;
    ListView listView1;
    EditText searchtext ;
    ProgressBar progress;
    Button searchbtn;
    ImageView img;
    public ProgressDialog initialpd;
    SharedPreference sharedPreference;
    LockedPreference lockedPreference;
    private GridLayoutManager lLayout;
    Dpad mDpad = new Dpad();
    GridViewAdapter rcAdapter;
    /**
     * Category whose channels Get_Channels keeps. This default is replaced by
     * GlobalVariables.CNAME whenever that is non-empty, so the first load of a fresh session shows
     * this category's channels.
     */
    public String cname = "BEINSPORT HD";
    Bitmap bitmap;
    /**
     * Reused by the grid key handler to hold whichever player intent the selection flags chose.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livetv);
        lockedPreference = new LockedPreference();
        sharedPreference = new SharedPreference();

        // These four flags pick which player the grid opens on Center or Enter. Setting
        // Channel_Selected here makes a fresh LiveTV open MainActivity.
        GlobalVariables.Channel_Selected = 1;
        GlobalVariables.Movie_Selected = 0;
        GlobalVariables.MLock_Selected = 0;
        GlobalVariables.Lock_Selected = 0;

        // The regex "" matches only the empty string, so a category chosen earlier survives
        // recreation, for example after the lock toggle restarts this activity.
        if(!GlobalVariables.CNAME.matches("")){
            cname=GlobalVariables.CNAME;
        }

        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);

        String pin = sharedPref.getString("password", "");

        // When no password is stored yet, a default PIN is written. The key-2 handler's no-prompt
        // branch therefore runs only if the stored value is empty at the moment it reads it.
        if(pin.matches("")) {
            sharedPref.edit().putString("password", "3911").apply();
        }
        // The global list may not exist yet on first launch, hence the null check before clearing
        // it.
        if(GlobalVariables.channel_list!=null){
            GlobalVariables.channel_list.clear();
        }

        searchtext = (EditText) findViewById(R.id.searchtext);
        // All three callbacks are empty, so typing never filters anything. The query is read only
        // when a Search task is constructed from the button.
        searchtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchbtn = (Button) findViewById(R.id.search_Btn);
        // Swaps the button image to show D-pad focus, since a focus-only UI has no other visible
        // cue.
        searchbtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    searchbtn.setBackgroundResource(R.mipmap.focusedsearch);
                }
                else if(!hasFocus)
                {
                    searchbtn.setBackgroundResource(R.mipmap.searchbtn);
                }
            }
        });
        searchbtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Center and Enter both start a Search and consume the key. Other keys, and key-up
                // events, return false so normal focus movement still works.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            new Search().execute();
                            return true;
                        case KeyEvent.KEYCODE_ENTER:
                            new Search().execute();
                            return true;
                        default:
                            break;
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

        logout_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    logout_layout.setBackgroundResource(R.drawable.image_focus);
                }
                else if(!hasFocus){
                    logout_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        logout_layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Center or Enter on the logout entry ends the whole app process, not just this
                // activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            moveTaskToBack(true);
                            LiveTV.this.finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);

                            return true;
                        case KeyEvent.KEYCODE_ENTER:
                            moveTaskToBack(true);
                            LiveTV.this.finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        // The click path does the same as the key path but without calling finish() first.
        logout_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                logout_layout.requestFocus();
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }});

        // Theme "0" or an empty value selects the default wallpaper. A value outside "0" to "4"
        // leaves the layout's own background in place.
        GlobalVariables.theme = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).getString("theme", "");

        if(GlobalVariables.theme.matches("0")||GlobalVariables.theme.matches("")) {

            parent_layout.setBackgroundResource(R.mipmap.wallpaper3);
        } else if (GlobalVariables.theme.matches("1")){

            parent_layout.setBackgroundResource(R.mipmap.wallpaper6);
        } else if (GlobalVariables.theme.matches("2")){

            parent_layout.setBackgroundResource(R.mipmap.wallpaper5);
        }else if (GlobalVariables.theme.matches("3")){

            parent_layout.setBackgroundResource(R.mipmap.wallpaper4);
        }
        else if (GlobalVariables.theme.matches("4")){

            parent_layout.setBackgroundResource(R.mipmap.wallpaper7);
        }

        settings_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    settings_layout.setBackgroundResource(R.drawable.image_focus);
                }
                else if(!hasFocus){
                    settings_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        tv_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    tv_layout.setBackgroundResource(R.drawable.image_focus);
                }
                else if(!hasFocus){
                    tv_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        // Center and Enter open SettingsPage and consume the key. The click listener below covers
        // touch.
        settings_layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            Intent intent = new Intent(LiveTV.this, SettingsPage.class);
                            startActivity(intent);
                            return true;
                        case KeyEvent.KEYCODE_ENTER:
                            Intent myintent = new Intent(LiveTV.this, SettingsPage.class);
                            startActivity(myintent);

                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        settings_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(LiveTV.this, SettingsPage.class);
                startActivity(intent);
            }});

        vod_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    vod_layout.setBackgroundResource(R.drawable.image_focus);
                }
                else if(!hasFocus){
                    vod_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        vod_layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Before opening VideoOnDemand the selection flags switch to movie mode. They are
                // globals, so they stay switched after that activity starts.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            Intent intent = new Intent(LiveTV.this,VideoOnDemand.class);
                            GlobalVariables.Channel_Selected = 0;
                            GlobalVariables.Movie_Selected = 1;
                            GlobalVariables.Lock_Selected = 0;
                            GlobalVariables.MLock_Selected = 0;
                            startActivity(intent);
                            return true;
                        case KeyEvent.KEYCODE_ENTER:
                            Intent myintent = new Intent(LiveTV.this,VideoOnDemand.class);
                            GlobalVariables.Channel_Selected = 0;
                            GlobalVariables.Movie_Selected = 1;
                            GlobalVariables.Lock_Selected = 0;
                            GlobalVariables.MLock_Selected = 0;
                            startActivity(myintent);
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        vod_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(LiveTV.this,VideoOnDemand.class);
                GlobalVariables.Channel_Selected = 0;
                GlobalVariables.Movie_Selected = 1;
                GlobalVariables.Lock_Selected = 0;
                GlobalVariables.MLock_Selected = 0;
                startActivity(intent);
            }});
        // Hidden until Get_Channels or Search shows it while loading.
        progress = (ProgressBar) findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        // The list asks for focus here, but tv_layout requests it again at the end of onCreate.
        listView1 = (ListView) findViewById(R.id.listView1);
        listView1.requestFocus();
        listView1.hasFocus();

        lLayout = new GridLayoutManager(LiveTV.this, 3);

        rView = (GridView) findViewById(R.id.recycler_view);

        // Category list keys: Center and Enter select a category, using the same logic as
        // ListClick, and key 2 toggles the category's parental lock.
        listView1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER: {
                            // Reads the name at the selected row. Nothing happens when it equals
                            // CNAME, so pressing the current category again does no work. CNAME is
                            // set before the lock check, so after a "Category Locked" toast,
                            // pressing the same entry again also does nothing.
                            cname = myadapter.getItem(listView1.getSelectedItemPosition()).toString();
                            if ((!cname.matches(GlobalVariables.CNAME))) {
                                GlobalVariables.CNAME = cname;
                                boolean condition = checkLockedItem(cname);

                                if (condition == false) {
                                    // Favourites are loaded directly from SharedPreference instead
                                    // of through Get_Channels. A null or empty result shows a
                                    // toast and binds an empty list, so the grid never keeps the
                                    // previous category's channels.
                                    if ((cname.matches("Favourites"))) {
                                        try {
                                            sharedPreference = new SharedPreference();
                                            GlobalVariables.channel_list =  sharedPreference.getFavorites(LiveTV.this);
                                            if(GlobalVariables.channel_list==null){
                                                Toast.makeText(LiveTV.this,"No Favourite Item",Toast.LENGTH_SHORT).show();
                                                GlobalVariables.channel_list = new ArrayList<>();
                                                rcAdapter = new GridViewAdapter(GlobalVariables.channel_list, LiveTV.this);
                                                rView.setAdapter(rcAdapter);
                                            }else{
                                                if(GlobalVariables.channel_list.size()==0){
                                                    Toast.makeText(LiveTV.this,"No Favourite Item",Toast.LENGTH_SHORT).show();
                                                    GlobalVariables.channel_list = new ArrayList<>();
                                                }

                                                if (GlobalVariables.channel_list != null) {
                                                    rcAdapter = new GridViewAdapter(GlobalVariables.channel_list, LiveTV.this);
                                                    rView.setAdapter(rcAdapter);
                                                    rView.requestFocus();
                                                }
                                            }

                                        }catch (Exception e1){

                                        }
                                    }
                                    else {
                                        // Any other unlocked category rebuilds the grid through
                                        // Get_Channels, which then refreshes the search pool as
                                        // well.
                                        new Get_Channels().execute();
                                    }
                                }else{
                                    Toast.makeText(LiveTV.this,"Category Locked",Toast.LENGTH_SHORT).show();
                                }

                            }
                            break;
                        }
                        case KeyEvent.KEYCODE_ENTER: {
                            cname = myadapter.getItem(listView1.getSelectedItemPosition()).toString();
                            if ((!cname.matches(GlobalVariables.CNAME))) {
                                GlobalVariables.CNAME = cname;
                                boolean condition = checkLockedItem(cname);

                                if (condition == false) {
                                    if ((cname.matches("Favourites"))) {
                                        try {
                                            sharedPreference = new SharedPreference();
                                            GlobalVariables.channel_list =  sharedPreference.getFavorites(LiveTV.this);
                                            if(GlobalVariables.channel_list==null){
                                                Toast.makeText(LiveTV.this,"No Favourite Item",Toast.LENGTH_SHORT).show();
                                                GlobalVariables.channel_list = new ArrayList<>();
                                                rcAdapter = new GridViewAdapter(GlobalVariables.channel_list, LiveTV.this);
                                                rView.setAdapter(rcAdapter);
                                            }else{
                                                if(GlobalVariables.channel_list.size()==0){
                                                    Toast.makeText(LiveTV.this,"No Favourite Item",Toast.LENGTH_SHORT).show();
                                                    GlobalVariables.channel_list = new ArrayList<>();
                                                }

                                                if (GlobalVariables.channel_list != null) {
                                                    rcAdapter = new GridViewAdapter(GlobalVariables.channel_list, LiveTV.this);
                                                    rView.setAdapter(rcAdapter);
                                                    rView.requestFocus();
                                                }
                                            }

                                        }catch (Exception e1){

                                        }
                                    }
                                    else {
                                        new Get_Channels().execute();
                                    }
                                }else{
                                    Toast.makeText(LiveTV.this,"Category Locked",Toast.LENGTH_SHORT).show();
                                }

                            }
                            break;
                        }
                        // Key 2 toggles the lock on the selected category. A lock is stored in
                        // LockedPreference and mirrored in GlobalVariables.locked_list.
                        case KeyEvent.KEYCODE_2: {
                            SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
                            final String pincode = sharedPref.getString("password", "");
                            cname = myadapter.getItem(listView1.getSelectedItemPosition()).toString();
                            // With no stored PIN, the toggle happens immediately without a prompt,
                            // followed by a hint to set a password.
                            if(pincode.matches("")){
                                boolean condition = checkLockedItem(cname);

                                if (condition == false) {
                                    // Uses the row position as an index into post_list, which
                                    // works because the list adapter is built over post_list.
                                    lockedPreference.addFavorite(LiveTV.this, post_list.get(listView1.getSelectedItemPosition()));
                                    Toast.makeText(LiveTV.this, "Category Locked", Toast.LENGTH_LONG).show();
                                    GlobalVariables.locked_list.add(post_list.get(listView1.getSelectedItemPosition()));
                                }else {
                                    lockedPreference.removeFavorite(LiveTV.this, post_list.get(listView1.getSelectedItemPosition()));
                                    Toast.makeText(LiveTV.this, "Category Unlocked", Toast.LENGTH_LONG).show();
                                    GlobalVariables.locked_list.remove(post_list.get(listView1.getSelectedItemPosition()));
                                }
                                Toast.makeText(LiveTV.this, "Please Set Password from Settings for better use", Toast.LENGTH_LONG).show();
                                // A new LiveTV is started so Get_Details reparses the categories.
                                // Categories now locked are left out of the list, and unlocked
                                // ones reappear.
                                Intent intent = new Intent(LiveTV.this, LiveTV.class);
                                startActivity(intent);

                                break;
                            }

                            // With a PIN set, the password dialog is shown after a 1500 ms delay
                            // instead of directly inside the key event.
                            Handler handler = new Handler();
                            handler.postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            final AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(LiveTV.this);
                                            alertDialog3.setTitle("PASSWORD FOR PARENTAL LOCK");
                                            alertDialog3.setMessage("Enter Password");

                                            final EditText input3 = new EditText(LiveTV.this);
                                            input3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                            input3.setText("");
                                            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT);
                                            input3.setLayoutParams(lp3);
                                            alertDialog3.setView(input3);
                                            alertDialog3.setIcon(R.mipmap.logo);

                                            input3.setText("");
                                            // Yes button
                                            alertDialog3.setPositiveButton("YES",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // An empty entry closes the dialog silently. A
                                                            // matching PIN toggles the lock and restarts the
                                                            // activity, and a mismatch only shows a toast.
                                                            String userinput = input3.getText().toString();
                                                            if(!userinput.matches("")) {
                                                                if(userinput.equals(pincode)) {
                                                                    boolean condition = checkLockedItem(cname);
                                                                    if (condition == false) {
                                                                        lockedPreference.addFavorite(LiveTV.this, post_list.get(listView1.getSelectedItemPosition()));
                                                                        Toast.makeText(LiveTV.this, "Category Locked", Toast.LENGTH_LONG).show();
                                                                        GlobalVariables.locked_list.add(post_list.get(listView1.getSelectedItemPosition()));
                                                                    }else {
                                                                        lockedPreference.removeFavorite(LiveTV.this, post_list.get(listView1.getSelectedItemPosition()));
                                                                        Toast.makeText(LiveTV.this, "Category Unlocked", Toast.LENGTH_LONG).show();
                                                                        GlobalVariables.locked_list.remove(post_list.get(listView1.getSelectedItemPosition()));
                                                                    }
                                                                    Intent intent = new Intent(LiveTV.this, LiveTV.class);
                                                                    startActivity(intent);

                                                                }else{
                                                                    Toast.makeText(LiveTV.this,"Wrong Password...Please Try Again",Toast.LENGTH_LONG).show();
                                                                }
                                                        }
                                                        }
                                                    });
                                            // No button
                                            alertDialog3.setNegativeButton("NO",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                            // Showing Alert Message
                                            alertDialog3.show();
                                        }
                                    },
                                    1500);
                            break;
                        }
                        default:
                            break;
                    }
                }
                // Returns false even for handled keys, so the ListView's own key handling still
                // runs after these handlers.
                return false;
            }
        });

        // Grid keys: key 1 toggles the selected channel in favourites, and Center or Enter open a
        // player for it.
        rView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                event.startTracking();

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    event.startTracking();
                    if(keyCode==KeyEvent.KEYCODE_1) {

                        // In either locked mode, key 1 does nothing and falls through to return
                        // false.
                        if (GlobalVariables.MLock_Selected == 1 || GlobalVariables.Lock_Selected == 1) {

                        } else {
                            // The favourite check is by channel name, so two channels with the
                            // same name count as one favourite.
                            boolean condition = checkFavoriteItem(GlobalVariables.channel_list.get(rView.getSelectedItemPosition()).getName());
                            if (condition == false) {
                                sharedPreference.addFavorite(LiveTV.this, GlobalVariables.channel_list.get(rView.getSelectedItemPosition()));
                                Toast.makeText(LiveTV.this, "Item Added to Favourites", Toast.LENGTH_SHORT).show();
                                return true;
                            } else {
                                sharedPreference.removeFavorite(LiveTV.this, GlobalVariables.channel_list.get(rView.getSelectedItemPosition()));
                                Toast.makeText(LiveTV.this, "Item Removed to Favourites", Toast.LENGTH_SHORT).show();
                                return true;
                            }
                        }
                    }
                        else if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER) {
                        // The player is chosen by the first flag set, in the order Channel, Movie,
                        // MLock. With none of them set, LPlayer is used.
                        if(GlobalVariables.Channel_Selected == 1){
                            intent = new Intent(LiveTV.this, MainActivity.class);
                        } else if (GlobalVariables.Movie_Selected == 1) {
                            intent = new Intent(LiveTV.this, VPlayer.class);
                        }else if (GlobalVariables.MLock_Selected == 1) {
                            intent = new Intent(LiveTV.this, MPlayer.class);
                        } else {
                            intent = new Intent(LiveTV.this, LPlayer.class);
                        }
                        // Every grid adapter in this class wraps GlobalVariables.channel_list, so
                        // the passed position is an index into that list as it stands when the
                        // player starts.
                        intent.putExtra("Position", rView.getSelectedItemPosition());
                        startActivity(intent);
                    }
                        else if(keyCode==KeyEvent.KEYCODE_ENTER) {
                            if(GlobalVariables.Channel_Selected == 1){
                                intent = new Intent(LiveTV.this, MainActivity.class);
                            } else if (GlobalVariables.Movie_Selected == 1) {
                                intent = new Intent(LiveTV.this, VPlayer.class);
                            }else if (GlobalVariables.MLock_Selected == 1) {
                                intent = new Intent(LiveTV.this, MPlayer.class);
                            } else {
                                intent = new Intent(LiveTV.this, LPlayer.class);
                            }
                            intent.putExtra("Position", rView.getSelectedItemPosition());
                            startActivity(intent);
                        }

                }

                return false;
            }
        });

        tv_layout.requestFocus();

        // The Favourites pseudo-category has an empty id and parent id and is added before
        // Get_Details runs, which keeps it at row 0.
        JSON_Category obj = new JSON_Category();
        String cat_name = "Favourites";
        String cat_id = "";
        String parent_id = "";

        obj.setName(cat_name);
        obj.setID(cat_id);
        obj.setParentID(parent_id);
        post_list.add(obj);

        // Starts the load chain: categories first, then the current category's channels, then the
        // full search pool.
        new Get_Details().execute();
    }

    /**
     * Linear scan of the stored favourites, comparing names exactly. It returns false when nothing
     * is stored, and it rereads the preferences on every call.
     */
    public boolean checkFavoriteItem(String checkProduct) {
        boolean check = false;
        List<Channels> favorites = sharedPreference.getFavorites(this);
        if (favorites != null) {
            for (Channels product : favorites) {
                if (product.getName().equals(checkProduct)) {
                    check = true;
                    break;
                }
            }
        }
        return check;
    }

    /**
     * Does the same as the list's Center/Enter handling, but for an explicit row position instead
     * of the current selection.
     */
    public void ListClick(int pos) {
        cname = myadapter.getItem(pos).toString();
        if ((!cname.matches(GlobalVariables.CNAME))) {
            GlobalVariables.CNAME = cname;
            boolean condition4 = checkLockedItem(cname);

            if (condition4 == false) {
                if ((cname.matches("Favourites"))) {
                    try {
                        sharedPreference = new SharedPreference();
                        GlobalVariables.channel_list =  sharedPreference.getFavorites(LiveTV.this);
                        if(GlobalVariables.channel_list==null){
                            Toast.makeText(LiveTV.this,"No Favourite Item",Toast.LENGTH_SHORT).show();
                            GlobalVariables.channel_list = new ArrayList<>();
                            rcAdapter = new GridViewAdapter(GlobalVariables.channel_list, LiveTV.this);
                            rView.setAdapter(rcAdapter);
                        }else{
                            if(GlobalVariables.channel_list.size()==0){
                                Toast.makeText(LiveTV.this,"No Favourite Item",Toast.LENGTH_SHORT).show();
                                GlobalVariables.channel_list = new ArrayList<>();
                            }

                            if (GlobalVariables.channel_list != null) {
                                rcAdapter = new GridViewAdapter(GlobalVariables.channel_list, LiveTV.this);
                                rView.setAdapter(rcAdapter);
                                rView.requestFocus();
                            }
                        }

                    }catch (Exception e1){

                    }
                }
                else {
                    new Get_Channels().execute();
                }
            }else{
                Toast.makeText(LiveTV.this,"Category Locked",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Reads the whole of file1.json into one string, using available() as the buffer size. Any
     * failure returns "", which then makes the callers' JSONObject constructor throw, so their
     * loaders finish with whatever they had collected.
     */
    public String mReadJsonData() {
        String s = "";
        try {

            File f = new File(getFilesDir().getPath() + "/file1.json");

            FileInputStream is = new FileInputStream(f);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // Bytes are decoded with the platform default charset.
            s = new String(buffer);

        } catch (IOException e) {
        } catch (Exception e) {
        }

        return s;
    }

    /**
     * Returns true when a stored locked category has exactly this name. The lock store is reread
     * on every call, and the loaders call this once per JSON entry.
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
     * Back never leaves this screen. It only moves focus to the logout entry, so leaving goes
     * through that entry.
     */
    @Override
    public void onBackPressed() {
        logout_layout.requestFocus();

    }

    // Get details class
    class Get_Details extends AsyncTask<Void, Void, Void> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resets locked_list before the parse, which then rebuilds it from the stored locks
            // and the adult-name rule.
            pd = ProgressDialog.show(LiveTV.this, "", "Loading Categories...", true);
            GlobalVariables.locked_list = new ArrayList<>();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                // The adapter is created on the background thread but attached in onPostExecute.
                // Bound even when the file cannot be read or parsed, so the list's key listeners never
                // meet a null adapter.
                myadapter = new MyListAdapter(post_list, LiveTV.this);

                String response = mReadJsonData();

                // The file is expected to hold a "categories" object with a "live" array of
                // entries that carry category_name, category_id and parent_id.
                JSONObject cat = new JSONObject(response);

                JSONObject cobj = cat.getJSONObject("categories");

                JSONArray jsonarray = cobj.getJSONArray("live");

                for (int i = 0; i < jsonarray.length(); i++) {

                    JSON_Category obj = new JSON_Category();
                    JSONObject jsonObject = jsonarray.getJSONObject(i);

                    String cat_name = jsonObject.getString("category_name");
                    String cat_id = jsonObject.getString("category_id");
                    String parent_id = jsonObject.getString("parent_id");

                    obj.setName(cat_name);
                    obj.setID(cat_id);
                    obj.setParentID(parent_id);

                    // There are three outcomes. A stored lock gives lock 1 and an entry in
                    // locked_list only. A name containing "FOR ADULTS", "adults" or "Adults" is
                    // also stored as locked. Every other category is shown. For example, "Adults
                    // Movies" is stored as locked on the first load and then takes the stored-lock
                    // branch on later loads; a name that has the word only as "ADULTS", without
                    // "FOR ADULTS", is shown.
                    boolean condition = checkLockedItem(cat_name);

                    if (condition == false) {

                        if (((cat_name.contains("FOR ADULTS")) || (cat_name.contains("adults")) || (cat_name.contains("Adults")))) {
                            obj.setLock(1);
                            lockedPreference.addFavorite(LiveTV.this, obj);
                            GlobalVariables.locked_list.add(obj);
                        } else {
                            obj.setLock(0);
                            post_list.add(obj);
                        }
                    }else{
                        obj.setLock(1);
                        GlobalVariables.locked_list.add(obj);
                    }
                }
            } catch (final JSONException e) {

            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pd.dismiss();
            // The adapter is attached on the UI thread, and only then do the channels of cname
            // start loading.
            listView1.setAdapter(myadapter);
            new Get_Channels().execute();
        }

    }

    // Load the channels of the selected category
    class Get_Channels extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // channel_list is replaced on the UI thread before the background scan starts filling
            // it.
            GlobalVariables.channel_list  = new ArrayList<>();

            progress.setVisibility(View.VISIBLE);
            rView.setVisibility(View.GONE);

            // The list handlers write CNAME, not cname, so the task rereads it here.
            if(!GlobalVariables.CNAME.matches("")){
                cname=GlobalVariables.CNAME;
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                String response = mReadJsonData();

                JSONObject cat = new JSONObject(response);

                JSONObject cobj = cat.getJSONObject("available_channels");

                Iterator<String> keysIterator = cobj.keys();

                // The object's keys are used only to reach each stream. Their order is the
                // JSONObject's iteration order, which the sort in onPostExecute replaces.
                while ((keysIterator.hasNext())) {
                    String keyStr = keysIterator.next();

                    JSONObject stream = cobj.getJSONObject(keyStr);

                    Channels obj = new Channels();

                    String cat_name = stream.getString("category_name");

                    // Only entries whose category_name equals the selected category name are kept
                    // here, and none while that category is locked (a restart reloads CNAME).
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
                        // A non-numeric "live" value makes parseInt throw. The generic catch below
                        // then ends the whole scan, keeping the channels added so far.
                        obj.setLive(Integer.parseInt(is_live));
                        obj.setType(type);
                        obj.setID(id);

                        // contains compares by Channels.equals. Names containing five '=' or six
                        // '*' in a row are dropped, so an entry named "=====NEWS=====" never
                        // appears.
                        if (!GlobalVariables.channel_list.contains(obj)) {
                            if ((!(obj.getName().toString().contains("====="))) && (!(obj.getName().toString().contains("******")))) {
                                GlobalVariables. channel_list.add(obj);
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

            // With no channels, the grid stays hidden and focus returns to the category list.
            if(GlobalVariables.channel_list.size()== 0) {
                listView1.requestFocus();

            }
            else {
                rView.setVisibility(View.VISIBLE);

                // Sorts by name ignoring case. The names are already upper-cased, so this is a
                // plain alphabetical order.
                Collections.sort(GlobalVariables.channel_list, new Comparator<Channels>(){
                    public int compare(Channels emp1, Channels emp2) {
                        return emp1.getName().compareToIgnoreCase(emp2.getName());
                    }
                });

                rcAdapter = new GridViewAdapter(GlobalVariables.channel_list,LiveTV.this);
                rView.setAdapter(rcAdapter);
                rView.requestFocus();
            }
            // The search pool is rebuilt after every category load, not only once per session.
            new Get_All_Channels().execute();
        }
    }


    // Load the channels of all unlocked categories
    class Get_All_Channels extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The pool is replaced on the UI thread, then filled in the background.
            GlobalVariables.all_channels  = new ArrayList<>();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                String response = mReadJsonData();

                JSONObject cat = new JSONObject(response);

                JSONObject cobj = cat.getJSONObject("available_channels");

                Iterator<String> keysIterator = cobj.keys();

                while ((keysIterator.hasNext())) {
                    String keyStr = keysIterator.next();

                    JSONObject stream = cobj.getJSONObject(keyStr);

                    Channels obj = new Channels();

                    String cat_name = stream.getString("category_name");

                    boolean condition = checkLockedItem(cat_name);

                    // Unlike Get_Channels, every unlocked category is included, so Search never
                    // returns channels from a locked category.
                    if(condition==false){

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
                        obj.setLive(Integer.parseInt(is_live));
                        obj.setType(type);
                        obj.setID(id);

                        if (!GlobalVariables.all_channels.contains(obj)) {
                            if ((!(obj.getName().toString().contains("====="))) && (!(obj.getName().toString().contains("******")))) {
                                GlobalVariables. all_channels.add(obj);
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
        }
    }

    // Search Channels from list method
    class Search extends AsyncTask<Void, Void, Void> {

        /**
         * Captured when the task is constructed, on the UI thread. It is upper-cased because the
         * stored names are upper-cased, which makes letter matching case-insensitive: "bein"
         * becomes "BEIN" and matches "BEINSPORT HD". Empty text matches every channel, so the
         * whole pool is listed.
         */
        String SearchText= searchtext.getText().toString().toUpperCase();
        @Override
        protected void onPreExecute() {
            GlobalVariables.channel_list  = new ArrayList<>();

                progress.setVisibility(View.VISIBLE);
                rView.setVisibility(View.GONE);
        }
        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Each match is copied into a new Channels object instead of sharing the pool's
                // instance.
                int searchListLength = GlobalVariables.all_channels.size();

                for (int i = 0; i < searchListLength; i++) {
                        if (GlobalVariables.all_channels.get(i).getName().contains(SearchText)) {
                            Channels obj = new Channels();
                            obj.setName(GlobalVariables.all_channels.get(i).getName());
                            obj.setCategory(GlobalVariables.all_channels.get(i).getCategory());
                            obj.setIcon(GlobalVariables.all_channels.get(i).getIcon());
                            obj.setLive(GlobalVariables.all_channels.get(i).getLive());
                            obj.setType(GlobalVariables.all_channels.get(i).getType());
                            obj.setID(GlobalVariables.all_channels.get(i).getID());
                            GlobalVariables. channel_list.add(obj);
                        }
                    }

            } catch (Exception e) {
                // Any exception while scanning, including a null all_channels, ends the search
                // with the results found so far. The toast is made on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(LiveTV.this,"Not Found",Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {

                // The grid is shown even when nothing matched, as an empty grid. The "Not Found"
                // toast comes only from an exception during the scan.
                progress.setVisibility(View.GONE);
                rView.setVisibility(View.VISIBLE);

                // Search results get the same case-insensitive name order as a category load.
                Collections.sort(GlobalVariables.channel_list, new Comparator<Channels>(){
                    public int compare(Channels emp1, Channels emp2) {
                        return emp1.getName().compareToIgnoreCase(emp2.getName());
                    }
                });

                // The grid is rebound to the search results, so later player positions index into
                // those results.
                rcAdapter = new GridViewAdapter(GlobalVariables.channel_list,LiveTV.this);
                rView.setAdapter(rcAdapter);
                rView.requestFocus();

        }

    }
}
