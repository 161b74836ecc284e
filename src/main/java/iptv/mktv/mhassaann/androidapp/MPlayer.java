/*
 * Plays movie streams on a screen driven by D-pad keys and clicks, with a category list and a
 * channel list that appear over the video. Get_Details reads categories from a cached JSON file
 * and keeps only names found in the locked preference. Choosing a category sets cname, and
 * Get_Channels then refills GlobalVariables.locked_mcategory with that category's streams, sorted
 * by name. Choosing a channel, stepping with left or right, or using the next or back buttons sets
 * position, builds videourl from the stored user name, password, stream ID and extension, and
 * calls PlayVideo. Each switch shows the shared buffering dialog, which the prepared or error
 * listener dismisses or a 15-second timeout replaces with an alert, while flag and is_pause carry
 * list visibility and pause state between the many key and click handlers.
 */
package iptv.mktv.mhassaann.androidapp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns one ScalableVideoView and tracks the playing entry as an index into
 * GlobalVariables.locked_mcategory; clicks on its controls arrive through onClick, while key
 * presses go to per-view listeners set up in onCreate.
 */
public class MPlayer extends AppCompatActivity implements View.OnClickListener {
    private ListView listView1, listView2;
    Button Next, Record, Back;
    private Button Play, Pause, Reset;
    ImageView bgimage;
    private FrameLayout back_layout;
    private FrameLayout pause_layout, play_layout, next_layout;
    /**
     * Static and shared by every switch path: each switch replaces it with a new dialog, and the
     * prepared and error listeners and the timeout runnables all act on whichever dialog this
     * holds when they run, not the one that was showing when they were posted.
     */
    private static ProgressDialog progressDialog;
    FrameLayout Frame;
    LinearLayout Button_Layout, channellist, favlist;
    TextView statustext, channelname, timer;
    /**
     * Carries the 15-second timeout runnables posted by channel switches; nothing removes them, so
     * each pending one still fires and checks whether the current dialog is showing.
     */
    private Handler pdCanceller = new Handler();
    /**
     * Adapter for the channel list; its item text at an index is used as the stream ID, and it is
     * rebuilt on GlobalVariables.locked_mcategory after every category load, so a list index
     * equals the same entry's index in that global list.
     */
    private ChannelListAdapter adapter;
    /**
     * Last path handed to the view by playVideo; a later call with the same path resumes instead
     * of reloading.
     */
    private String current;
    /**
     * Source of the category names that Get_Details lets through; see checkLockedItem.
     */
    LockedPreference lockedPreference;
    private SeekBar seekBar;
    /**
     * Initial value on the live path; onCreate replaces it with a movie URL before the first
     * PlayVideo call, and every switch path rebuilds it before playing.
     */
    String videourl = "http://stream-host.example:2500/live/" + GlobalVariables.User_Name + "/" + GlobalVariables.Pass_Word + "/";
    /**
     * Categories parsed by Get_Details, filled on the background thread and shown by listView2
     * once onPostExecute binds myadapter; nothing here clears it, so it only grows.
     */
    List<JSON_Category> post_list = new ArrayList<JSON_Category>();
    /**
     * Adapter over post_list for the category list; its item text is the category name that is
     * compared with cname.
     */
    MyListAdapter2 myadapter;
    List<String> playlist = new ArrayList<>();
    ScalableVideoView videoView;
    public int counter = 0;
    /**
     * Overlay state for the two lists: 0 while they are hidden, 1 while shown; the Frame and video
     * handlers read it to decide whether a key or click opens or closes them.
     */
    public int flag = 0;
    /**
     * Pause state shared by the pause controls: 0 means the next press pauses, 1 means it resumes;
     * the Play button sets it back to 0.
     */
    public int is_pause = 0;
    SharedPreference sharedPreference;
    /**
     * Uptime reading that the timer counts from; the label shows timeSwapBuff plus the uptime
     * elapsed since this value.
     */
    private long startTime = 0L;
    private Handler customHandler = new Handler();
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    /**
     * Index of the playing entry in GlobalVariables.locked_mcategory; left, right, next and back
     * check it stays within 0 to size minus 1 before stepping, while list selections copy the list
     * index straight in.
     */
    public int position = 0;
    /**
     * Name of the category whose channels fill the channel list; it starts empty so the first
     * category chosen differs and triggers a load, and choosing the same category again skips
     * reloading.
     */
    public String cname = "";

    // Updates the elapsed-time label and reschedules itself
    private Runnable updateTimerThread = new Runnable() {
        @Override
        public void run() {
            // Milliseconds since startTime on the uptime clock, which does not count deep sleep
            // and is not moved by wall-clock changes.
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            // Example: updatedTime 125400 gives secs 125, then mins 2 and secs 5, shown as "2:05";
            // %02d pads the seconds to two digits.
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            int milliseconds = (int) (updatedTime % 1000);
            timer.setText(mins + ":" + String.format("%02d", secs));
            // Posting itself again with no delay makes the label refresh on each pass of the main
            // thread's message queue.
            customHandler.postDelayed(this, 0);
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply every view id looked up below; findViewById gives null for a
        // missing id and the later calls on that view would throw.
        setContentView(R.layout.activity_vplayer);
        lockedPreference = new LockedPreference();

        // ChannelList
        listView1 = (ListView) findViewById(R.id.listView1);
        // Bound first to whatever GlobalVariables.locked_mcategory already holds when the activity
        // opens; Get_Channels swaps in a new adapter after each category load.
        adapter = new ChannelListAdapter(GlobalVariables.locked_mcategory, this);
        listView1.setAdapter(adapter);

        listView2 = (ListView) findViewById(R.id.listView2);
        channelname = (TextView) findViewById(R.id.channelname);
        // Loads the categories off the main thread; listView2 stays empty until the task's
        // onPostExecute binds myadapter.
        new Get_Details().execute();
        // Category list
        listView2.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Perform action on key press
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            // String.matches treats the item text as a regular expression over
                            // cname; for plain names it acts as equality, so selecting the
                            // category already loaded does nothing.
                            if (!cname.matches(myadapter.getItem(listView2.getSelectedItemPosition()).toString())) {
                                cname = myadapter.getItem(listView2.getSelectedItemPosition()).toString();
                                // Get_Channels clears the global channel list at once on the main
                                // thread, then refills, sorts and rebinds it when the background
                                // read ends.
                                new Get_Channels().execute();
                            }
                            break;
                        // The D-pad center key gets the same handling as ENTER.
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            if (!cname.matches(myadapter.getItem(listView2.getSelectedItemPosition()).toString())) {
                                cname = myadapter.getItem(listView2.getSelectedItemPosition()).toString();
                                new Get_Channels().execute();
                            }
                            break;
                    }
                }
                // Returning false even for handled keys lets the ListView also process the event,
                // so the arrows still move its selection.
                return false;
            }
        });
        seekBar = (SeekBar) findViewById(R.id.seekBar1);
        // Screen brightness in Settings.System runs from 0 to 255, so one step of the bar is one
        // brightness level.
        seekBar.setMax(255);
        // Falls back to index 1 when the intent carries no Position extra;
        // GlobalVariables.locked_mcategory must hold an entry at that index, since the next line
        // reads it outside any try.
        position = getIntent().getIntExtra("Position", 1);
        // Example: an entry with ID 42 and extension mp4 gives a URL ending in
        // /movie/<user>/<password>/42.mp4, built from GlobalVariables.User_Name and Pass_Word.
        videourl = "http://stream-host.example:2500/movie/" + GlobalVariables.User_Name + "/" + GlobalVariables.Pass_Word + "/" + GlobalVariables.locked_mcategory.get(position).getID() + "." + GlobalVariables.locked_mcategory.get(position).getExtension();
        float curBrightnessValue = 0;
        try {
            // If the setting is absent the exception leaves the value at 0, and the bar starts at
            // its left end.
            curBrightnessValue = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        int screen_brightness = (int) curBrightnessValue;
        seekBar.setProgress(screen_brightness);
        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    // Holds the latest value so that the system setting is written once, when the
                    // touch is released, instead of on every step of the drag.
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        progress = progresValue;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Writes the system-wide brightness, not just this window's; Android
                        // allows it only when the app holds the permission to modify system
                        // settings.
                        android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, progress);
                    }
                });

        videoView = (ScalableVideoView) findViewById(R.id.videoView1);
        // Focus starts on the video so that its key listener receives the first arrow presses.
        videoView.requestFocus();
        // Key map while the video has focus: left and right step through the channel list, up
        // shows the button bar with focus on pause, center and enter open both lists, and down
        // toggles them using flag.
        videoView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Perform action on key press
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            ChannelLeft();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            ChannelRight();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            Button_Layout.setVisibility(View.VISIBLE);
                            pause_layout.requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            listView2.setVisibility(View.VISIBLE);
                            listView1.setVisibility(View.VISIBLE);
                            listView1.requestFocus();
                            channelname.setVisibility(View.GONE);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if(flag == 0) {
                                listView1.setVisibility(View.VISIBLE);
                                listView2.setVisibility(View.VISIBLE);
                                channelname.setVisibility(View.GONE);
                                flag = 1;
                                // break leaves the switch and reaches the final return false, so
                                // unlike the other keys the down press is not consumed and default
                                // handling may also see it.
                                break;
                            }
                            else {
                                listView1.setVisibility(View.GONE);
                                listView2.setVisibility(View.GONE);
                                videoView.requestFocus();
                                channelname.setVisibility(View.GONE);
                                flag = 0;
                                break;
                            }
                        case KeyEvent.KEYCODE_ENTER:
                            listView2.setVisibility(View.VISIBLE);
                            listView1.setVisibility(View.VISIBLE);
                            listView1.requestFocus();
                            channelname.setVisibility(View.GONE);
                            return true;
                    }
                }
                return false;
            }
        });
        bgimage = (ImageView) findViewById(R.id.bgimage);
        bgimage.setVisibility(View.GONE);
        Button_Layout = (LinearLayout) findViewById(R.id.ButtonLayout);
        channellist = (LinearLayout) findViewById(R.id.channellist);
        favlist = (LinearLayout) findViewById(R.id.favlist);
        timer = (TextView) findViewById(R.id.timer);
        Frame = (FrameLayout) findViewById(R.id.Frame);
        // Handles keys while the channel list has focus: enter and center play the selected entry,
        // and right closes the lists and gives focus back to the video.
        listView1.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Perform action on key press
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            // The adapter's item text is taken as the stream ID for the URL, while
                            // position is the same index in the global list, which lines up
                            // because the adapter wraps that list.
                            String streamId = adapter.getItem(listView1.getSelectedItemPosition()).toString();
                            position = listView1.getSelectedItemPosition();
                            String channel = listView1.getSelectedItem().toString();
                            for (int i = 0; i < GlobalVariables.locked_mcategory.size(); i++) {
                                // Finds the entry whose ID matches the selected item's text, again
                                // with matches as a regular expression, and keeps the name of the
                                // last match for the banner.
                                if (GlobalVariables.locked_mcategory.get(i).getID().matches(channel)) {
                                    channelname.setText("You are watching " + GlobalVariables.locked_mcategory.get(i).getName());
                                }
                            }
                            try {
                                // Shown before the old stream stops; the prepared or error
                                // listener set in PlayVideo dismisses it, and because it is
                                // cancelable the user can also close it with back.
                                progressDialog = ProgressDialog.show(MPlayer.this, "", "Buffering the movie...", true);
                                progressDialog.setCancelable(true);
                                Runnable progressRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Fires 15 seconds after the switch: if the dialog is
                                        // still up, neither listener has run, so it is swapped for
                                        // an alert; once the dialog is dismissed or cancelled,
                                        // nothing is shown.
                                        try {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MPlayer.this);

                                                // set title
                                                alertDialogBuilder.setTitle("Message!");

                                                // set dialog message
                                                alertDialogBuilder
                                                        .setMessage("Movie temporarily Unavailable!")
                                                        .setCancelable(false)
                                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {

                                                            }
                                                        });

                                                // create alert dialog
                                                AlertDialog alertDialog = alertDialogBuilder.create();

                                                // show it
                                                alertDialog.show();
                                            }
                                        } catch (android.view.WindowManager.BadTokenException e) {
                                            //nothing
                                        } catch (Exception e) {
                                            //nothing
                                        }
                                    }
                                };
                                // 15000 ms is counted from the switch itself, whatever time the
                                // stream actually needs to prepare.
                                pdCanceller.postDelayed(progressRunnable, 15000);
                                // Stops and rewinds the current stream before the view is pointed
                                // at the new URL.
                                videoView.stopPlayback();
                                videoView.seekTo(0);
                                videoView = null;
                                // Looks up the same layout id again, so the field once more refers
                                // to the view on screen, whose listeners stay attached.
                                videoView = (ScalableVideoView) findViewById(R.id.videoView1);
                                videoView.requestFocus();
                                // Uses the extension of the entry at the selected index, so that
                                // index and the adapter item must describe the same stream.
                                videourl = "http://stream-host.example:2500/movie/" + GlobalVariables.User_Name + "/" + GlobalVariables.Pass_Word + "/" + streamId + "." + GlobalVariables.locked_mcategory.get(position).getExtension();
                                listView1.setVisibility(View.GONE);
                                listView2.setVisibility(View.GONE);
                                channelname.setVisibility(View.VISIBLE);
                                // The banner stays visible for 6000 ms after the switch, then this
                                // delayed runnable hides it.
                                Handler handler1 = new Handler();
                                handler1.postDelayed(new Runnable() {
                                    @Override
                                    public void run() { // <-- this method is inherited by Runnable implementation.
                                        channelname.setVisibility(View.GONE);
                                    }
                                }, 6000);
                                videoView.requestFocus();
                                // Only sets the URI and the listeners; playback begins when the
                                // prepared listener runs.
                                PlayVideo();
                            } catch (Exception e) {
                                Toast.makeText(MPlayer.this, "Error", Toast.LENGTH_LONG).show();
                            }

                            return true;
                        // Same sequence as ENTER for the D-pad center key, with its own local
                        // names because all cases of one switch share a single scope.
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            String streamId2 = adapter.getItem(listView1.getSelectedItemPosition()).toString();
                            position = listView1.getSelectedItemPosition();
                            String channel2 = listView1.getSelectedItem().toString();
                            for (int i = 0; i < GlobalVariables.locked_mcategory.size(); i++) {
                                if (GlobalVariables.locked_mcategory.get(i).getID().matches(channel2)) {
                                    channelname.setText("You are watching " + GlobalVariables.locked_mcategory.get(i).getName());
                                }
                            }
                            try {
                                progressDialog = ProgressDialog.show(MPlayer.this, "", "Buffering the movie...", true);
                                progressDialog.setCancelable(true);
                                Runnable progressRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MPlayer.this);

                                                // set title
                                                alertDialogBuilder.setTitle("Message!");

                                                // set dialog message
                                                alertDialogBuilder
                                                        .setMessage("Movie temporarily Unavailable!")
                                                        .setCancelable(false)
                                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {

                                                            }
                                                        });

                                                // create alert dialog
                                                AlertDialog alertDialog = alertDialogBuilder.create();

                                                // show it
                                                alertDialog.show();
                                            }
                                        } catch (android.view.WindowManager.BadTokenException e) {
                                            //nothing
                                        } catch (Exception e) {
                                            //nothing
                                        }
                                    }
                                };
                                pdCanceller.postDelayed(progressRunnable, 15000);
                                videoView.stopPlayback();
                                videoView.seekTo(0);
                                videoView = null;
                                videoView = (ScalableVideoView) findViewById(R.id.videoView1);
                                videoView.requestFocus();
                                videourl = "http://stream-host.example:2500/movie/" + GlobalVariables.User_Name + "/" + GlobalVariables.Pass_Word + "/" + streamId2 + "." + GlobalVariables.locked_mcategory.get(position).getExtension();
                                listView1.setVisibility(View.GONE);
                                listView2.setVisibility(View.GONE);
                                channelname.setVisibility(View.VISIBLE);
                                Handler handler1 = new Handler();
                                handler1.postDelayed(new Runnable() {
                                    @Override
                                    public void run() { // <-- this method is inherited by Runnable implementation.
                                        channelname.setVisibility(View.GONE);
                                    }
                                }, 6000);
                                videoView.requestFocus();
                                PlayVideo();
                            } catch (Exception e) {
                                Toast.makeText(MPlayer.this, "Error", Toast.LENGTH_LONG).show();
                            }

                            return true;
                        // Right arrow leaves the list: both lists and the banner hide and focus
                        // goes back to the video, so the video's key map applies again.
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            listView1.setVisibility(View.GONE);
                            listView2.setVisibility(View.GONE);
                            channelname.setVisibility(View.GONE);
                            videoView.requestFocus();
                            return true;
                    }
                }
                return false;
            }
        });
        // Key map for the surrounding frame; like the video's, but center and down both toggle the
        // lists through flag, and every handled key is consumed.
        Frame.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Perform action on key press
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            ChannelLeft();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            ChannelRight();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            Button_Layout.setVisibility(View.VISIBLE);
                            pause_layout.requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            if (flag == 0) {
                                listView1.setVisibility(View.VISIBLE);
                                listView2.setVisibility(View.VISIBLE);
                                flag = 1;
                                return true;
                            } else {
                                listView1.setVisibility(View.GONE);
                                listView2.setVisibility(View.GONE);
                                videoView.requestFocus();
                                flag = 0;
                                return true;
                            }
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (flag == 0) {
                                listView1.setVisibility(View.VISIBLE);
                                listView2.setVisibility(View.VISIBLE);
                                flag = 1;
                                return true;
                            } else {
                                listView1.setVisibility(View.GONE);
                                listView2.setVisibility(View.GONE);
                                videoView.requestFocus();
                                flag = 0;
                                return true;
                            }
                        // Enter only flips flag and leaves visibility as it is; the next center or
                        // down press acts on the new flag value.
                        case KeyEvent.KEYCODE_ENTER:
                            if (flag == 0) {
                                flag = 1;
                                return true;
                            } else {
                                videoView.requestFocus();
                                flag = 0;
                                return true;
                            }
                    }

                }
                return false;
            }
        });
        // The button bar starts hidden and appears only when up is pressed on the video or the
        // frame.
        Button_Layout.setVisibility(View.GONE);
        // Click listeners route to onClick, which dispatches on the view id.
        videoView.setOnClickListener(this);

        Next = (Button) findViewById(R.id.next);

        Record = (Button) findViewById(R.id.recorder);
        Back = (Button) findViewById(R.id.back);
        statustext = (TextView) findViewById(R.id.status_text);
        pause_layout = (FrameLayout)findViewById(R.id.pause_layout);
        play_layout = (FrameLayout)findViewById(R.id.play_layout);
        next_layout = (FrameLayout)findViewById(R.id.next_layout);
        back_layout = (FrameLayout)findViewById(R.id.back_layout);

        Next.setOnClickListener(this);

        Record.setOnClickListener(this);
        Frame.setOnClickListener(this);
        Play = (Button) findViewById(R.id.Play);
        Pause = (Button) findViewById(R.id.Pause);
        Reset = (Button) findViewById(R.id.Reset);

        Play.setOnClickListener(this);
        Pause.setOnClickListener(this);
        Reset.setOnClickListener(this);
        channellist.setOnClickListener(this);
        favlist.setOnClickListener(this);
        Back.setOnClickListener(this);

        // Buffering dialog for the first movie, dismissed by the prepared or error listener of the
        // PlayVideo call at the end of onCreate.
        progressDialog = ProgressDialog.show(MPlayer.this, "", "Buffering the movie...", true);
        progressDialog.setCancelable(true);
        Runnable progressRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MPlayer.this);

                        // set title
                        alertDialogBuilder.setTitle("Message!");

                        // set dialog message
                        alertDialogBuilder
                                .setMessage("Movie temporarily Unavailable!")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        alertDialog.show();
                    }
                } catch (android.view.WindowManager.BadTokenException e) {
                    //nothing
                } catch (Exception e) {
                    //nothing
                }
            }
        };
        // A separate local Handler posts this timeout, so it runs on the main thread 15 seconds
        // after onCreate even if the user has switched since, and then acts on whatever dialog is
        // current.
        Handler handler = new Handler();
        handler.postDelayed(progressRunnable, 15000);
        // The empty listener means cancelling only closes the dialog; preparation continues, and
        // the pending timeout then sees it hidden and shows no alert.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

            }
        });

        // statustext is looked up again here; both lookups use the same id and give the same view.
        statustext = (TextView) findViewById(R.id.status_text);
        // Focus highlighting: each control tints its container while focused and clears it to
        // transparent when focus leaves, so the position of focus shows on screen.
        pause_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    pause_layout.setBackgroundColor(Color.parseColor("#c0405aed"));
                }
                else if (hasFocus == false){
                    pause_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        // Play tints play_layout rather than itself, so the highlight covers the whole container.
        Play.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    play_layout.setBackgroundColor(Color.parseColor("#c0405aed"));
                }
                else if (hasFocus == false){
                    play_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        Next.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    next_layout.setBackgroundColor(Color.parseColor("#c0405aed"));
                }
                else if (hasFocus == false){
                    next_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        Back.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    back_layout.setBackgroundColor(Color.parseColor("#c0405aed"));
                }
                else if (hasFocus == false){
                    back_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        channellist.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    channellist.setBackgroundColor(Color.parseColor("#c0405aed"));
                }
                else if (hasFocus == false){
                    channellist.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        favlist.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    favlist.setBackgroundColor(Color.parseColor("#c0405aed"));
                }
                else if (hasFocus == false){
                    favlist.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        // Key map for the pause control: enter and center toggle pause through is_pause, up hides
        // the button bar and gives focus back to the video, and down is left unconsumed.
        pause_layout.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Perform action on key press
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            // First press pauses, hides this container and hands focus to Play;
                            // while paused, a press resumes and keeps focus here.
                            if (is_pause == 0) {
                                is_pause = 1;
                                if (videoView != null) {
                                    videoView.pause();
                                    statustext.setText("Pause...");
                                    play_layout.setVisibility(View.VISIBLE);
                                    Play.setVisibility(View.VISIBLE);
                                    // Focus moves to Play before this container hides, so it lands
                                    // on the visible control.
                                    Play.requestFocus();
                                    pause_layout.setVisibility(View.GONE);
                                }
                            } else {
                                is_pause = 0;
                                if (videoView != null) {
                                    videoView.start();
                                    pause_layout.requestFocus();
                                    statustext.setText("Playing...");
                                }
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            if (is_pause == 0) {
                                is_pause = 1;
                                if (videoView != null) {
                                    videoView.pause();
                                    statustext.setText("Pause...");
                                    play_layout.setVisibility(View.VISIBLE);
                                    Play.setVisibility(View.VISIBLE);
                                    Play.requestFocus();
                                    pause_layout.setVisibility(View.GONE);
                                }
                            } else {
                                is_pause = 0;
                                if (videoView != null) {
                                    videoView.start();
                                    pause_layout.requestFocus();
                                    statustext.setText("Playing...");
                                }
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            Button_Layout.setVisibility(View.GONE);
                            bgimage.setVisibility(View.GONE);
                            videoView.requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            return false;
                    }

                }
                return false;
            }
        });
        // Key map for the channel-list entry in the button bar: select opens the channel list with
        // focus in it, and up returns to the video.
        channellist.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Perform action on key press
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            listView1.setVisibility(View.VISIBLE);
                            listView1.requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            videoView.requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            listView1.setVisibility(View.VISIBLE);
                            listView1.requestFocus();
                            return true;
                    }
                }
                return false;
            }
        });
        // Select shows a confirmation toast and changes no list; up hides the button bar and
        // background image and returns focus to the video.
        favlist.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Perform action on key press
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            Toast.makeText(MPlayer.this, "Channel Added Into Favourites", Toast.LENGTH_SHORT).show();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            Button_Layout.setVisibility(View.GONE);
                            bgimage.setVisibility(View.GONE);
                            videoView.requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            Toast.makeText(MPlayer.this, "Channel Added Into Favourites", Toast.LENGTH_SHORT).show();
                            return true;
                    }
                }
                return false;
            }
        });
        // preparing video

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlayVideo();
            }
        });
    }

    /**
     * Plays the channel at the given list index for clicks, with the same steps as the key
     * handler's ENTER case: stream ID from the adapter item, extension from the global list at
     * that index.
     */
    public void ChannelClick(final int pos) {
        String streamId = adapter.getItem(pos).toString();
        position = pos;
        // getItemAtPosition reads the adapter bound to the list, which is the field adapter, so
        // this is the same text as streamId.
        String channel = listView1.getItemAtPosition(pos).toString();
        for (int i = 0; i < GlobalVariables.locked_mcategory.size(); i++) {
            if (GlobalVariables.locked_mcategory.get(i).getID().matches(channel)) {
                channelname.setText("You are watching " + GlobalVariables.locked_mcategory.get(i).getName());
            }
        }
        try {
            progressDialog = ProgressDialog.show(MPlayer.this, "", "Buffering the movie...", true);
            progressDialog.setCancelable(true);
            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MPlayer.this);

                            // set title
                            alertDialogBuilder.setTitle("Message!");

                            // set dialog message
                            alertDialogBuilder
                                    .setMessage("Movie temporarily Unavailable!")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    });

                            // create alert dialog
                            AlertDialog alertDialog = alertDialogBuilder.create();

                            // show it
                            alertDialog.show();
                        }
                    } catch (android.view.WindowManager.BadTokenException e) {
                        //nothing
                    } catch (Exception e) {
                        //nothing
                    }
                }
            };
            // Same 15-second timeout as the key paths, posted through pdCanceller.
            pdCanceller.postDelayed(progressRunnable, 15000);
            videoView.stopPlayback();
            videoView.seekTo(0);
            videoView = null;
            videoView = (ScalableVideoView) findViewById(R.id.videoView1);
            videoView.requestFocus();
            videourl = "http://stream-host.example:2500/movie/" + GlobalVariables.User_Name + "/" + GlobalVariables.Pass_Word + "/" + streamId + "." + GlobalVariables.locked_mcategory.get(position).getExtension();
            listView1.setVisibility(View.GONE);
            listView2.setVisibility(View.GONE);
            channelname.setVisibility(View.VISIBLE);
            Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() { // <-- this method is inherited by Runnable implementation.
                    channelname.setVisibility(View.GONE);
                }
            }, 6000);
            videoView.requestFocus();
            PlayVideo();
        } catch (Exception e) {
            Toast.makeText(MPlayer.this, "Error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Click counterpart of the category list's key handler: loads channels only when the chosen
     * name differs from cname.
     */
    public void ListClick(int pos) {
        if (!cname.matches(myadapter.getItem(pos).toString())) {
            cname = myadapter.getItem(pos).toString();
            new Get_Channels().execute();
        }
    }
    /**
     * Steps back one entry in GlobalVariables.locked_mcategory; at position 0 it does nothing and
     * shows no dialog. Example: position 3 becomes 2 and entry 2's URL is played.
     */
    public void ChannelLeft() {
        if (position - 1 >= 0) {
            try {

                if (position - 1 >= 0) {
                    progressDialog = ProgressDialog.show(MPlayer.this, "", "Buffering the movie...", true);
                    progressDialog.setCancelable(true);
                    Runnable progressRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MPlayer.this);

                                    // set title
                                    alertDialogBuilder.setTitle("Message!");

                                    // set dialog message
                                    alertDialogBuilder
                                            .setMessage("Movie temporarily Unavailable!")
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                }
                                            });

                                    // create alert dialog
                                    AlertDialog alertDialog = alertDialogBuilder.create();

                                    // show it
                                    alertDialog.show();
                                }
                            } catch (android.view.WindowManager.BadTokenException e) {
                                //nothing
                            } catch (Exception e) {
                                //nothing
                            }
                        }
                    };
                    pdCanceller.postDelayed(progressRunnable, 15000);
                    videoView.stopPlayback();
                    videoView.seekTo(0);
                    videoView = null;
                    videoView = (ScalableVideoView) findViewById(R.id.videoView1);
                    videoView.requestFocus();
                    // position changes after the old stream stops and before the URL is built, so
                    // the URL, status text and banner all describe the new entry.
                    position = position - 1;
                    videourl = "http://stream-host.example:2500/movie/" + GlobalVariables.User_Name + "/" + GlobalVariables.Pass_Word + "/" + GlobalVariables.locked_mcategory.get(position).getID() + "." + GlobalVariables.locked_mcategory.get(position).getExtension();
                    statustext.setText("Playing " + GlobalVariables.locked_mcategory.get(position).getName().toUpperCase());
                    // Searching by the entry's own ID finds that entry, plus any other with the
                    // same ID; the last match names the banner.
                    for (int i = 0; i < GlobalVariables.locked_mcategory.size(); i++) {
                        if (GlobalVariables.locked_mcategory.get(i).getID().matches(GlobalVariables.locked_mcategory.get(position).getID())) {
                            channelname.setText("You are watching " + GlobalVariables.locked_mcategory.get(i).getName());
                        }
                    }
                    channelname.setVisibility(View.VISIBLE);
                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() { // <-- this method is inherited by Runnable implementation.
                            channelname.setVisibility(View.GONE);
                        }
                    }, 6000);
                    // Exceptions in this path end it without a message, while ChannelRight shows
                    // an Error toast.
                    PlayVideo();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Steps forward one entry; the bound keeps position plus 1 below the list size. Example: with
     * 10 entries at position 9, 10 < 10 fails and nothing happens.
     */
    public void ChannelRight() {
        if (position + 1 < GlobalVariables.locked_mcategory.size()) {
            try {
                progressDialog = ProgressDialog.show(MPlayer.this, "", "Buffering the movie...", true);
                progressDialog.setCancelable(true);
                Runnable progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MPlayer.this);

                                // set title
                                alertDialogBuilder.setTitle("Message!");

                                // set dialog message
                                alertDialogBuilder
                                        .setMessage("Movie temporarily Unavailable!")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                            }
                                        });

                                // create alert dialog
                                AlertDialog alertDialog = alertDialogBuilder.create();

                                // show it
                                alertDialog.show();
                            }

                        } catch (android.view.WindowManager.BadTokenException e) {
                            //nothing
                        } catch (Exception e) {
                            //nothing
                        }
                    }
                };
                pdCanceller.postDelayed(progressRunnable, 15000);
                videoView.stopPlayback();
                videoView.seekTo(0);
                videoView = null;
                videoView = (ScalableVideoView) findViewById(R.id.videoView1);
                videoView.requestFocus();
                // Incremented after stopping, so the lookups below read the new entry.
                position = position + 1;
                videourl = "http://stream-host.example:2500/movie/" + GlobalVariables.User_Name + "/" + GlobalVariables.Pass_Word + "/" + GlobalVariables.locked_mcategory.get(position).getID() + "." + GlobalVariables.locked_mcategory.get(position).getExtension();
                statustext.setText("Playing " + GlobalVariables.locked_mcategory.get(position).getName().toUpperCase());
                for (int i = 0; i < GlobalVariables.locked_mcategory.size(); i++) {
                    if (GlobalVariables.locked_mcategory.get(i).getID().matches(GlobalVariables.locked_mcategory.get(position).getID())) {
                        channelname.setText("You are watching " + GlobalVariables.locked_mcategory.get(i).getName());
                    }
                }
                channelname.setVisibility(View.VISIBLE);
                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() { // <-- this method is inherited by Runnable implementation.
                        channelname.setVisibility(View.GONE);
                    }
                }, 6000);
                PlayVideo();
            } catch (Exception e) {
                Toast.makeText(MPlayer.this, "Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Click dispatch keyed on view id; it shares flag and is_pause with the key listeners, so
     * clicks and keys see the same state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Frame and video clicks toggle both lists; flag records which way the next click
            // goes.
            case R.id.Frame:
                if (flag == 0) {
                    listView1.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.VISIBLE);
                    flag = 1;
                    break;
                } else {
                    listView1.setVisibility(View.GONE);
                    listView2.setVisibility(View.GONE);
                    videoView.requestFocus();
                    flag = 0;
                    break;
                }
            case R.id.videoView1:
                if (flag == 0) {
                    listView1.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.VISIBLE);
                    flag = 1;
                    break;
                } else {
                    listView1.setVisibility(View.GONE);
                    listView2.setVisibility(View.GONE);
                    videoView.requestFocus();
                    flag = 0;
                    break;
                }

            // Back button: steps to the previous entry only while position is above 0.
            case R.id.back:
                if (position > 0) {
                    try {
                        // Not cancelable and no timeout is posted here, so only the prepared or
                        // error listener set by PlayVideo closes this dialog.
                        progressDialog = ProgressDialog.show(MPlayer.this, "", "Buffering video...", true);
                        progressDialog.setCancelable(false);
                        videoView.stopPlayback();
                        videoView.seekTo(0);
                        videoView = null;
                        videoView = (ScalableVideoView) findViewById(R.id.videoView1);
                        videoView.requestFocus();
                        position = position - 1;
                        videourl = "http://stream-host.example:2500/movie/" + GlobalVariables.User_Name + "/" + GlobalVariables.Pass_Word + "/" + GlobalVariables.locked_mcategory.get(position).getID() + "." + GlobalVariables.locked_mcategory.get(position).getExtension();
                        statustext.setText("Playing " + GlobalVariables.locked_mcategory.get(position).getName().toUpperCase());
                        PlayVideo();
                    } catch (Exception e) {
                        Toast.makeText(MPlayer.this, "Error", Toast.LENGTH_LONG).show();
                    }

                }

                break;
            // The Pause button and its container share one toggle that swaps which of the Play and
            // Pause controls is shown.
            case R.id.Pause:
            case R.id.pause_layout:
                if (is_pause == 0) {
                    is_pause = 1;
                    if (videoView != null) {
                        videoView.pause();
                        statustext.setText("Pause...");
                        Play.setVisibility(View.VISIBLE);
                        play_layout.setVisibility(View.VISIBLE);
                        Pause.setVisibility(View.GONE);
                        pause_layout.setVisibility(View.GONE);
                    }
                } else {
                    is_pause = 0;
                    if (videoView != null) {
                        videoView.start();
                        statustext.setText("Playing...");
                        Pause.setVisibility(View.VISIBLE);
                        pause_layout.setVisibility(View.VISIBLE);
                        pause_layout.requestFocus();
                    }
                }
                break;
            // Next button: same bound as ChannelRight, with the non-cancelable dialog the back
            // button uses.
            case R.id.next:
                if (position + 1 < GlobalVariables.locked_mcategory.size()) {
                    try {

                        progressDialog = ProgressDialog.show(MPlayer.this, "", "Buffering video...", true);
                        progressDialog.setCancelable(false);
                        videoView.stopPlayback();
                        videoView.seekTo(0);
                        videoView = null;
                        videoView = (ScalableVideoView) findViewById(R.id.videoView1);
                        videoView.requestFocus();
                        position = position + 1;
                        videourl = "http://stream-host.example:2500/movie/" + GlobalVariables.User_Name + "/" + GlobalVariables.Pass_Word + "/" + GlobalVariables.locked_mcategory.get(position).getID() + "." + GlobalVariables.locked_mcategory.get(position).getExtension();
                        statustext.setText("Playing " + GlobalVariables.locked_mcategory.get(position).getName().toUpperCase());
                        PlayVideo();
                    } catch (Exception e) {
                        Toast.makeText(MPlayer.this, "Error", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Resumes playback and resets is_pause, so the next pause press pauses rather than
            // resumes.
            case R.id.Play:
                if (videoView != null) {
                    videoView.start();
                    statustext.setText("Playing...");
                    is_pause = 0;
                    Pause.setVisibility(View.VISIBLE);
                    pause_layout.setVisibility(View.VISIBLE);
                    Play.setVisibility(View.GONE);
                    play_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.channellist:
                listView1.setVisibility(View.VISIBLE);
                listView1.requestFocus();
                break;
            // Starts the VideoRecorder activity over this one; the current stream is left as it
            // is.
            case R.id.recorder:
                Intent i = new Intent(this, VideoRecorder.class);
                startActivity(i);
                break;
            // Rewinds to the start; the pause state and the shown buttons stay as they are.
            case R.id.Reset:
                if (videoView != null) {
                    videoView.seekTo(0);
                }
                break;
            // Click counterpart of the favourites key: a toast only.
            case R.id.favlist:
                Toast.makeText(MPlayer.this, "Channel Added Into Favourites", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * Reads the whole cached file1.json from the app's private files directory into one string,
     * decoded with the platform default charset; any failure returns the empty string, which the
     * JSON parsers then reject.
     */
    public String mReadJsonData() { // This method is used to read the JSON file
        String data = "";
        try {
            File f = new File(getFilesDir().getPath() + "/file1.json");
            FileInputStream is = new FileInputStream(f);
            // available() is taken as the file's length and sizes the buffer for the single read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            data = new String(buffer);
        } catch (IOException e) {
        } catch (Exception e) {
        }

        return data;
    }

    /**
     * Background load of the movie categories for listView2: doInBackground fills post_list and
     * onPostExecute binds the adapter on the main thread.
     */
    class Get_Details extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Bound even when the file cannot be read or parsed, so the list's key listeners never
                // meet a null adapter.
                myadapter = new MyListAdapter2(post_list, MPlayer.this);
                String response = mReadJsonData();
                // Expects an object with categories.movie holding an array of objects with
                // category_name, category_id and parent_id; a missing key throws and ends the
                // loop, keeping only the categories added before it.
                JSONArray jsonarray = new JSONObject(response).getJSONObject("categories").getJSONArray("movie");

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSON_Category obj = new JSON_Category();
                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                    String cat_name = jsonObject.getString("category_name");
                    String cat_id = jsonObject.getString("category_id");
                    String parent_id = jsonObject.getString("parent_id");
                    // Only categories whose names are stored in the locked preference are kept,
                    // each marked with lock 1; the rest are dropped.
                    if (checkLockedItem(cat_name)) {
                        obj.setLock(1);
                        obj.setName(cat_name);
                        obj.setID(cat_id);
                        obj.setParentID(parent_id);
                        post_list.add(obj);
                    }
                }
            } catch (Exception e) {
                if (pd != null) {
                    pd.dismiss();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread, so binding here is the step that makes the list built in
            // the background visible.
            listView2.setAdapter(myadapter);

        }
    }
    /**
     * True when the name equals, case-sensitively, the name of some category in the stored list; a
     * null list gives false. Example: stored names "Action" and "Drama" pass "Drama" but not
     * "drama".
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
     * Loads the channels of category cname into GlobalVariables.locked_mcategory and rebinds
     * listView1 to them.
     */
    class Get_Channels extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing here, on the main thread before the background work starts, empties the
            // list the channel adapter still shows; the blocking dialog keeps the user off it
            // until it is refilled.
            GlobalVariables.locked_mcategory.clear();
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pd = ProgressDialog.show(MPlayer.this, null, "Please Wait ....", true, false);
            pd.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                String response = mReadJsonData();
                // Expects available_channels as an object keyed by arbitrary strings, each value a
                // stream with category_name, stream_id, type_name, live, name, stream_icon and
                // container_extension.
                JSONObject catobject = new JSONObject(response).getJSONObject("available_channels");
                Iterator<?> keysIterator = catobject.keys();
                while (keysIterator.hasNext()) {
                    String keyStr = (String) keysIterator.next();
                    JSONObject stream = catobject.getJSONObject(keyStr);
                    Channels obj = new Channels();
                    String cat_name = stream.getString("category_name");
                    // Exact, case-sensitive equality with cname picks out the category's streams.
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
                        String icon = stream.getString("stream_icon");
                        // The stored name is upper-cased, so later sorting and display use the
                        // upper-case form.
                        obj.setName(channel_name.toUpperCase());
                        obj.setCategory(cat_name);
                        obj.setIcon(icon);
                        // live must be an integer string; anything else throws
                        // NumberFormatException, which the outer catch takes, ending the loop with
                        // only the streams added so far.
                        obj.setLive(Integer.parseInt(is_live));
                        obj.setType(type);
                        obj.setID(id);
                        obj.setExtension(stream.getString("container_extension"));
                        // The duplicate test relies on Channels.equals.
                        if (!GlobalVariables.locked_mcategory.contains(obj)) {
                            // Names containing "=====" or "******" are left out of the list.
                            if (!obj.getName().toString().contains("=====")) {
                                if (!obj.getName().toString().contains("******")) {
                                    GlobalVariables.locked_mcategory.add(obj);
                                }
                            }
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
            pd.dismiss();
            // Sorts by name, ignoring case, after all streams are in, so list indices and hence
            // position refer to sorted order. Example: "ZULU" read before "ALPHA" ends up after
            // it.
            Collections.sort(GlobalVariables.locked_mcategory, new Comparator<Channels>() {
                @Override
                public int compare(Channels emp1, Channels emp2) {
                    return emp1.getName().compareToIgnoreCase(emp2.getName());
                }
            });
            // A fresh adapter on the refilled list keeps each list index equal to the global list
            // index that position relies on.
            adapter = new ChannelListAdapter(GlobalVariables.locked_mcategory, MPlayer.this);
            listView1.setAdapter(adapter);
        }
    }

    /*
     * Function to play a video URL or file
     */
    private void playVideo() {
        // Compares the requested path with current: the same path with a view present resumes
        // without reloading, a new path is recorded, resolved by getDataSource and loaded, and an
        // empty path only shows a toast; any exception stops playback.
        try {
            String videoPath = videourl;

            // No video URL/path found
            if (videoPath == null || videoPath.length() == 0) {
                Toast.makeText(MPlayer.this, "File URL/path is empty", Toast.LENGTH_LONG).show();
            } // Same video URL found
            else if (videoPath.equals(current)
                    && videoView != null) {
                // don't stop the video, continue playing
                videoView.start();
                videoView.requestFocus();
            } // different video URL found
            else {
                // current is set before resolving, so a failure in getDataSource still leaves it
                // holding the new path.
                current = videoPath;

                // url or a local path
                videoPath = getDataSource(videoPath);
                // Loads the resolved path, which for network URLs is the downloaded temporary
                // file.
                videoView.setVideoPath(videoPath);
                // start playing the video
                videoView.start();
                videoView.requestFocus();
            }
        } catch (Exception e) {
            if (videoView != null) videoView.stopPlayback();
        }
    }

    /**
     * Points the view at videourl and attaches the listeners that close the buffering dialog;
     * playback itself starts only in the prepared listener.
     */
    private void PlayVideo() {
        try {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            // The controller is built and anchored, but the view is given null, so no controller
            // bar appears and the activity's own buttons and keys drive playback.
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            Uri video = Uri.parse(videourl);
            videoView.setMediaController(null);
            // setVideoURI starts preparing the stream asynchronously; the prepared listener runs
            // on the main thread once it is ready.
            videoView.setVideoURI(video);
            videoView.requestFocus();
            videoView.setVisibility(View.VISIBLE);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer arg0) {
                    // Dismisses whichever dialog the static field holds at this moment, then
                    // starts playback.
                    progressDialog.dismiss();
                    videoView.start();
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // At the end of a movie the same videourl is set again, so it reloads and
                    // plays from the start; no buffering dialog is shown for this reload.
                    PlayVideo();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int arg1, int arg2) {
                    // Closing the dialog here makes the 15-second timeout find it hidden and show
                    // no alert.
                    progressDialog.dismiss();
                    // Handled here: false would have the view call the completion listener,
                    // which plays the failing stream again, without end.
                    Toast.makeText(MPlayer.this, "Error", Toast.LENGTH_LONG).show();
                    return true;
                }

            });

        } catch (Exception e) {
            // Any setup failure closes the dialog and ends the activity.
            progressDialog.dismiss();
            finish();
        }
    }

    /**
     * Returns non-network paths unchanged; for http or https URLs it downloads the whole body into
     * a temporary file and returns that file's path, so the caller waits for the full download.
     */
    private String getDataSource(String path) throws IOException {
        if (!URLUtil.isNetworkUrl(path)) {
            return path;
        } else {
            URL url = new URL(path);
            URLConnection cn = url.openConnection();
            cn.connect();
            InputStream stream = cn.getInputStream();
            if (stream == null)
                throw new RuntimeException("stream is null");
            // createTempFile makes a new file with this prefix and suffix in the default temporary
            // directory; deleteOnExit asks for its removal when the process exits normally.
            File temp = File.createTempFile("mediaplayertmp", "dat");
            temp.deleteOnExit();
            String tempPath = temp.getAbsolutePath();
            FileOutputStream out = new FileOutputStream(temp);
            byte[] buf = new byte[128];
            // Copies 128 bytes at a time; read returns -1 at the end of the stream, which the <= 0
            // test turns into the loop exit.
            do {
                int numread = stream.read(buf);
                if (numread <= 0)
                    break;
                out.write(buf, 0, numread);
            } while (true);
            try {
                stream.close();
            } catch (IOException ex) {
            }
            return tempPath;
        }
    }

    /**
     * Back first closes the lists when either has focus; only otherwise does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        // Handle the back button
        if (listView1.isFocused() || listView2.isFocused()) {
            listView1.setVisibility(View.GONE);
            listView2.setVisibility(View.GONE);
            videoView.requestFocus();
        } else {
            // navigateUpTo with the starting intent finishes this activity and returns to that
            // intent's target.
            navigateUpTo(getIntent());
        }
    }
}
