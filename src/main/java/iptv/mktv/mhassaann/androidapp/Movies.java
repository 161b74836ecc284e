/*
 * Shows movie streams in a four-column grid, with side entries that switch to live channels or to
 * settings. onCreate sets the shared section flags, wires focus highlighting and key handling for
 * the side entries, focuses the movies entry and starts Get_Channels. That task creates
 * GlobalVariables.movies_list on the UI thread and fills it on a worker thread from the panel's
 * JSON reply, keeping only entries whose type_name is Movies. Back on the UI thread, it builds the
 * grid adapter from that list. Going to channels or pressing back sets Channel_Selected to 1
 * before Categories opens.
 */
package iptv.mktv.mhassaann.androidapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Movies extends AppCompatActivity {
    RecyclerViewAdapter rcAdapter;
    RecyclerView rView;
    LinearLayout parent_layout, tv_layout, settings_layout, vod_layout;
    private GridLayoutManager lLayout;
    Dpad mDpad = new Dpad();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies);

        // Marks movies as the current section, so the grid's adapter opens VPlayer.
        GlobalVariables.Channel_Selected = 0;
        GlobalVariables.Movie_Selected = 1;
        GlobalVariables.Lock_Selected = 0;
        GlobalVariables.MLock_Selected = 0;

        // Empties any earlier results; onPreExecute then swaps in a fresh list anyway.
        if (GlobalVariables.movies_list != null) {
            GlobalVariables.movies_list.clear();
        }

        // Four columns per grid row.
        lLayout = new GridLayoutManager(this, 4);

        rView = (RecyclerView) findViewById(R.id.recycler_view);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);

        tv_layout = (LinearLayout) findViewById(R.id.tv_layout);
        vod_layout = (LinearLayout) findViewById(R.id.vod_layout);
        settings_layout = (LinearLayout) findViewById(R.id.settings_layout);
        parent_layout = (LinearLayout) findViewById(R.id.id_of_view);

        // Each side entry shows the focus drawable while focused and a transparent background
        // otherwise.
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

        // Switching to channels sets Channel_Selected to 1 and Movie_Selected to 0 before
        // Categories starts; the lock flags stay at the 0 set in onCreate.
        tv_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Movies.this, Categories.class);
                GlobalVariables.Channel_Selected = 1;
                GlobalVariables.Movie_Selected = 0;
                startActivity(intent);
            }
        });

        settings_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Movies.this, SettingsPage.class);
                startActivity(intent);
            }
        });

        // Center and Enter both open settings and consume the press. Any other key returns false,
        // so normal D-pad focus movement still works.
        settings_layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            Intent intent = new Intent(Movies.this, SettingsPage.class);
                            startActivity(intent);
                            return true;
                        case KeyEvent.KEYCODE_ENTER:
                            Intent myintent = new Intent(Movies.this, SettingsPage.class);
                            startActivity(myintent);
                            return true;
                    }
                }
                return false;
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

        // Makes the remote's center and enter keys on the channels entry act like a click,
        // including the flag change.
        tv_layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            Intent intent = new Intent(Movies.this, Categories.class);
                            GlobalVariables.Channel_Selected = 1;
                            GlobalVariables.Movie_Selected = 0;
                            startActivity(intent);
                            return true;
                        case KeyEvent.KEYCODE_ENTER:
                            Intent myintent = new Intent(Movies.this, Categories.class);
                            GlobalVariables.Channel_Selected = 1;
                            GlobalVariables.Movie_Selected = 0;
                            startActivity(myintent);
                            return true;
                    }
                }
                return false;
            }
        });

        // The movies entry starts focused. The fetch begins only after the grid it fills in
        // onPostExecute has been set up.
        vod_layout.requestFocus();
        new Get_Channels().execute();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish this activity here. Instead
        // movies_list is reset to an empty list and Categories starts in a new task with channels
        // selected.
        GlobalVariables.Channel_Selected = 1;
        GlobalVariables.movies_list = new ArrayList<>();
        Intent intent = new Intent(Movies.this, Categories.class);
        intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread. All three share GlobalVariables.movies_list, which onPreExecute must create before
     * the worker adds to it.
     */
    class Get_Channels extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.movies_list = new ArrayList<Channels>();

        }

        // Toasts must be shown from the UI thread
        private void showToast(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Movies.this, message, Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // The account goes in the form-encoded POST body, not in the URL, where logs and
            // proxies keep it.
            String panel_url = "http://iptv.example:2500/panel_api.php";
            try {
                URL url = new URL(panel_url);
                // setDoOutput must come before getOutputStream. Writing the body and then calling
                // getInputStream sends the request and waits for the reply.
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");

                con.setDoInput(true);
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // URLEncoder stops separators inside the values from splitting fields; for
                // example, a password a&b=c is sent as a%26b%3Dc.
                con.getOutputStream().write(("username=" + URLEncoder.encode(GlobalVariables.User_Name, "UTF-8")
                        + "&password=" + URLEncoder.encode(GlobalVariables.Pass_Word, "UTF-8")).getBytes("UTF-8"));
                InputStream IS = con.getInputStream();
                // The reply is decoded as ISO-8859-1, one character per byte. readLine drops the
                // line breaks, which JSON does not need.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(IS, "iso-8859-1"));

                String response = "";
                String newline;
                while ((newline = bufferedReader.readLine()) != null) {
                    response += newline;
                }
                bufferedReader.close();
                IS.close();
                con.disconnect();
                // Parse errors are caught here and keep the partly filled list, while connection
                // failures in the outer handlers replace it with an empty list. Either way
                // doInBackground returns normally and onPostExecute still builds the grid.
                try {
                    // The reply must be an object whose available_channels member is itself an
                    // object of streams under string keys. A missing or malformed part throws
                    // JSONException and shows the server message.
                    JSONObject jsonobject = new JSONObject(response);
                    JSONObject catobject = jsonobject.getJSONObject("available_channels");

                    Iterator iterator;
                    iterator = catobject.keys();
                    Channels obj;
                    while (iterator.hasNext()) {
                        String keyStr = (String) iterator.next();
                        JSONObject stream = catobject.getJSONObject(keyStr);
                        obj = new Channels();
                        // Any missing field in a stream throws JSONException and stops the loop,
                        // so the list keeps only the movies read before that stream.
                        String type = stream.getString("type_name");
                        // String.matches needs the whole value to fit the pattern, so only a
                        // type_name of exactly Movies is kept; for example, Movies HD is skipped.
                        if (type.matches("Movies")) {
                            String movie_name = stream.getString("name");
                            String id = stream.getString("stream_id");
                            String is_live = stream.getString("live");
                            String icon = stream.getString("stream_icon");
                            String catname = stream.getString("category_name");
                            String extension = stream.getString("container_extension");


                            obj.setName(movie_name);
                            obj.setCategory(catname);
                            obj.setIcon(icon);
                            // live must be an integer string. Otherwise NumberFormatException
                            // reaches the generic handler, and the list keeps what was read up to
                            // that point.
                            obj.setLive(Integer.parseInt(is_live));
                            obj.setType(type);
                            obj.setID(id);
                            obj.setExtension(extension);

                            // contains relies on Channels.equals to skip a repeated movie.
                            if (!GlobalVariables.movies_list.contains(obj)) {
                                GlobalVariables.movies_list.add(obj);

                            }
                        }
                    }
                } catch (JSONException e) {
                    showToast("There is some problem in server");
                } catch (Exception ex) {

                    showToast("Error");
                }
            } catch (MalformedURLException e) {
                GlobalVariables.movies_list = new ArrayList<Channels>();
                showToast("Error");
            } catch (IOException e) {
                GlobalVariables.movies_list = new ArrayList<Channels>();
                showToast("Error");
            } catch (Exception ex) {
                GlobalVariables.movies_list = new ArrayList<Channels>();
                showToast("Error");
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // The adapter gets the shared list together with the grid, so when a failure left the
            // list empty, the grid shows no items.
            rcAdapter = new RecyclerViewAdapter(Movies.this, GlobalVariables.movies_list, rView);
            rView.setAdapter(rcAdapter);
        }
    }
}
