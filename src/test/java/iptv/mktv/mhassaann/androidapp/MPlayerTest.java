/*
 * Exercises MPlayer in locked-movies mode. setUp writes the catalogue, saves two locked
 * categories, sets MLock_Selected and fills locked_mcategory with three movies in the grid's
 * order. Each test starts the player at a Position and checks the VideoView's URI as the player
 * steps through the list, loads another locked category from the overlay, or is paused, resumed
 * and sent to record. AsyncTask work runs inline, and idle drains the main looper after every
 * start and key press.
 */
package iptv.mktv.mhassaann.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * MPlayer, the locked-movies player, started as LockedMovies starts it: GlobalVariables
 * locked_mcategory holding the grid's movies (Action Movies, sorted), "Position" the chosen one.
 * Action Movies and Adult Movies (18+) are locked.
 */
@RunWith(RobolectricTestRunner.class)
public class MPlayerTest {
    /**
     * Base of each expected URI; a movie's URI is this plus its id, a dot and its extension, e.g.
     * 1103.mp4.
     */
    private static final String MOVIE = "http://stream-host.example:2500/movie/demo/demo123/";
    private MPlayer player;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Catalogue.write(app);
        new LockedPreference().saveFavorites(app, Arrays.asList(new JSON_Category("11", "Action Movies", "0", 1),
                new JSON_Category("13", "Adult Movies (18+)", "0", 1)));
        GlobalVariables.Channel_Selected = 0;
        GlobalVariables.Movie_Selected = 0;
        GlobalVariables.Lock_Selected = 0;
        GlobalVariables.MLock_Selected = 1;
        // The list is in name order, not id order: 1103 SPEED sits before 1102 THE MATRIX, so each
        // step shows the player follows list order.
        GlobalVariables.locked_mcategory = new ArrayList<>(Arrays.asList(movie("1101", "DIE HARD", "mp4"),
                movie("1103", "SPEED", "mp4"), movie("1102", "THE MATRIX", "mkv")));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void playsTheMovieAtPositionAndStepsWithNextBackAndLeftRight() {
        // Position 1 is SPEED. A second next stays on THE MATRIX because it is last, and LEFT at
        // position 0 stays on DIE HARD.
        start(1);
        assertPlaying("1103.mp4");
        player.findViewById(R.id.next).performClick();
        assertPlaying("1102.mkv");
        player.findViewById(R.id.next).performClick();
        assertPlaying("1102.mkv");
        // back and DPAD_LEFT both step down the list, and DPAD_RIGHT steps up like next.
        player.findViewById(R.id.back).performClick();
        assertPlaying("1103.mp4");
        press(R.id.videoView1, KeyEvent.KEYCODE_DPAD_LEFT);
        assertPlaying("1101.mp4");
        press(R.id.videoView1, KeyEvent.KEYCODE_DPAD_LEFT);
        assertPlaying("1101.mp4");
        press(R.id.videoView1, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertPlaying("1103.mp4");

        // A stream that fails is reported and taken as handled, so the view does not replay it.
        assertTrue(shadowOf((VideoView) player.findViewById(R.id.videoView1)).getOnErrorListener().onError(null, 1, 0));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overlayLoadsALockedCategoryAndPlaysItsRow() {
        start(0);
        // CENTER opens the overlay, with the locked categories in listView2 and the movies in
        // listView1.
        press(R.id.videoView1, KeyEvent.KEYCODE_DPAD_CENTER);
        ListView categories = player.findViewById(R.id.listView2);
        ListView movies = player.findViewById(R.id.listView1);
        assertEquals(View.VISIBLE, movies.getVisibility());
        assertEquals(2, categories.getCount());
        // Row 1 is the second saved lock, so the category list follows LockedPreference order.
        assertEquals("Adult Movies (18+)", categories.getItemAtPosition(1));

        categories.getChildAt(1).performClick(); // ListClick(1)
        idle();
        // The rows are now the ids of Adult Movies (18+) from the catalogue, replacing the three
        // set in setUp.
        assertEquals(Arrays.asList("1301", "1302", "1303"), Arrays.asList(movies.getItemAtPosition(0),
                movies.getItemAtPosition(1), movies.getItemAtPosition(2)));
        movies.getChildAt(2).performClick(); // ChannelClick(2)
        assertPlaying("1303.mp4");
        // Choosing a row plays it, names it in channelname and hides the movie list.
        assertEquals("You are watching LATE FEATURE 3", text(R.id.channelname));
        assertEquals(View.GONE, movies.getVisibility());
    }

    @Test
    public void upShowsTheControlBarToPausePlayAndRecord() {
        // Out of touch mode, key presses can move focus, which the isFocused check on the pause
        // button needs.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        start(0);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView1));
        press(R.id.videoView1, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.VISIBLE, player.findViewById(R.id.ButtonLayout).getVisibility());
        assertTrue(player.findViewById(R.id.pause_layout).isFocused());
        press(R.id.pause_layout, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals("Pause...", text(R.id.status_text));
        assertEquals(View.VISIBLE, player.findViewById(R.id.Play).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.pause_layout).getVisibility());

        player.findViewById(R.id.Play).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("Playing...", text(R.id.status_text));
        assertEquals(View.GONE, player.findViewById(R.id.Play).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.pause_layout).getVisibility());

        player.findViewById(R.id.Pause).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        player.findViewById(R.id.Play).performClick();
        // recorder starts VideoRecorder, checked through the next started intent.
        player.findViewById(R.id.recorder).performClick();
        assertEquals(VideoRecorder.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        player.findViewById(R.id.pause_layout).requestFocus();
        // UP on the focused pause button hides the control bar again.
        press(R.id.pause_layout, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.GONE, player.findViewById(R.id.ButtonLayout).getVisibility());
    }

    private void start(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MPlayer.class).putExtra("Position", position);
        player = Robolectric.buildActivity(MPlayer.class, intent).setup().get();
        idle();
    }

    private void press(int view, int key) {
        // Only ACTION_DOWN is sent, to the given view; idle then runs whatever the key posted.
        player.findViewById(view).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        idle();
    }

    private void assertPlaying(String file) {
        // The VideoView's shadow keeps the URI it was last given, so each check reads the movie
        // now playing.
        assertEquals(MOVIE + file, shadowOf((VideoView) player.findViewById(R.id.videoView1)).getVideoURIString());
    }

    private String text(int view) {
        return ((TextView) player.findViewById(view)).getText().toString();
    }

    /**
     * Builds a grid entry from the id and extension, which make up the URI, and the name.
     */
    private static Channels movie(String id, String name, String extension) {
        Channels movie = new Channels();
        movie.setID(id);
        movie.setName(name);
        movie.setExtension(extension);
        return movie;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
