/*
 * Shows the categories from a locally stored JSON file that are saved as locked, and on picking
 * one fills a grid with that category's channels, whose selected index is handed to LPlayer.
 * Get_Details builds GlobalVariables.locked_list and binds it to the list, Get_All_Channels builds
 * all_channels from every locked category as the pool for Search, Get_Channels rebuilds
 * locked_category for the name held in cname, and Search replaces locked_category with filtered
 * matches. Pressing key 2 on the list toggles a category's saved lock, behind a password dialog
 * when a "password" preference is set. The tasks share data only through GlobalVariables fields
 * and cname, and each one reads file1.json again from disk. The two top-bar items either open
 * SettingsPage or end the app process.
 */
package iptv.mktv.mhassaann.androidapp;

import android.app.ProgressDialog;
import android.content.Context;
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LockedChannels extends AppCompatActivity {
    ListView listView1;
    EditText searchtext;
    Button searchbtn;
    MyListAdapter myadapter;
    List<Channels> mylist = new ArrayList<Channels>();
    ProgressBar progress;
    SharedPreference sharedPreference;
    LockedPreference lockedPreference;
    Dpad mDpad = new Dpad();

    GridViewAdapter rcAdapter;
    /**
     * Category picked in the list. Get_Channels compares each stream's category_name to it with
     * equals, so it must match exactly, case included. It is set just before every Get_Channels
     * launch.
     */
    public String cname = "";
    ImageView img;
    Bitmap bitmap;
    /**
     * Reused for each LPlayer launch from the grid's key listener.
     */
    Intent intent;

    private GridLayoutManager lLayout;
    GridView rView;

    /**
     * tv_layout opens SettingsPage, logout_layout ends the process, and parent_layout receives the
     * wallpaper chosen by the saved theme.
     */
    LinearLayout tv_layout,logout_layout,parent_layout;
    /**
     * Wires every listener first and starts the loading tasks last. By that point listView1, rView
     * and progress are assigned, and the tasks' callbacks touch those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locked_channels);
        lockedPreference = new LockedPreference();


        // Empties the shared grid list left over from an earlier use. The null check covers a run
        // where nothing has assigned it yet.
        if(GlobalVariables.locked_category != null) {
            GlobalVariables.locked_category.clear();
        }

        searchtext = (EditText) findViewById(R.id.searchtext);
        // Every edit starts a new Search, including each typed or deleted character. Each search
        // ends by replacing locked_category, so the one that finishes last decides what the grid
        // shows.
        searchtext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                new Search().execute();
            }
        });

        searchbtn = (Button) findViewById(R.id.search_Btn);
        // Swaps the button image between its focused and normal versions, because on a D-pad the
        // focus is the only cue to where the user is.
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

        // D-pad centre or Enter reruns Search with the current box text. Returning true marks the
        // key down as handled. Key-up events and other keys return false and get the usual
        // handling.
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


        tv_layout = (LinearLayout) findViewById(R.id.tv_layout);
        parent_layout = (LinearLayout) findViewById(R.id.parent_layout);
        logout_layout = (LinearLayout) findViewById(R.id.logout_layout);

        // Same focus highlight scheme as the search button, using a drawable when focused and a
        // transparent background otherwise.
        logout_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, final boolean hasFocus) {

                if (hasFocus == true) {
                    logout_layout.setBackgroundResource(R.drawable.image_focus);
                } else if (hasFocus == false) {
                    logout_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        // On D-pad centre or Enter, the task is sent to the back, the activity finished and the
        // process killed. Unlike the touch path below, Login is not started first.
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

        // A touch click first starts Login with CLEAR_TOP and NEW_TASK, then backgrounds the task
        // and kills the process.
        logout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout_layout.requestFocus();
                LockedChannels.this.startActivity(new Intent(LockedChannels.this, Login.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });

        // Reads the preferences file named after the package in private mode. Its "theme"
        // value picks the wallpaper.
        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        // The empty default means a missing "theme" key takes the same branch as "0".
        GlobalVariables.theme = preferences.getString("theme", "");

        // matches() with these plain digit patterns acts as whole-string equality. "0" or ""
        // selects wallpaper3 and "1" to "4" pick the others. Any other value, for example "5" or
        // "01", leaves the background set by the layout.
        if(GlobalVariables.theme.matches("0") || GlobalVariables.theme.matches("")) {
            parent_layout.setBackgroundResource(R.mipmap.wallpaper3);

        }
        else if(GlobalVariables.theme.matches("1")) {

            parent_layout.setBackgroundResource(R.mipmap.wallpaper6);
        }
        else if(GlobalVariables.theme.matches("2")) {

            parent_layout.setBackgroundResource(R.mipmap.wallpaper5);
        }
        else if(GlobalVariables.theme.matches("3")) {

            parent_layout.setBackgroundResource(R.mipmap.wallpaper4);
        }
        else if(GlobalVariables.theme.matches("4")) {

            parent_layout.setBackgroundResource(R.mipmap.wallpaper7);
        }


        // Same focus highlight as logout_layout.
        tv_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, final boolean hasFocus) {

                if (hasFocus == true) {
                    tv_layout.setBackgroundResource(R.drawable.image_focus);
                } else if (hasFocus == false) {
                    tv_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });


        // D-pad centre or Enter opens SettingsPage with CLEAR_TOP and NEW_TASK. This activity is
        // not finished here.
        tv_layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:


                            LockedChannels.this.startActivity(new Intent(LockedChannels.this, SettingsPage.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));

                            return true;

                        case KeyEvent.KEYCODE_ENTER:


                            LockedChannels.this.startActivity(new Intent(LockedChannels.this, SettingsPage.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));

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
                LockedChannels.this.startActivity(new Intent(LockedChannels.this, SettingsPage.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });



        // Kept hidden until a task that fills the grid starts. Search and Get_Channels show it in
        // onPreExecute and hide it again in onPostExecute.
        progress = (ProgressBar) findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

         // The category list. Get_Details binds its adapter, and the listeners below read the
         // adapter's item at the current selection.
         listView1 = (ListView) findViewById(R.id.listView1);

        // Initial focus goes to the category list so the D-pad works at once without touch.
        listView1.requestFocus();
        listView1.hasFocus();
         lLayout = new GridLayoutManager(this, 3);
         rView = (GridView) findViewById(R.id.recycler_view);

        // The category is taken from the list's selected position, not from the position argument.
        // The branch runs only when the clicked view has the same id as the list.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // this code is executed on item click
                if (view.getId() == listView1.getId()) {
                    cname = myadapter.getItem(listView1.getSelectedItemPosition()).toString();
                    new Get_Channels().execute();
                }

            }
        });

        // Arrow keys return false so the list moves its selection as usual. Centre and Enter load
        // the selected category, and key 2 toggles that category's lock. Key-up events are never
        // consumed.
        listView1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {



                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    switch (keyCode) {

                        case KeyEvent.KEYCODE_DPAD_UP:

                            return false;

                        case KeyEvent.KEYCODE_DPAD_DOWN:

                            return false;

                        case KeyEvent.KEYCODE_DPAD_LEFT:

                            return false;

                        case KeyEvent.KEYCODE_DPAD_RIGHT:

                            return false;

                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            // cname becomes the string form of the adapter's item at the selected
                            // position. Get_Channels compares that string with each stream's
                            // category_name.
                            cname = myadapter.getItem(listView1.getSelectedItemPosition()).toString();
                            new Get_Channels().execute();
                            break;

                        case KeyEvent.KEYCODE_ENTER:
                            cname = myadapter.getItem(listView1.getSelectedItemPosition()).toString();
                            new Get_Channels().execute();
                            break;
                        // Key 2: the password is read from the same private preferences file as
                        // the theme, under "password". An empty result means no password has been
                        // set.
                        case KeyEvent.KEYCODE_2:

                            String pin = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(),Context.MODE_PRIVATE).getString("password","");
                            final String pincode = pin;

                            cname = myadapter.getItem(listView1.getSelectedItemPosition()).toString();

                            // With no password, the toggle happens at once with no prompt. A
                            // reminder toast follows, and the break skips the dialog path below.
                            if(pincode.matches("")) {

                                // false means the name is not in the saved locked set, so it is
                                // added. Otherwise it is removed, so repeated presses flip the
                                // state.
                                boolean condition = checkLockedItem(cname);

                                if(condition == false) {

                                    lockedPreference.addFavorite(LockedChannels.this, GlobalVariables.locked_list.get(listView1.getSelectedItemPosition()));
                                    Toast.makeText(LockedChannels.this,"Category Locked",Toast.LENGTH_LONG).show();


                                }
                                else {
                                    try {
                                        lockedPreference.removeFavorite(LockedChannels.this, GlobalVariables.locked_list.get(listView1.getSelectedItemPosition()));
                                        Toast.makeText(LockedChannels.this,"Category Unlocked",Toast.LENGTH_LONG).show();
                                    } catch (IllegalStateException e) {
                                    }catch(Exception e){
                                    }

                                }

                                Toast.makeText(LockedChannels.this,"Please Set Password from Settings for better use",Toast.LENGTH_LONG).show();
                                // Starts a fresh LockedChannels so the list and search pool are
                                // rebuilt from the updated saved set.
                                LockedChannels.this.startActivity(new Intent(LockedChannels.this,LockedChannels.class));
                                break;


                            }

                            // A password exists, so the dialog is posted 1500 ms later. The
                            // Handler is created on the UI thread and runs the Runnable there. The
                            // surrounding try only covers posting, so exceptions inside run()
                            // happen later, outside it.
                            try{

                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                final AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(LockedChannels.this);

                                // Setting Dialog Title
                                alertDialog3.setTitle("PASSWORD FOR PARENTAL LOCK");

                                // Setting Dialog Message
                                alertDialog3.setMessage("Enter Password");

                                // Setting Dialog edit
                                final EditText input3 = new EditText(LockedChannels.this);
                                // Masks the typed characters in the dialog's input field.
                                input3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                input3.setText("");
                                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                input3.setLayoutParams(lp3);
                                alertDialog3.setView(input3);

                                // Setting Icon to Dialog
                                alertDialog3.setIcon(R.mipmap.logo);

                                input3.setText("");
                                // Setting Positive "Yes" Btn
                                alertDialog3.setPositiveButton("YES",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {


                                                String userinput = input3.getText().toString();

                                                // An empty entry does nothing and the dialog just
                                                // closes. Otherwise the entry must equal the stored
                                                // password exactly, case included.
                                                if (!userinput.matches("")) {
                                                    if (userinput.equals(pincode)) {

                                                        // Checked again when YES is pressed, so it reflects
                                                        // the saved set at that moment.
                                                        boolean condition = checkLockedItem(cname);

                                                        if(condition == false) {

                                                            try {
                                                                // Saves the JSON_Category at the list's current
                                                                // selection, which is still the row key 2 was
                                                                // pressed on unless the selection moved while the
                                                                // dialog was open.
                                                                lockedPreference.addFavorite(LockedChannels.this, GlobalVariables.locked_list.get(listView1.getSelectedItemPosition()));
                                                                Toast.makeText(LockedChannels.this,"Category Locked",Toast.LENGTH_LONG).show();
                                                                GlobalVariables.locked_list.add(GlobalVariables.locked_list.get(listView1.getSelectedItemPosition()));
                                                            } catch (IllegalStateException e) {
                                                            }catch(Exception e){
                                                            }


                                                        }
                                                        else {

                                                            try {
                                                                lockedPreference.removeFavorite(LockedChannels.this, GlobalVariables.locked_list.get(listView1.getSelectedItemPosition()));
                                                                Toast.makeText(LockedChannels.this,"Category Unlocked",Toast.LENGTH_LONG).show();
                                                            } catch (IllegalStateException e) {
                                                            }catch(Exception e){
                                                            }

                                                        }

                                                        // Restarts this screen after a correct password, so
                                                        // the changed lock shows in the list.
                                                        LockedChannels.this.startActivity(new Intent(LockedChannels.this,LockedChannels.class));

                                                    } else {
                                                        Toast.makeText(LockedChannels.this, "Wrong Password...Please Try Again", Toast.LENGTH_LONG).show();
                                                    }
                                                }


                                            }
                                        });
                                // Setting Negative "NO" Btn
                                alertDialog3.setNegativeButton("NO",
                                        new DialogInterface.OnClickListener() {
                                            // NO closes the dialog with no change to the saved
                                            // set.
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });

                                // Showing Alert Dialog
                                alertDialog3.show();


                                }
                            }, 1500);
                            }catch (IllegalStateException e) {
                            }catch(Exception e){
                             }

                            break;

                    }
                    return false;
                }
                return false;
            }

        });

        // Enter or D-pad centre opens LPlayer with the grid's selected index under "Position".
        // Only the index goes into the intent, not the channel. Returning false lets the grid
        // still handle the key.
        rView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                event.startTracking();

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    event.startTracking();
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        intent = new Intent(LockedChannels.this, LPlayer.class);
                        intent.putExtra("Position", rView.getSelectedItemPosition());
                        startActivity(intent);
                    } else  if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        intent = new Intent(LockedChannels.this, LPlayer.class);
                        intent.putExtra("Position", rView.getSelectedItemPosition());
                        startActivity(intent);
                    }
                }
                return false;
            }
        });

        // Focus is asked for again after all listeners are attached, before the tasks start
        // loading.
        listView1.requestFocus();
        // execute() runs AsyncTasks one after another on a single background thread by default.
        // Get_All_Channels' background work therefore starts after Get_Details'. Both read the
        // file on their own.
        new Get_Details().execute();
        new Get_All_Channels().execute();

    }

    /**
     * Reads all of file1.json from the app's private files directory into a String using the
     * platform default charset. Any exception yields "", which the JSONObject constructor rejects
     * with JSONException. Callers then stop with whatever their lists already hold, which on an
     * unreadable file is nothing.
     */
    public String mReadJsonData() {
        String jsonStr = "";
        try{
            File f = new File(getFilesDir().getPath() + "/file1.json");
            FileInputStream is = new FileInputStream(f);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            jsonStr = new String(buffer);

        }

        catch (IOException e) {
        }catch(Exception e){
        }

        return jsonStr;
    }

    /**
     * Loads the grid for the category at the given adapter index. It does what the list's centre
     * and Enter keys do, with an explicit index instead of the current selection.
     */
    public void ListClick(int index) {
        cname = myadapter.getItem(index).toString();
        new Get_Channels().execute();
    }

    /**
     * Linear scan of the saved locked categories using exact, case-sensitive name equality. A null
     * list, meaning nothing saved, gives false. Example: with "Sports" saved, "sports" returns
     * false. It is called for each JSON entry by the loading tasks, so the saved set is read once
     * per entry.
     */
    public boolean checkLockedItem(String search_string) {
        boolean exist = false;
        List<JSON_Category> locked_categories = lockedPreference.getFavorites(LockedChannels.this);

        if (locked_categories != null) {
            for (JSON_Category value : locked_categories){
                if (value.getName().equals(search_string)) {
                    exist = true;
                    break;
                }
            }
        }

        return exist;
    }

    /**
     * Back opens SettingsPage with NEW_TASK instead of the default behaviour. super is not called,
     * so this activity is not finished here.
     */
    @Override
    public void onBackPressed(){
        Intent intent = new Intent(this,SettingsPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }
    /**
     * Filters GlobalVariables.all_channels by substring and copies the matches into a list of its
     * own, which becomes locked_category for the grid when it finishes. Each keystroke in the
     * search box starts a new instance.
     */
    class Search extends AsyncTask<Void, Void, Void> {
        /**
         * Captured when the task object is built on the UI thread, so typing after that does not
         * change this search. It is uppercased because Get_All_Channels stores names in upper
         * case. Example: "news" becomes "NEWS" and matches "SKY NEWS".
         */
        String SearchText = searchtext.getText().toString().toUpperCase();
        // This search's own matches. A search started while another runs (each keystroke starts
        // one) never adds to the other's list.
        List<Channels> found = new ArrayList<Channels>();

        @Override
        protected void onPreExecute() {
            // A new list replaces the one the grid adapter points at, before the grid is hidden. An
            // empty query matches every channel, because contains("") is always true.
            GlobalVariables.locked_category = new ArrayList<Channels>();
            progress.setVisibility(View.VISIBLE);
            rView.setVisibility(GridView.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Any exception during the scan posts the toast. A scan with zero matches throws
            // nothing, so it shows an empty grid instead of a toast.
            try {
                int searchListLength = GlobalVariables.all_channels.size();
                for (int i = 0; i < searchListLength; i++) {

                    // contains is case-sensitive, so matching ignores case only because both sides
                    // are upper case.
                    if (GlobalVariables.all_channels.get(i).getName().contains(SearchText)) {

                        // Each match is copied field by field into a new Channels, so the grid
                        // list holds separate objects from the pool.
                        Channels obj = new Channels();

                        obj.setName(GlobalVariables.all_channels.get(i).getName());
                        obj.setCategory(GlobalVariables.all_channels.get(i).getCategory());
                        obj.setIcon(GlobalVariables.all_channels.get(i).getIcon());
                        obj.setLive(GlobalVariables.all_channels.get(i).getLive());
                        obj.setType(GlobalVariables.all_channels.get(i).getType());
                        obj.setID(GlobalVariables.all_channels.get(i).getID());

                        found.add(obj);
                    }
                }



            } catch (Exception e) {
                // A toast can only be made on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(LockedChannels.this, "Not Found", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Publishes this search's matches as the grid list.
            GlobalVariables.locked_category = found;
            progress.setVisibility(View.GONE);
            rView.setVisibility(GridView.VISIBLE);
            // Sorted by name ignoring case, since the pool order follows the JSON object's keys.
            Collections.sort(GlobalVariables.locked_category, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    Channels p1 = (Channels) o1;
                    Channels p2 = (Channels) o2;
                    return p1.getName().compareToIgnoreCase(p2.getName());
                }
            });
            rcAdapter = new GridViewAdapter(GlobalVariables.locked_category, LockedChannels.this);
            rView.setAdapter(rcAdapter);
            // Focus moves to the grid when each search finishes.
            rView.requestFocus();
        }
    }

    /**
     * Rebuilds GlobalVariables.locked_list from categories.live in file1.json. It keeps, in file
     * order, only categories whose name is in the saved locked set, each flagged with setLock(1).
     * A modal, non-cancelable ProgressDialog covers the work.
     */
    class Get_Details extends AsyncTask<Void, Void, Void> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd= ProgressDialog.show(LockedChannels.this, "", "Refreshing Categories...", true);
            pd.setCancelable(false);
            // A fresh list is assigned before the background work starts. The adapter created in
            // doInBackground wraps this same list, so the entries added after it are in place when
            // it is bound.
            GlobalVariables.locked_list = new ArrayList<JSON_Category>();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try

            {
                // The adapter is created in the background, but it is attached in onPostExecute on
                // the UI thread.
                // Bound even when the file cannot be read or parsed, so the list's key listeners never
                // meet a null adapter.
                myadapter = new MyListAdapter(GlobalVariables.locked_list, LockedChannels.this);
                String response = mReadJsonData();

                //Creating JSONObject from response
                JSONObject jsonObj = new JSONObject(response);

                //Creating JSONArray of categories
                JSONArray jsonarray = jsonObj.getJSONObject("categories").getJSONArray("live");


                for (int i = 0; i < jsonarray.length(); i++) {
                    JSON_Category obj = new JSON_Category();
                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                    // getString throws if any of these three keys is missing. That ends the loop
                    // at that entry, and earlier matches remain.
                    String cat_name = jsonObject.getString("category_name");
                    String cat_id= jsonObject.getString("category_id");
                    String parent_id = jsonObject.getString("parent_id");

                    obj.setName(cat_name);
                    obj.setID(cat_id);
                    obj.setParentID(parent_id);

                    // Only categories already saved as locked are listed, which is why unlocking
                    // one removes it on the next reload.
                    boolean condition = checkLockedItem(cat_name);

                    if(condition) {

                        obj.setLock(1);
                        GlobalVariables.locked_list.add(obj);
                    }


                }




            } catch (JSONException e) {

            }catch(Exception e){
                pd.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismissed and bound on the UI thread after the background work, whether it finished
            // or stopped early.
            pd.dismiss();
            listView1.setAdapter(myadapter);
        }
    }
    /**
     * Fills all_channels, the pool Search scans, with every channel whose category name is
     * currently locked. Its onPostExecute does nothing, so the grid is not shown until a category
     * is chosen or a search runs.
     */
    class Get_All_Channels extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A fresh pool each run, so repeated runs never append to an older pool.
            GlobalVariables.all_channels = new ArrayList<Channels>();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try

            {
                String response = mReadJsonData();

                //Creating JSONObject from response
                JSONObject jsonObj = new JSONObject(response);
                // available_channels is an object keyed by stream, walked key by key. Its order is
                // not relied on, because Search and Get_Channels sort their results.
                JSONObject catobject = jsonObj.getJSONObject("available_channels");
                Iterator<String> keysIterator = catobject.keys();

                while (keysIterator.hasNext()) {
                    String keyStr = keysIterator.next();

                    JSONObject stream = catobject.getJSONObject(keyStr);

                    Channels obj = new Channels();

                    String cat_name = stream.getString("category_name");
                    // Only streams whose category is saved as locked enter the pool.
                    boolean condition = checkLockedItem(cat_name);

                    if (condition) {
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

                        // Names are stored in upper case, and Search's uppercased query relies on
                        // that.
                        obj.setName(channel_name.toUpperCase());
                        obj.setCategory(cat_name);
                        obj.setIcon(icon);
                        // A non-numeric "live" value throws NumberFormatException. The generic
                        // catch takes it, which ends the whole walk and keeps the channels added
                        // before it.
                        obj.setLive(Integer.parseInt(is_live));
                        obj.setType(type);
                        obj.setID(id);

                        // The duplicate check uses Channels' equals. Names containing five '=' or
                        // six '*' in a row are left out. Example: "===== SPORTS =====" is skipped.
                        if (!GlobalVariables.all_channels.contains(obj) && !(obj.getName().toString().contains("=====")) && !(obj.getName().toString().contains("******"))) {
                            GlobalVariables.all_channels.add(obj);
                        }
                    }}





            } catch (JSONException e) {

            }catch(Exception e){
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }
    /**
     * Refills locked_category with the streams in available_channels whose category_name equals
     * cname. It then shows them sorted in the grid, or returns focus to the list when none match.
     * It does not check whether the category is locked.
     */
    class Get_Channels extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Clears in place the list the current grid adapter may hold, and the grid is hidden
            // in the same step.
            if(GlobalVariables.locked_category != null) {
                GlobalVariables.locked_category.clear();
            }

            progress.setVisibility(View.VISIBLE);
            rView.setVisibility(GridView.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try

            {
                String response = mReadJsonData();

                //Creating JSONObject from response
                JSONObject jsonObj = new JSONObject(response);

                JSONObject catobject = jsonObj.getJSONObject("available_channels");
                Iterator<String> keysIterator = catobject.keys();

                while (keysIterator.hasNext()) {
                    String keyStr = keysIterator.next();

                    JSONObject stream = catobject.getJSONObject(keyStr);

                    Channels obj = new Channels();

                    String cat_name = stream.getString("category_name");

                    // Exact, case-sensitive comparison with the chosen category string.
                    if (cat_name.equals(cname)) {

                        String id = stream.getString("stream_id");
                        String type = stream.getString("type_name");
                        String is_live = stream.getString("live");
                        String channel_name = stream.getString("name");
                        channel_name.replace("*", "");
                        channel_name.replace("=", "");
                        channel_name.replace("/", "");
                        channel_name.replace("$", "");
                        channel_name.replace("#", "");
                        channel_name.replace("+", "");
                        String icon = stream.getString("stream_icon");

                        // Names are uppercased as in Get_All_Channels, so the grid and the search
                        // pool show names the same way.
                        obj.setName(channel_name.toUpperCase());
                        obj.setCategory(cat_name);
                        obj.setIcon(icon);
                        obj.setLive(Integer.parseInt(is_live));
                        obj.setType(type);
                        obj.setID(id);

                        // Same duplicate and separator-name filter as the search pool.
                        if (!GlobalVariables.locked_category.contains(obj) && !(obj.getName().toString().contains("=====")) && !(obj.getName().toString().contains("******"))) {
                            GlobalVariables.locked_category.add(obj);
                        }


                    }
                }



            } catch (JSONException e) {

            }catch(Exception e){

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progress.setVisibility(View.GONE);
            // No matches leave the grid hidden and send focus back to the list. This happens, for
            // example, with a category that has no streams or a file that cannot be read.
            if (GlobalVariables.locked_category.size() == 0) {
                listView1.requestFocus();
            } else {
                rView.setVisibility(GridView.VISIBLE);

                Collections.sort(GlobalVariables.locked_category, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        Channels p1 = (Channels) o1;
                        Channels p2 = (Channels) o2;
                        return p1.getName().compareToIgnoreCase(p2.getName());
                    }
                });

                // A new adapter is bound each time, over the list just filled and sorted.
                rcAdapter = new GridViewAdapter(GlobalVariables.locked_category, LockedChannels.this);
                rView.setAdapter(rcAdapter);


                rView.requestFocus();

            }
        }
    }


}
