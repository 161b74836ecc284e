/*
 * Drives LockedChannels and LockedMovies with key presses on the catalogue Catalogue writes, with
 * three categories saved as locked. It covers listing the locks, opening one, starting its player,
 * searching and unlocking with key 2. setUp clears any stored PIN and runs AsyncTask work inline,
 * so each press finishes before its assertions. The screens take their mode from GlobalVariables
 * flags, so start sets them before every launch; Remote supplies press, answer and idle.
 */
package iptv.mktv.mhassaann.androidapp;

import static iptv.mktv.mhassaann.androidapp.Remote.answer;
import static iptv.mktv.mhassaann.androidapp.Remote.idle;
import static iptv.mktv.mhassaann.androidapp.Remote.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Adapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * LockedChannels and LockedMovies on the stub catalogue, with KIDS, FOR ADULTS (live) and Adult
 * Movies (18+) locked in LockedPreference, where LiveTV and VideoOnDemand put their locks.
 */
@RunWith(RobolectricTestRunner.class)
public class LockedScreensTest {
    /**
     * The Robolectric application, whose files and preferences hold the catalogue, the locks and
     * the PIN the screens read.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Catalogue.write(app);
        // The rows and lockedNames are compared in this saved order, e.g. KIDS before FOR ADULTS.
        new LockedPreference().saveFavorites(app, Arrays.asList(locked("KIDS"), locked("FOR ADULTS"), locked("Adult Movies (18+)")));
        // Clearing the app's default preferences means each test starts with no "password" stored,
        // which is the no-PIN case key 2 relies on.
        app.getSharedPreferences(app.getPackageName(), 0).edit().clear().commit();
        // AsyncTask work runs on the calling thread, so a load finishes inside the start or press
        // that triggered it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // getTextOfLatestToast then sees only this test's toasts.
        ShadowToast.reset();
    }

    @Test
    public void lockedChannelsListsLockedCategoriesAndPlaysOne() {
        LockedChannels screen = start(LockedChannels.class);
        assertEquals(Arrays.asList("KIDS", "FOR ADULTS"), rows(screen.listView1.getAdapter()));

        // DOWN moves from KIDS to FOR ADULTS, and CENTER loads that category's three channels into
        // rView.
        press(screen.listView1, KeyEvent.KEYCODE_DPAD_DOWN);
        press(screen.listView1, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("NIGHT CHANNEL 1", "NIGHT CHANNEL 2", "NIGHT CHANNEL 3"), rows(screen.rView.getAdapter()));

        // The second cell is position 1; with Lock_Selected set to 1 it must start LPlayer with
        // that Position.
        press(screen.rView.getChildAt(1), KeyEvent.KEYCODE_DPAD_CENTER);
        assertPlayer(screen, LPlayer.class, 1);
    }

    @Test
    public void lockedMoviesListsLockedCategoriesAndPlaysOne() {
        LockedMovies screen = start(LockedMovies.class);
        assertEquals(Collections.singletonList("Adult Movies (18+)"), rows(screen.listView1.getAdapter()));

        press(screen.listView1, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("LATE FEATURE 1", "LATE FEATURE 2", "LATE FEATURE 3"), rows(screen.rView.getAdapter()));

        // ENTER opens a cell just as CENTER does; the third cell gives MPlayer Position 2.
        press(screen.rView.getChildAt(2), KeyEvent.KEYCODE_ENTER);
        assertPlayer(screen, MPlayer.class, 2);
    }

    /** Search looks only among the locked streams, whatever the unlocked screens left behind. */
    @Test
    public void searchFindsOnlyLockedStreams() {
        Channels bbc = new Channels();
        bbc.setName("BBC ONE");
        GlobalVariables.all_channels = new ArrayList<>(Collections.singletonList(bbc)); // as LiveTV leaves it

        LockedChannels channels = start(LockedChannels.class);
        channels.searchtext.setText("night"); // each change searches
        idle();
        assertEquals(Arrays.asList("NIGHT CHANNEL 1", "NIGHT CHANNEL 2", "NIGHT CHANNEL 3"), rows(channels.rView.getAdapter()));
        channels.searchtext.setText("one");
        idle();
        // "one" matches BBC ONE in all_channels but no locked stream, so an empty grid shows
        // all_channels is not searched.
        assertEquals(Collections.emptyList(), rows(channels.rView.getAdapter()));
        // Typed quickly: the second search starts before the first has run, and only its matches show.
        List<Runnable> searches = new ArrayList<>();
        // Tasks are only collected here and then run together in typing order, so the later
        // query's result has to replace the earlier one.
        ShadowPausedAsyncTask.overrideExecutor(searches::add);
        channels.searchtext.setText("n");
        channels.searchtext.setText("night");
        searches.forEach(Runnable::run);
        idle();
        // The inline executor is restored so LockedMovies below loads at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        assertEquals(Arrays.asList("NIGHT CHANNEL 1", "NIGHT CHANNEL 2", "NIGHT CHANNEL 3"), rows(channels.rView.getAdapter()));

        LockedMovies movies = start(LockedMovies.class);
        movies.searchtext.setText("late");
        // LockedMovies is searched through its button, with CENTER here and ENTER below.
        press(movies.searchbtn, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("LATE FEATURE 1", "LATE FEATURE 2", "LATE FEATURE 3"), rows(movies.rView.getAdapter()));
        movies.searchtext.setText("die");
        press(movies.searchbtn, KeyEvent.KEYCODE_ENTER);
        assertEquals(Collections.emptyList(), rows(movies.rView.getAdapter()));
    }

    /** Key 2 unlocks at once with no PIN (LockedChannels), else only after the right PIN. */
    @Test
    public void keyTwoUnlocksOnlyWithTheRightPin() {
        LockedChannels channels = start(LockedChannels.class);
        press(channels.listView1, KeyEvent.KEYCODE_2); // KIDS, no PIN set
        // KIDS has left the saved locks, and the other two keep their order.
        assertEquals(Arrays.asList("FOR ADULTS", "Adult Movies (18+)"), lockedNames());
        // Unlocking restarts the same screen class.
        assertEquals(LockedChannels.class.getName(), shadowOf(channels).getNextStartedActivity().getComponent().getClassName());

        // With a PIN stored, key 2 asks for it, and each screen gets a wrong PIN first and then
        // the right one.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("password", "1234").commit();
        for (Activity screen : new Activity[] {start(LockedChannels.class), start(LockedMovies.class)}) {
            ListView list = screen.findViewById(R.id.listView1);
            // Row 0 is the category key 2 acts on: FOR ADULTS on LockedChannels now that KIDS is
            // gone, and Adult Movies (18+) on LockedMovies.
            String name = list.getAdapter().getItem(0).toString();
            press(list, KeyEvent.KEYCODE_2);
            answer("0000");
            assertEquals("Wrong Password...Please Try Again", ShadowToast.getTextOfLatestToast());
            assertTrue(name, lockedNames().contains(name));
            // A wrong PIN starts nothing and leaves the name locked.
            assertNull(shadowOf(screen).getNextStartedActivity());

            press(list, KeyEvent.KEYCODE_2);
            answer("1234");
            assertEquals("Category Unlocked", ShadowToast.getTextOfLatestToast());
            assertEquals(screen.getClass().getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        // After both screens every saved lock is gone.
        assertEquals(Collections.emptyList(), lockedNames());
    }

    /**
     * Reads the locks back from LockedPreference on each call, so it reflects what the screens
     * saved.
     */
    private List<String> lockedNames() {
        List<String> names = new ArrayList<>();
        for (JSON_Category category : new LockedPreference().getFavorites(app)) {
            names.add(category.getName());
        }
        return names;
    }

    /**
     * Builds a lock entry by name; the other constructor arguments are the same for every entry.
     */
    private static JSON_Category locked(String name) {
        return new JSON_Category("0", name, "0", 1);
    }

    /** Started as SettingsPage starts it, with its section flag set (the grid cells open the player it names). */
    private static <T extends Activity> T start(Class<T> type) {
        // Exactly one of the four section flags ends up 1, chosen by the screen class.
        GlobalVariables.Channel_Selected = 0;
        GlobalVariables.Movie_Selected = 0;
        GlobalVariables.Lock_Selected = type == LockedChannels.class ? 1 : 0;
        GlobalVariables.MLock_Selected = type == LockedMovies.class ? 1 : 0;
        // setup runs create, start and resume and makes the view visible; idle then drains work
        // posted to the main looper.
        T screen = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        idle();
        return screen;
    }

    private static List<Object> rows(Adapter adapter) {
        List<Object> rows = new ArrayList<>();
        // A null adapter, as rView has before a category is opened, counts as no rows.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    private static void assertPlayer(Activity screen, Class<?> player, int position) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(player.getName(), started.getComponent().getClassName());
        // A missing extra gives -1, which fails against any real position.
        assertEquals(position, started.getIntExtra("Position", -1));
    }
}
