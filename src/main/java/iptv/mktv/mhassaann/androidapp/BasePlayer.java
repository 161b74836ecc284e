/*
 * Plays one stream of a shared GlobalVariables list full-screen and, on demand, lays two lists
 * over it for switching stream or category. onCreate builds both adapters, routes touch and D-pad
 * to ChannelClick and ListClick, then plays the stream at the intent's "Position". Overlay
 * visibility is the only mode state: showOverlay sets it and moves focus, and onBackPressed reads
 * listView1's visibility to choose between hiding the overlay and leaving. ListClick and
 * readCategories both parse file1.json afresh through mReadJsonData. ListClick refills list() in
 * place, so the stream rows and later play calls see the new category.
 */
package iptv.mktv.mhassaann.androidapp;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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

/**
 * What MainActivity, LPlayer and VPlayer share, on the layout activity_vplayer: the stream of the
 * item at extra "Position" plays in videoView1; centre/enter on the video shows the overlay with
 * the streams (listView1) and the categories of file1.json (listView2); back hides it, or leaves.
 * A subclass gives its stream list, its category kind ("live" or "movie"), whether it shows the
 * locked or the unlocked categories, and, for movies, its URL.
 */
abstract class BasePlayer extends AppCompatActivity {
    /**
     * Key of the array under "categories" in file1.json that readCategories reads, "live" or
     * "movie".
     */
    private final String categoryType;
    /**
     * Lock state a category must have to be listed: readCategories keeps a category only when
     * checkLockedItem(name) equals this.
     */
    private final boolean locked;
    ListView listView1, listView2;
    ScalableVideoView videoView;
    ChannelListAdapter adapter;
    MyListAdapter2 myadapter;
    LockedPreference lockedPreference;
    /**
     * Index into list() of the stream last passed to play.
     */
    public int position = 0;

    BasePlayer(String categoryType, boolean locked) {
        this.categoryType = categoryType;
        this.locked = locked;
    }

    /** The streams this player plays; "Position" and the overlay rows index into it. */
    abstract List<Channels> list();

    /**
     * Live URL built from the account in GlobalVariables and the stream ID with a ".ts" suffix;
     * VPlayer overrides it for movies.
     */
    String url(Channels channel) {
        return "http://stream-host.example:2500/live/" + GlobalVariables.User_Name + "/" + GlobalVariables.Pass_Word + "/" + channel.getID() + ".ts";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_vplayer);
        lockedPreference = new LockedPreference();
        videoView = (ScalableVideoView) findViewById(R.id.videoView1);
        listView1 = (ListView) findViewById(R.id.listView1);
        listView2 = (ListView) findViewById(R.id.listView2);
        adapter = new ChannelListAdapter(list(), this);
        listView1.setAdapter(adapter);
        // Categories are read once here, so a lock change shows only when the activity is created
        // again.
        myadapter = new MyListAdapter2(readCategories(), this);
        listView2.setAdapter(myadapter);

        // Touch reaches ChannelClick/ListClick through the adapters' rows; the D-pad through these.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                ChannelClick(pos);
            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                ListClick(pos);
            }
        });
        videoView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down is taken, so one press opens the overlay once; other keys
                // return false so the VideoView keeps its own handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    showOverlay(true);
                    return true;
                }
                return false;
            }
        });
        // Focus starts on the video so the first centre or enter reaches the key listener.
        videoView.requestFocus();
        play(getIntent().getIntExtra("Position", 0));
    }

    /**
     * pos must index list(); list().get throws otherwise, e.g. on an empty list with the default
     * Position 0.
     */
    void play(int pos) {
        position = pos;
        videoView.setVideoURI(Uri.parse(url(list().get(pos))));
        videoView.start();
    }

    /**
     * When shown, the stream rows take focus so the D-pad moves through them; when hidden, focus
     * returns to the video so centre can reopen the overlay.
     */
    void showOverlay(boolean show) {
        listView1.setVisibility(show ? View.VISIBLE : View.GONE);
        listView2.setVisibility(show ? View.VISIBLE : View.GONE);
        (show ? listView1 : videoView).requestFocus();
    }

    public void ChannelClick(int pos) {
        play(pos);
        showOverlay(false);
    }

    /** Replaces the player's list with the streams of the category at pos, sorted by name. */
    public void ListClick(int pos) {
        // The row's toString is matched exactly against each stream's category_name.
        String cname = myadapter.getItem(pos).toString();
        List<Channels> channels = list();
        // Cleared before parsing, so a catalogue that cannot be read or parsed leaves the list
        // empty rather than showing the old category.
        channels.clear();
        try {
            // available_channels is an object keyed per stream, not an array, so its keys are
            // walked; org.json gives them in no set order, and the sort below fixes the order.
            JSONObject streams = new JSONObject(mReadJsonData()).getJSONObject("available_channels");
            Iterator<String> keys = streams.keys();
            while (keys.hasNext()) {
                JSONObject stream = streams.getJSONObject(keys.next());
                if (!stream.getString("category_name").equals(cname)) {
                    continue;
                }
                Channels obj = new Channels();
                // Names are upper-cased, so the sort and any later name match see upper case only.
                obj.setName(stream.getString("name").toUpperCase());
                obj.setCategory(cname);
                obj.setIcon(stream.optString("stream_icon"));
                obj.setLive(stream.optInt("live"));
                obj.setType(stream.optString("type_name"));
                // getString throws on a missing name or stream_id and ends the whole walk; the
                // streams added so far are still sorted and shown.
                obj.setID(stream.getString("stream_id"));
                obj.setExtension(stream.optString("container_extension"));
                // contains uses Channels.equals, so a second entry with an already added stream_id
                // is dropped; names containing "=====" or "******" are left out.
                if (!channels.contains(obj) && !obj.getName().contains("=====") && !obj.getName().contains("******")) {
                    channels.add(obj);
                }
            }
        } catch (JSONException e) {
        }
        // Case-insensitive by name: "ITV 1", "BBC ONE", "CHANNEL 4" come out as BBC ONE, CHANNEL
        // 4, ITV 1.
        Collections.sort(channels, new Comparator<Channels>() {
            @Override
            public int compare(Channels c1, Channels c2) {
                return c1.getName().compareToIgnoreCase(c2.getName());
            }
        });
        // Redraws listView1's rows from the refilled list.
        adapter.notifyDataSetChanged();
        // Focus goes to the stream rows so the next centre picks one of them.
        listView1.requestFocus();
    }

    /** The categories of this player's kind whose lock state (LockedPreference) is the player's. */
    List<JSON_Category> readCategories() {
        List<JSON_Category> categories = new ArrayList<>();
        try {
            // Expects categories.<categoryType> to be an array of objects with category_name,
            // category_id and parent_id; a missing key ends the loop and the categories collected
            // so far are returned.
            JSONArray array = new JSONObject(mReadJsonData()).getJSONObject("categories").getJSONArray(categoryType);
            for (int i = 0; i < array.length(); i++) {
                JSONObject category = array.getJSONObject(i);
                String name = category.getString("category_name");
                // Each category costs one read of the stored locked list through checkLockedItem.
                if (checkLockedItem(name) == locked) {
                    // The fourth argument carries the player's lock flag as 1 or 0.
                    categories.add(new JSON_Category(category.getString("category_id"), name, category.getString("parent_id"), locked ? 1 : 0));
                }
            }
        } catch (JSONException e) {
        }
        return categories;
    }

    public boolean checkLockedItem(String lockedCategory) {
        // Reads the stored locked categories on every call; null counts as none locked.
        List<JSON_Category> categories = lockedPreference.getFavorites(this);
        if (categories != null) {
            for (JSON_Category category : categories) {
                // Exact, case-sensitive name match.
                if (category.getName().equals(lockedCategory)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String mReadJsonData() {
        // try-with-resources closes the stream on both the return and the exception path.
        try (FileInputStream is = new FileInputStream(new File(getFilesDir(), "file1.json"))) {
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            return new String(buffer);
        } catch (IOException e) {
            // A missing or unreadable file gives back an empty string, which the JSON callers fail
            // to parse, so their lists stay empty.
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        // listView1's visibility stands for the overlay being open.
        if (listView1.getVisibility() == View.VISIBLE) {
            showOverlay(false);
        } else {
            super.onBackPressed();
        }
    }
}
