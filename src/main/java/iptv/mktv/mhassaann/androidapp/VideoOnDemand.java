/*
 * Shows movie categories in a list and the movies of one category in a grid, both parsed from
 * file1.json in the app's files directory. onCreate starts two tasks. Get_Details fills post_list
 * with unlocked categories and then runs Get_Channels for the current category name cname.
 * Get_All_Channels collects every unlocked "Movies" stream into GlobalVariables.all_channels,
 * which Search filters by name. Get_Channels and Search each rebuild GlobalVariables.movies_list,
 * sort it by name and bind it to the grid, where center or enter opens a player chosen from the
 * GlobalVariables selection flags. Locked categories live in LockedPreference and are matched by
 * name in checkLockedItem.
 */
package iptv.mktv.mhassaann.androidapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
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
import org.json.JSONObject;

/**
 * State is shared with other screens through GlobalVariables: MNAME keeps the last chosen
 * category, and movies_list, all_channels and locked_mlist hold the parsed results. The selection
 * flags decide which player the grid opens.
 */
public class VideoOnDemand extends AppCompatActivity {


    //The GridView section
    GridView rView;
    private GridLayoutManager  lLayout;

    //The ListView Section
    ListView listView1;
    //The MyListAdapter adapter section
    MyListAdapter myadapter;
    //The Json_Category Class section
    List<JSON_Category> post_list = new ArrayList<JSON_Category>();
    //the GridViewAdapter Section
    GridViewAdapter rcAdapter;
    List<Channels> mylist = new ArrayList<Channels>();
    /**
     * Reused by the grid key listener, which assigns it a new Intent on each center or enter
     * press.
     */
    Intent intent;
    /**
     * Created in onCreate before any task starts; every checkLockedItem call reads the lock list
     * through it.
     */
    LockedPreference lockedPreference;
    SharedPreference sharedPreference;
    ProgressBar progress;
    Dpad mDpad=new Dpad();
    LinearLayout parent_layout,tv_layout,vod_layout,settings_layout,logout_layout;
    /**
     * Category whose movies Get_Channels lists. It falls back to this default only while
     * GlobalVariables.MNAME is empty.
     */
    public String cname="Action Movies";
    ImageView img;
    ProgressDialog initialpd;
    Bitmap bitmap;
    EditText searchtext;
    Button searchbtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vod);

        // Must be set before Get_Details and Get_All_Channels run, because both call
        // checkLockedItem from their background work.
        lockedPreference=new LockedPreference();
        // Drops movie entries left over from an earlier visit, so the grid never shows stale
        // results before Get_Channels builds a fresh list.
        if (GlobalVariables.movies_list!=null){
            GlobalVariables.movies_list.clear();
        }
        // String.matches("") is true only for the empty string, so any saved category name, e.g.
        // "Comedy", replaces the default.
        if (!GlobalVariables.MNAME.matches("")){
            cname=GlobalVariables.MNAME;
        }

        searchtext=(EditText)findViewById(R.id.searchtext);

        searchtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        searchbtn=(Button)findViewById(R.id.search_Btn);
        // Swaps the search button image between its focused and normal drawables so the remote's
        // focus is visible.
        searchbtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    searchbtn.setBackgroundResource(R.mipmap.focusedsearch);
                }else if (!b){
                    searchbtn.setBackgroundResource(R.mipmap.searchbtn);
                }
            }
        });
        // On key down, center and enter each start a Search and return true to consume the press;
        // other keys and key-up events fall through as unhandled.
        searchbtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keycode, KeyEvent keyEvent) {
                if (keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                    switch (keycode){
                        case KeyEvent.KEYCODE_ENTER:
                            // Each new Search reads the search box when it is constructed, so the
                            // query is the text present at the moment of the press.
                            new Search().execute();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            new Search().execute();
                            return true;
                        default:
                            return false;
                    }
                }
                return false;
            }
        });


        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Search().execute();
            }
        });

        tv_layout=(LinearLayout)findViewById(R.id.tv_layout);
        vod_layout=(LinearLayout)findViewById(R.id.vod_layout);
        settings_layout=(LinearLayout)findViewById(R.id.settings_layout);
        parent_layout=(LinearLayout)findViewById(R.id.parent_layout);
        logout_layout=(LinearLayout)findViewById(R.id.logout_layout);

        // Highlights the exit item while it has focus and clears the background when focus leaves.
        logout_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    logout_layout.setBackgroundResource(R.drawable.image_focus);
                }
                else if (!hasFocus){
                    logout_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        // Center or enter on key down sends the task to the back, finishes this screen and ends
        // the whole app process, not just this activity.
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
        // A touch or click takes the same exit path, without the finish call.
        logout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout_layout.requestFocus();
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });

        //apply the saved background theme
        GlobalVariables.theme=getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).getString("theme", "");
        // The saved "theme" value picks the wallpaper: "" or "0" gives wallpaper3, "1" to "4" give
        // the others. Any other value keeps the layout's own background.
        if (GlobalVariables.theme.matches("0")||GlobalVariables.theme.matches("")){
            parent_layout.setBackgroundResource(R.mipmap.wallpaper3);
        }else if (GlobalVariables.theme.matches("1")){
            parent_layout.setBackgroundResource(R.mipmap.wallpaper6);
        }else if (GlobalVariables.theme.matches("2")){
            parent_layout.setBackgroundResource(R.mipmap.wallpaper5);
        }else if (GlobalVariables.theme.matches("3")){
            parent_layout.setBackgroundResource(R.mipmap.wallpaper4);
        }else if (GlobalVariables.theme.matches("4")){
            parent_layout.setBackgroundResource(R.mipmap.wallpaper7);
        }
        // Highlights the settings item while it has focus and clears the background when focus
        // leaves.
        settings_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    settings_layout.setBackgroundResource(R.drawable.image_focus);
                }
                else if (!hasFocus){
                    settings_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        // Highlights the live TV item while it has focus and clears the background when focus
        // leaves.
        tv_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    tv_layout.setBackgroundResource(R.drawable.image_focus);
                }
                else if (!hasFocus){
                    tv_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        // Center or enter opens SettingsPage with NEW_TASK and CLEAR_TOP flags and consumes the
        // key.
        settings_layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            Intent intent = new Intent(VideoOnDemand.this, SettingsPage.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            return true;
                        case KeyEvent.KEYCODE_ENTER:
                            Intent myintent = new Intent(VideoOnDemand.this, SettingsPage.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myintent);
                            return true;
                    }
                }
                return false;
            }
        });
        // A click opens SettingsPage with the same flags.
        settings_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoOnDemand.this, SettingsPage.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Highlights the movie menu item while it has focus and clears the background when focus
        // leaves.
        vod_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    vod_layout.setBackgroundResource(R.drawable.image_focus);
                }
                else if (!hasFocus){
                    vod_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        // Switches to LiveTV, first setting Channel_Selected to 1 and clearing the movie and lock
        // flags. The grid dispatch further down reads these same flags.
        tv_layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            Intent intent = new Intent(VideoOnDemand.this, LiveTV.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            GlobalVariables.Channel_Selected=1;
                            GlobalVariables.Movie_Selected=0;
                            GlobalVariables.Lock_Selected=0;
                            GlobalVariables.MLock_Selected=0;
                            startActivity(intent);
                            return true;
                        case KeyEvent.KEYCODE_ENTER:
                            Intent myintent = new Intent(VideoOnDemand.this, LiveTV.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            GlobalVariables.Channel_Selected=1;
                            GlobalVariables.Movie_Selected=0;
                            GlobalVariables.Lock_Selected=0;
                            GlobalVariables.MLock_Selected=0;
                            startActivity(myintent);
                            return true;
                    }
                }
                return false;
            }
        });

        // A click takes the same path: it sets the live TV flags and then starts LiveTV.
        tv_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoOnDemand.this, LiveTV.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                GlobalVariables.Channel_Selected=1;
                GlobalVariables.Movie_Selected=0;
                GlobalVariables.Lock_Selected=0;
                GlobalVariables.MLock_Selected=0;
                startActivity(intent);
            }
        });

        // Hidden until Get_Channels or Search runs; each of them shows it while working and hides
        // it again in onPostExecute.
        progress=(ProgressBar)findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        //setup the ListView UI widgets
        listView1 = (ListView)findViewById(R.id.listView1);
        // Focus is given to the list here but moved to the movie menu item at the end of onCreate.
        listView1.requestFocus();
        listView1.hasFocus();
        lLayout = new GridLayoutManager(VideoOnDemand.this,3);

        rView = (GridView) findViewById(R.id.recycler_view);

        //Key events for a single list row; the "2" key toggles the parental lock of the category
        listView1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key down is handled, and the listener always returns false, so the list
                // still performs its own navigation for every key.
                if(event.getAction()==KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            // The selected row's text is taken as the category name. Storing it in
                            // GlobalVariables.MNAME makes the choice survive a restart of this
                            // screen.
                            cname=myadapter.getItem(listView1.getSelectedItemPosition()).toString();
                            GlobalVariables.MNAME=cname;
                            // A locked category only shows a toast; an unlocked one starts
                            // Get_Channels for the new cname.
                            boolean condition3=checkLockedItem(cname);
                            if (!condition3){
                                new Get_Channels().execute();
                            }else {
                                Toast.makeText(VideoOnDemand.this, "Category Locked", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                            // Enter follows the same path as center: read the name, save it in
                            // MNAME, then load the category or toast if it is locked.
                            cname=myadapter.getItem(listView1.getSelectedItemPosition()).toString();
                            GlobalVariables.MNAME=cname;
                            boolean condition4=checkLockedItem(cname);
                            if (!condition4){
                                new Get_Channels().execute();
                            }else {
                                Toast.makeText(VideoOnDemand.this, "Category Locked", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        // Key 2 toggles the parental lock of the selected category. The lock is
                        // added if the category is not yet locked and removed if it is.
                        case KeyEvent.KEYCODE_2:
                            // Saved parental password; an empty value means none has been set, so
                            // the toggle happens with no prompt.
                            final String pin = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).getString("password", "");
                            final String pincode=pin;
                            cname=myadapter.getItem(listView1.getSelectedItemPosition()).toString();

                            if (pincode.matches("")){
                                boolean condition=checkLockedItem(cname);
                                if (!condition){
                                    // post_list and the list rows share positions, because the
                                    // adapter was built over post_list. The selected position
                                    // therefore picks the matching JSON_Category.
                                    lockedPreference.addFavorite(VideoOnDemand.this,post_list.get(listView1.getSelectedItemPosition()));
                                    Toast.makeText(VideoOnDemand.this,"Category Locked",Toast.LENGTH_LONG).show();
                                }else {
                                    lockedPreference.removeFavorite(VideoOnDemand.this,post_list.get(listView1.getSelectedItemPosition()));
                                    Toast.makeText(VideoOnDemand.this,"Category Unlocked",Toast.LENGTH_LONG).show();
                                }
                                Toast.makeText(VideoOnDemand.this,"Please Set Password from Settings for better use",Toast.LENGTH_LONG).show();
                                // Starts this screen again so Get_Details and Get_All_Channels
                                // re-read the lock list and rebuild the category and search lists.
                                Intent intent=new Intent(VideoOnDemand.this,VideoOnDemand.class);
                                startActivity(intent);

                            }else {
                                // With a password set, the prompt appears 1500 ms after the key
                                // press instead of at once.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(VideoOnDemand.this);
                                        alertDialog3.setTitle("PASSWORD FOR PARENTAL LOCK");
                                        alertDialog3.setMessage("Enter Password");
                                        final EditText input3 = new EditText(VideoOnDemand.this);
                                        // Masks the typed characters so the entry shows as a
                                        // password.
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
                                                        String userinput = input3.getText().toString();
                                                        // Empty input closes the dialog and does nothing
                                                        // else: no toggle and no warning.
                                                        if (!userinput.matches("")) {
                                                            // Compared exactly with the saved password, e.g.
                                                            // "1234" passes but "1234 " fails and shows the
                                                            // wrong-password toast.
                                                            if (userinput.equals(pincode)) {
                                                                // cname and the list selection are read when YES is
                                                                // pressed, not when key 2 was pressed.
                                                                boolean condition=checkLockedItem(cname);
                                                                if (!condition){
                                                                    lockedPreference.addFavorite(VideoOnDemand.this,post_list.get(listView1.getSelectedItemPosition()));
                                                                    Toast.makeText(VideoOnDemand.this,"Category Locked",Toast.LENGTH_LONG).show();
                                                                }else {
                                                                    lockedPreference.removeFavorite(VideoOnDemand.this,post_list.get(listView1.getSelectedItemPosition()));
                                                                    Toast.makeText(VideoOnDemand.this,"Category Unlocked",Toast.LENGTH_LONG).show();
                                                                }
                                                                // Same restart as the no-password path, so the lists
                                                                // are rebuilt with the new lock state.
                                                                Intent intent=new Intent(VideoOnDemand.this,VideoOnDemand.class);
                                                                startActivity(intent);
                                                            } else {
                                                                Toast.makeText(VideoOnDemand.this, "Wrong Password...Please Try Again", Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                    }
                                                });
                                        // NO only cancels the dialog and leaves the lock state
                                        // unchanged.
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
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }

        });

        // Opens the focused grid item in a player. The player class depends on the GlobalVariables
        // flags set by the menu items.
        rView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Starts long-press tracking for this key event; the listener itself acts only on
                // key down.
                event.startTracking();
                // Only ACTION_DOWN is acted on, so one press starts one player.
                if(event.getAction()!=KeyEvent.ACTION_DOWN) return false;
                if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER){
                    // Flags are checked in order Channel_Selected, Movie_Selected, MLock_Selected,
                    // otherwise LPlayer. For example 0, 0, 1 opens MPlayer, and 0, 0, 0 opens
                    // LPlayer.
                    if(GlobalVariables.Channel_Selected==1){
                        intent=new Intent(VideoOnDemand.this,MainActivity.class);
                    }else if(GlobalVariables.Movie_Selected==1){
                        intent=new Intent(VideoOnDemand.this,VPlayer.class);
                    }else if(GlobalVariables.MLock_Selected==1){
                        intent=new Intent(VideoOnDemand.this,MPlayer.class);
                    }else {
                        intent=new Intent(VideoOnDemand.this,LPlayer.class);
                    }
                    // The position indexes the sorted GlobalVariables.movies_list that the current
                    // grid adapter was built from.
                    intent.putExtra("Position", rView.getSelectedItemPosition());
                    startActivity(intent);
                }else if(keyCode==KeyEvent.KEYCODE_ENTER){
                    // Enter repeats the center-key dispatch exactly.
                    if(GlobalVariables.Channel_Selected==1){
                        intent=new Intent(VideoOnDemand.this,MainActivity.class);
                    }else if(GlobalVariables.Movie_Selected==1){
                        intent=new Intent(VideoOnDemand.this,VPlayer.class);
                    }else if(GlobalVariables.MLock_Selected==1){
                        intent=new Intent(VideoOnDemand.this,MPlayer.class);
                    }else {
                        intent=new Intent(VideoOnDemand.this,LPlayer.class);
                    }
                    intent.putExtra("Position", rView.getSelectedItemPosition());
                    startActivity(intent);
                }
                // Returns false even after starting a player, so the grid still receives the key.
                return false;
            }
        });
//Call Background Tasks
        vod_layout.requestFocus();
        // AsyncTask.execute runs tasks one at a time on a shared background thread by default. So
        // the category parse finishes before the all-channel parse, and the Get_Channels queued by
        // Get_Details runs after both.
        new Get_Details().execute();
        new Get_All_Channels().execute();

    }


/*-------------------------------------------------------------------------------------------Community Functions -------------------------------------------------------------------------------------*/
//function to switch categories
    public void ListClick(int pos) {
        // pos is an adapter position; the flow matches the center key on the list: save the name
        // in MNAME, then load it or toast if it is locked.
        cname=myadapter.getItem(pos).toString();
        GlobalVariables.MNAME=cname;
        boolean condition3=checkLockedItem(cname);
        if (!condition3){
            new Get_Channels().execute();
        }else {
            Toast.makeText(VideoOnDemand.this, "Category Locked", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves this screen; it moves focus to the exit item, so a further center or
        // enter press closes the app.
        logout_layout.requestFocus();
    }


//function to check internet connectivity
    public static boolean internet_notifier(Context c) {
        // Returns true only when an active network exists and reports connected or connecting. A
        // null NetworkInfo, meaning no active network, gives false.
        boolean isConnected = false;

        ConnectivityManager cm = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            isConnected = true;
        }



        if (isConnected) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            }
            if (netInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
            }
            if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

            }
            WifiManager wifiMgr = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            if (wifiMgr != null) {
                wifiInfo = wifiMgr.getConnectionInfo();
            }

            if (wifiInfo != null) {
                wifiInfo.getSSID();
            }
        }


        return isConnected;
    }

    /*-----------------------------------------------------------------function to read from file--------------------------------------------------------------------------------------*/
    public String mReadJsonData() {
        // Reads the whole of file1.json into one string. An IOException, such as a missing file,
        // returns "", and the callers' JSON parsing of that string fails inside their own catch
        // blocks.
        String json = "";
        try {
            File f = new File(getFilesDir().getPath() + "/file1.json");
            FileInputStream is = new FileInputStream(f);
            // available() on a local file stream gives the bytes left to read, which sizes the
            // buffer for the whole file.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Decoded with the platform default charset.
            json = new String(buffer);
        } catch (IOException ex) {
            return "";
        } catch(Exception e){

        }
        return json;
    }


    /**
     * Linear scan of the saved lock list for an exact, case-sensitive name match. For example, a
     * locked "Adult" does not lock "adult". A null list counts as nothing locked.
     */
    public boolean checkLockedItem(String lockedCategory){
        boolean check=false;
        // Fetched afresh on every call, so a lock added by Get_Details earlier in the same loop is
        // seen at once.
        List<JSON_Category> categories=lockedPreference.getFavorites(VideoOnDemand.this);
        if (categories!=null){
            for(JSON_Category category: categories){
                String lock=category.getName();
                if (lock.equals(lockedCategory)){
                    check=true;
                    break;
                }
            }
        }
        return check;
    }




    /*-----------------------------------------------------------------Class to get all channels for future references--------------------------------------------------------------------------------------*/

    class Get_All_Channels extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // A new list is made on the UI thread before the background parse, so Search reads
            // whatever has been collected so far.
            GlobalVariables.all_channels = new ArrayList<Channels>();
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                String response=mReadJsonData();
                JSONObject jsonobject=new JSONObject(response);
                // "available_channels" is an object keyed per stream; each value carries the
                // stream's fields.
                JSONObject catobject=jsonobject.getJSONObject("available_channels");

                Iterator<String> keysIterator = catobject.keys();
                while(keysIterator.hasNext()) {
                    String keyStr = keysIterator.next();
                    JSONObject stream = catobject.getJSONObject(keyStr);
                    Channels obj = new Channels();
                    String type=stream.getString("type_name");
                    // matches is a whole-string regex test, so only a type_name of exactly
                    // "Movies" is kept.
                    if (type.matches("Movies")){
                        String cat_name = stream.getString("category_name");
                        // Streams in locked categories never enter all_channels, so Search cannot
                        // reveal them.
                        boolean condition = checkLockedItem(cat_name);
                        if (!condition) {
                            String id = stream.getString("stream_id");
                            String is_live = stream.getString("live");
                            String channel_name = stream.getString("name");
                            String extension = stream.getString("container_extension");
                            channel_name.replace("*","");
                            channel_name.replace("=","");
                            channel_name.replace("/","");
                            channel_name.replace("$","");
                            channel_name.replace("#","");
                            String icon = stream.getString("stream_icon");
                            // Names are stored upper-cased, and Search upper-cases its query. For
                            // example, a query of "matrix" becomes "MATRIX" and matches "THE
                            // MATRIX".
                            obj.setName(channel_name.toUpperCase());
                            obj.setCategory(cat_name);
                            obj.setIcon(icon);
                            // A non-numeric "live" value throws here, and the outer catch then
                            // ends the whole loop, keeping the streams added before it.
                            obj.setLive(Integer.parseInt(is_live));
                            obj.setType(type);
                            obj.setID(id);
                            obj.setExtension(extension);
                            // List.contains relies on Channels.equals. Names containing "=====" or
                            // "******" are skipped.
                            if ((!GlobalVariables.all_channels.contains(obj)) && (!obj.getName().toString().contains("=====")) && (!obj.getName().toString().contains("******"))){
                                GlobalVariables.all_channels.add(obj);
                            }

                        }
                    }

                }

            }
            catch (Exception e)
            {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {

        }
    }

    /*-----------------------------------------------------------------background task to retrieve channels matching category--------------------------------------------------------------------------------------*/

    // Class with extends AsyncTask class

    class Get_Channels extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected void onPreExecute()
        {

            super.onPreExecute();
            // A fresh list is assigned on the UI thread before parsing. The grid is hidden and the
            // spinner shown until onPostExecute.
            GlobalVariables.movies_list = new ArrayList<Channels>();

            progress.setVisibility(View.VISIBLE);
            rView.setVisibility(View.GONE);
            // Re-reads MNAME so a category saved by a list press is the one filtered.
            if (!GlobalVariables.MNAME.matches("")){
                cname=GlobalVariables.MNAME;
            }
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                String response=mReadJsonData();
                JSONObject jsonobject=new JSONObject(response);
                JSONObject catobject=jsonobject.getJSONObject("available_channels");

                Iterator<String> keysIterator = catobject.keys();
                while(keysIterator.hasNext()) {
                    String keyStr = keysIterator.next();
                    JSONObject stream = catobject.getJSONObject(keyStr);
                    Channels obj = new Channels();
                    // Unlike Get_All_Channels there is no type_name check, so any stream whose
                    // category name matches is listed.
                    String cat_name=stream.getString("category_name");
                    // Category names are matched exactly and case-sensitively against cname. A
                    // locked cname (locked since it was chosen, reloaded by a restart) lists nothing.
                    if (cat_name.equals(cname) && !checkLockedItem(cat_name)){
                        String id=stream.getString("stream_id");
                        String type=stream.getString("type_name");
                        String is_live=stream.getString("live");
                        String channel_name=stream.getString("name");
                        String extension=stream.getString("container_extension");
                        channel_name.replace("*","");
                        channel_name.replace("=","");
                        channel_name.replace("/","");
                        channel_name.replace("$","");
                        channel_name.replace("#","");
                        String icon=stream.getString("stream_icon");
                        obj.setName(channel_name.toUpperCase());
                        obj.setCategory(cat_name);
                        obj.setIcon(icon);
                        // As in Get_All_Channels, a bad "live" value aborts the rest of the parse.
                        obj.setLive(Integer.parseInt(is_live));
                        obj.setType(type);
                        obj.setID(id);
                        obj.setExtension(extension);
                        // Duplicates by Channels.equals and the marker names are skipped, as in
                        // the all-channel list.
                        if ((!GlobalVariables.movies_list.contains(obj)) && (!obj.getName().toString().contains("=====")) && (!obj.getName().toString().contains("******"))){
                            GlobalVariables.movies_list.add(obj);
                        }

                    }
                }

            }
            catch (Exception e)
            {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {

            progress.setVisibility(View.GONE);
            // With no matches the grid stays hidden and focus returns to the category list.
            if (GlobalVariables.movies_list.size()==0){
                listView1.requestFocus();
            }else {
                rView.setVisibility(View.VISIBLE);

                // Sorts by name ignoring case; names are already upper-cased, so "ALIEN" comes
                // before "BATMAN".
                Collections.sort(GlobalVariables.movies_list, new Comparator<Channels>() {
                    @Override
                    public int compare(Channels emp1, Channels emp2) {
                        return emp1.getName().compareToIgnoreCase(emp2.getName());
                    }
                });

             // A new adapter over the shared list is built each time, replacing the previous grid
             // contents.
             rcAdapter = new GridViewAdapter(GlobalVariables.movies_list,VideoOnDemand.this);
             rView.setAdapter(rcAdapter);
            rView.requestFocus();
            }


        }
    }

    /*-----------------------------------------------------------------background task to retrieve all categories--------------------------------------------------------------------------------------*/

    // Class with extends AsyncTask class

    class Get_Details extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog pd;
        @Override
        protected void onPreExecute()
        {

            super.onPreExecute();


            // The loading dialog cannot be cancelled by the user; onPostExecute dismisses it.
            pd = ProgressDialog.show(VideoOnDemand.this, null , "Loading ....", true, false);

        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                // The adapter is built on the background thread and attached in onPostExecute.
                // Bound even when the file cannot be read or parsed, so the list's key listeners never
                // meet a null adapter.
                myadapter = new MyListAdapter(post_list,VideoOnDemand.this);
                String response=mReadJsonData();
                JSONObject jsonobject=new JSONObject(response);
                JSONObject catobject=jsonobject.getJSONObject("categories");
                // Categories come from the "movie" array inside the "categories" object.
                JSONArray jsonarray=catobject.getJSONArray("movie");
                for (int i=0;i<jsonarray.length();i++){
                    JSON_Category obj=new JSON_Category();
                    JSONObject jsonObject=jsonarray.getJSONObject(i);
                    String cat_name=jsonObject.getString("category_name");
                    String cat_id=jsonObject.getString("category_id");
                    String parent_id=jsonObject.getString("parent_id");
                    // Categories already locked go only to locked_mlist, so the visible list
                    // contains only categories unlocked at load time.
                    boolean condition=checkLockedItem(cat_name);
                    if (!condition){
                        // Names containing "ADULT" or "Adult" are locked automatically and saved
                        // to LockedPreference, so later checks treat them as locked. For example,
                        // "Adult Comedy" is locked, while "adult" in lower case is not.
                        if(cat_name.contains("ADULT")|cat_name.contains("Adult")|cat_name.contains("Adult Movies")){
                            obj.setLock(1);
                            obj.setName(cat_name);
                            obj.setID(cat_id);
                            obj.setParentID(parent_id);
                            lockedPreference.addFavorite(VideoOnDemand.this,obj);
                            GlobalVariables.locked_mlist.add(obj);
                        }else {
                            obj.setLock(0);
                            obj.setName(cat_name);
                            obj.setID(cat_id);
                            obj.setParentID(parent_id);
                            // Only this branch adds to post_list, the list the adapter shows.
                            post_list.add(obj);
                        }
                    }else {
                        obj.setLock(1);
                        obj.setName(cat_name);
                        obj.setID(cat_id);
                        obj.setParentID(parent_id);
                        GlobalVariables.locked_mlist.add(obj);
                    }
                }
            }
            catch (Exception e)
            {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {

            // Attaches the adapter on the UI thread after parsing, then queues Get_Channels for
            // the current cname.
            pd.dismiss();
            listView1.setAdapter(myadapter);
            new Get_Channels().execute();

        }
    }


    class Search extends AsyncTask<Void, Void, Void>
    {

        /**
         * Field initializer: it runs when the task is constructed on the UI thread, capturing the
         * upper-cased search text.
         */
        String SearchText=searchtext.getText().toString().toUpperCase();

        @Override
        protected void onPreExecute()
        {
            // Replaces movies_list, so results from an earlier category or search are dropped.
            GlobalVariables.movies_list = new ArrayList<Channels>();

            progress.setVisibility(View.VISIBLE);
            rView.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try{
                // Loop bound is taken once. Every name containing the query, case-sensitively,
                // matches; an empty query matches every entry.
                final int searchListLength = GlobalVariables.all_channels.size();
                for (int i=0;i<searchListLength;i++){
                    if (GlobalVariables.all_channels.get(i).getName().contains(SearchText)){
                        Channels obj=new Channels();
                        obj.setName(GlobalVariables.all_channels.get(i).getName());
                        obj.setCategory(GlobalVariables.all_channels.get(i).getCategory());
                        obj.setIcon(GlobalVariables.all_channels.get(i).getIcon());
                        obj.setLive(GlobalVariables.all_channels.get(i).getLive());
                        obj.setType(GlobalVariables.all_channels.get(i).getType());
                        obj.setID(GlobalVariables.all_channels.get(i).getID());
                        obj.setExtension(GlobalVariables.all_channels.get(i).getExtension());
                        // Copies each matching entry into a new Channels, so the search list holds
                        // new objects instead of all_channels' own.
                        GlobalVariables.movies_list.add(obj);
                    }
                }
            }catch (Exception e){
                // A toast can only be made on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(VideoOnDemand.this,"Not Found",Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            progress.setVisibility(View.GONE);
            // Unlike Get_Channels, the grid is shown and focused even when nothing matched.
            rView.setVisibility(View.VISIBLE);

            Collections.sort(GlobalVariables.movies_list, new Comparator<Channels>() {
                @Override
                public int compare(Channels emp1, Channels emp2) {
                    return emp1.getName().compareToIgnoreCase(emp2.getName());
                }
            });

            // Rebinds the grid to the search results in name order, so grid positions index this
            // sorted list.
            rcAdapter = new GridViewAdapter(GlobalVariables.movies_list,VideoOnDemand.this);
            rView.setAdapter(rcAdapter);
            rView.requestFocus();

        }
    }

}
