/*
 * Robolectric tests that drive each browsing screen as a remote would, mostly with key events sent
 * to a focused view on a TV-sized screen. setUp clears the category and movie names and the search
 * index, rewrites the test catalogue and makes AsyncTasks run on the calling thread. Each test
 * starts a screen, reads the list and grid adapters as text, moves a selection and presses a key.
 * It then checks the grid's backing GlobalVariables list, the toast, the locked categories or the
 * next started intent. assertPin goes through the PIN dialog with Remote.answer.
 */
package iptv.mktv.mhassaann.androidapp;

import static iptv.mktv.mhassaann.androidapp.Remote.answer;
import static iptv.mktv.mhassaann.androidapp.Remote.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The browsing screens on the stub's catalogue (live: UK ENTERTAINMENT (HD), BEINSPORT HD, KIDS, FOR
 * ADULTS; movies: Action Movies, Comedy Movies, Adult Movies (18+)), driven by D-pad keys and touch:
 * Categories (RecyclerView grid), LiveTV and VideoOnDemand (GridView), Movies (the panel itself).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp") // a TV screen: the phone default leaves the grids no width
public class BrowsingScreensTest {
    /**
     * The live category rows in screen order: Favourites first, and the locked FOR ADULTS left
     * out.
     */
    private static final String[] LIVE_ROWS = {"Favourites", "UK ENTERTAINMENT (HD)", "BEINSPORT HD", "KIDS"};
    /**
     * UK ENTERTAINMENT (HD) streams as the grid shows them, sorted by name.
     */
    private static final String[] UK = {"BBC ONE", "CHANNEL 4", "ITV 1"};
    /**
     * BEINSPORT HD streams, the grid's contents when Categories and LiveTV open.
     */
    private static final String[] BEIN = {"BEIN SPORTS 1 HD", "BEIN SPORTS 2 HD", "BEIN SPORTS 3 HD"};
    /** The screens with a category list and a search. */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(Categories.class, LiveTV.class,
            VideoOnDemand.class, LockedChannels.class, LockedMovies.class);

    @Before
    public void setUp() throws Exception {
        // Reset so a category or movie name left by an earlier test cannot filter this one.
        GlobalVariables.CNAME = "";
        GlobalVariables.MNAME = "";
        // An empty search index; the live home screen fills it, which videoOnDemandLockAndSearch
        // relies on.
        GlobalVariables.all_channels = new ArrayList<>();
        Catalogue.write(RuntimeEnvironment.getApplication());
        // AsyncTasks run inline, so their results are in place when the key handler returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void categoriesListsLiveTvAndPlaysTheChosenChannel() {
        Categories screen = start(Categories.class);
        // Favourites is added before the catalogue's categories, and the locked FOR ADULTS is
        // missing.
        assertArrayEquals(LIVE_ROWS, cells(screen.listView1));
        assertTrue(screen.checkLockedItem("FOR ADULTS"));
        assertArrayEquals(BEIN, names(GlobalVariables.channel_list));

        // Centre on row 1 loads UK ENTERTAINMENT (HD) into channel_list.
        choose(screen.listView1, 1, KeyEvent.KEYCODE_DPAD_CENTER);
        assertArrayEquals(UK, names(GlobalVariables.channel_list));
        // Right moves the grid's selection from card 0 to card 1, so centre starts MainActivity at
        // 1.
        key(screen.rView, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(screen.rView, KeyEvent.KEYCODE_DPAD_CENTER);
        assertPlays(screen, MainActivity.class, 1);
        assertSideBar(screen, screen.vod_layout, screen.settings_layout);
    }

    @Test
    public void categoriesFavouritesSearchAndPin() {
        Categories screen = start(Categories.class);
        choose(screen.listView1, 0, KeyEvent.KEYCODE_DPAD_CENTER);
        // An empty Favourites shows a toast and an empty grid.
        assertEquals("No Favourite Item", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.rView.getAdapter().getItemCount());
        choose(screen.listView1, 1, KeyEvent.KEYCODE_ENTER);
        // Key 1 on the grid favours the selected card, here the first, BBC ONE.
        key(screen.rView, KeyEvent.KEYCODE_1);
        choose(screen.listView1, 0, KeyEvent.KEYCODE_DPAD_CENTER);
        assertArrayEquals(new String[] {"BBC ONE"}, names(GlobalVariables.channel_list));

        screen.searchtext.setText("itv");
        // The search runs both from centre on the button and from a touch.
        key(screen.searchbtn, KeyEvent.KEYCODE_DPAD_CENTER);
        assertArrayEquals(new String[] {"ITV 1"}, names(GlobalVariables.channel_list));
        screen.searchtext.setText("bbc");
        screen.searchbtn.performClick();
        idle();
        assertArrayEquals(new String[] {"BBC ONE"}, names(GlobalVariables.channel_list));

        // The screen seeds the PIN 3911 when none is set.
        choose(screen.listView1, 2, KeyEvent.KEYCODE_DPAD_CENTER);
        assertPin(screen, screen.listView1, 2, "BEINSPORT HD", "3911");
        // Only the chosen category was locked; KIDS stays unlocked.
        assertFalse(screen.checkLockedItem("KIDS"));
        // The restarted screen neither shows the chosen, now locked, category nor finds its channels.
        screen = start(Categories.class);
        assertArrayEquals(new String[0], names(GlobalVariables.channel_list));
        screen.searchtext.setText("bein");
        screen.searchbtn.performClick();
        idle();
        assertArrayEquals(new String[0], names(GlobalVariables.channel_list));
    }

    @Test
    public void liveTvListsCategoriesAndPlaysTheTouchedCategory() {
        LiveTV screen = start(LiveTV.class);
        assertArrayEquals(LIVE_ROWS, cells(screen.listView1));
        assertTrue(screen.checkLockedItem("FOR ADULTS"));
        // LiveTV's grid also opens on the BEINSPORT HD streams.
        assertArrayEquals(BEIN, cells(screen.rView));

        // Here a touch on row 1, not a key, changes the category.
        screen.listView1.getChildAt(1).performClick();
        idle();
        assertArrayEquals(UK, cells(screen.rView));
        key(screen.rView, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(screen.rView, KeyEvent.KEYCODE_ENTER);
        assertPlays(screen, MainActivity.class, 1);
        assertSideBar(screen, screen.vod_layout, screen.settings_layout);
    }

    @Test
    public void liveTvFavouritesSearchAndPin() {
        LiveTV screen = start(LiveTV.class);
        choose(screen.listView1, 0, KeyEvent.KEYCODE_ENTER);
        assertEquals("No Favourite Item", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[0], cells(screen.rView));
        choose(screen.listView1, 1, KeyEvent.KEYCODE_DPAD_CENTER);
        // Right then key 1 favours the second card, CHANNEL 4.
        key(screen.rView, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(screen.rView, KeyEvent.KEYCODE_1);
        choose(screen.listView1, 0, KeyEvent.KEYCODE_DPAD_CENTER);
        assertArrayEquals(new String[] {"CHANNEL 4"}, cells(screen.rView));

        // Lower-case queries find the upper-cased names.
        screen.searchtext.setText("bein sports 2");
        key(screen.searchbtn, KeyEvent.KEYCODE_ENTER);
        assertArrayEquals(new String[] {"BEIN SPORTS 2 HD"}, cells(screen.rView));

        // A stored "password" preference replaces the default PIN, so 1234 is the one expected.
        screen.getSharedPreferences(screen.getPackageName(), 0).edit().putString("password", "1234").commit();
        choose(screen.listView1, 3, KeyEvent.KEYCODE_DPAD_CENTER);
        assertPin(screen, screen.listView1, 3, "KIDS", "1234");
        start(LiveTV.class); // the chosen category, locked since, shows nothing
        assertArrayEquals(new String[0], names(GlobalVariables.channel_list));
    }

    @Test
    public void videoOnDemandListsMovieCategoriesAndPlaysTheMovie() {
        GlobalVariables.Channel_Selected = 0; // as the side bar's VOD entry sets them
        GlobalVariables.Movie_Selected = 1;
        GlobalVariables.Lock_Selected = 0;
        GlobalVariables.MLock_Selected = 0;
        VideoOnDemand screen = start(VideoOnDemand.class);
        // Adult Movies (18+) is locked in the test catalogue, so only two categories show, and
        // there is no Favourites row.
        assertArrayEquals(new String[] {"Action Movies", "Comedy Movies"}, cells(screen.listView1));
        assertTrue(screen.checkLockedItem("Adult Movies (18+)"));
        // The grid opens on Action Movies, sorted by name.
        assertArrayEquals(new String[] {"DIE HARD", "SPEED", "THE MATRIX"}, cells(screen.rView));

        screen.listView1.getChildAt(1).performClick();
        idle();
        assertArrayEquals(new String[] {"AIRPLANE", "GROUNDHOG DAY", "THE MASK"}, cells(screen.rView));
        key(screen.rView, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Two steps right select card 2, THE MASK, so VPlayer starts at 2.
        key(screen.rView, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(screen.rView, KeyEvent.KEYCODE_DPAD_CENTER);
        assertPlays(screen, VPlayer.class, 2);
    }

    @Test
    public void videoOnDemandLockAndSearch() {
        // No PIN set: key 2 locks at once and restarts the screen, which then leaves the category out.
        VideoOnDemand screen = start(VideoOnDemand.class);
        choose(screen.listView1, 1, KeyEvent.KEYCODE_DPAD_CENTER);
        key(screen.listView1, KeyEvent.KEYCODE_2);
        assertTrue(screen.checkLockedItem("Comedy Movies"));
        // Locking restarts the same screen.
        assertEquals(VideoOnDemand.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Back on the live home screen, which fills the search index with its streams, then VOD again.
        key(start(Categories.class).vod_layout, KeyEvent.KEYCODE_DPAD_CENTER);
        screen = start(VideoOnDemand.class);
        // Drops the intents left by the lock and the side bar, so the later assertNull sees only
        // what the press started.
        shadowOf(screen).clearNextStartedActivities();
        assertArrayEquals(new String[] {"Action Movies"}, cells(screen.listView1));
        assertEquals(0, GlobalVariables.movies_list.size()); // the chosen category, locked since

        // Its search finds only movies, each once, and one press plays it once.
        screen.searchtext.setText("n");
        key(screen.searchbtn, KeyEvent.KEYCODE_DPAD_CENTER);
        assertArrayEquals(new String[0], cells(screen.rView));
        screen.searchtext.setText("matrix");
        key(screen.searchbtn, KeyEvent.KEYCODE_DPAD_CENTER);
        assertArrayEquals(new String[] {"THE MATRIX"}, cells(screen.rView));
        // The found movie keeps its extension, which VPlayer's URL needs.
        assertEquals("mkv", GlobalVariables.movies_list.get(0).getExtension());
        Remote.press(screen.rView, KeyEvent.KEYCODE_DPAD_CENTER);
        assertPlays(screen, VPlayer.class, 0);
        // A single press must start exactly one player.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.getSharedPreferences(screen.getPackageName(), 0).edit().putString("password", "1234").commit();
        // With a PIN set, locking goes through the dialog.
        assertPin(screen, screen.listView1, 0, "Action Movies", "1234");
    }

    @Test
    public void moviesShowsEveryMovieOfThePanelAndPlaysTheChosenOne() {
        GlobalVariables.Channel_Selected = 1; // the last screen was live TV
        GlobalVariables.User_Name = "guest"; // an account whose password holds '&' and a space
        GlobalVariables.Pass_Word = "pa&ss word";
        Movies screen = start(Movies.class);
        // The panel's order, neither sorted nor upper-cased, with movies of every category.
        assertArrayEquals(new String[] {"Die Hard", "The Matrix", "Speed", "Airplane", "Groundhog Day", "The Mask",
                "Late Feature 1", "Late Feature 2", "Late Feature 3"}, names(GlobalVariables.movies_list));
        assertEquals(9, screen.rView.getAdapter().getItemCount());
        key(screen.rView, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(screen.rView, KeyEvent.KEYCODE_DPAD_CENTER);
        // Right moves to the second movie, The Matrix, at position 1.
        assertPlays(screen, VPlayer.class, 1);
    }

    /** A search that fails, here on an index not built yet, says so and shows the grid. */
    @Test
    public void aSearchThatFailsSaysNotFound() {
        for (Class<? extends Activity> type : SCREENS) {
            Activity screen = start(type);
            // Set after the screen has started, so only the search meets the missing index.
            GlobalVariables.all_channels = null;
            ShadowToast.reset();
            // A real thread, joined before going on, so the task fails off the main thread as on a
            // device.
            ShadowPausedAsyncTask.overrideExecutor(task -> { // a worker thread, as on the device
                Thread worker = new Thread(task);
                worker.start();
                try {
                    worker.join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
            key(screen.findViewById(R.id.search_Btn), KeyEvent.KEYCODE_DPAD_CENTER);
            // Restored so the later screens in the loop run their tasks inline again.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            assertEquals(type.getSimpleName(), "Not Found", ShadowToast.getTextOfLatestToast());
            // The grid stays visible after the failure.
            assertEquals(type.getSimpleName(), View.VISIBLE, screen.findViewById(R.id.recycler_view).getVisibility());
        }
    }

    /** A catalogue file that cannot be read still gives each list an adapter (empty but for Favourites) for its keys. */
    @Test
    public void anUnreadableCatalogueLeavesListsThatTakeKeys() throws Exception {
        // "{}" parses but holds none of the expected keys, so every catalogue lookup fails.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "file1.json").toPath(), "{}".getBytes());
        for (Class<? extends Activity> type : SCREENS) {
            ListView list = start(type).findViewById(R.id.listView1);
            // The key must be handled without an exception even with no categories.
            key(list, KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue(type.getSimpleName(), list.getAdapter().getCount() <= 1); // at most Favourites
        }
    }

    private static <T extends Activity> T start(Class<T> type) {
        // Starts through an explicit Intent, then idles so the screen's posted work has run.
        T screen = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        idle();
        return screen;
    }

    /**
     * Key 2 on the row: a wrong PIN is refused, then the right one locks the category and restarts
     * the screen.
     */
    private static void assertPin(Activity screen, ListView list, int row, String category, String pin) {
        select(list, row);
        // The right PIN with "0" appended, e.g. "12340" for "1234", must be refused.
        enterPin(list, pin + "0");
        assertEquals("Wrong Password...Please Try Again", ShadowToast.getTextOfLatestToast());
        assertFalse(locked(screen, category));
        enterPin(list, pin);
        assertTrue(locked(screen, category));
        // After locking, the screen starts itself again.
        assertEquals(screen.getClass().getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean locked(Activity screen, String category) {
        // Reads the stored locked categories directly rather than through the screen.
        for (JSON_Category c : new LockedPreference().getFavorites(screen)) {
            if (c.getName().equals(category)) {
                return true;
            }
        }
        return false;
    }

    /** Key 2 on the list, then the PIN typed into the dialog that opens 1.5 s later, and YES. */
    private static void enterPin(ListView list, String pin) {
        key(list, KeyEvent.KEYCODE_2);
        answer(pin);
    }

    private static void assertPlays(Activity screen, Class<?> player, int position) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(player.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("Position", -1));
    }

    /** Centre on the side bar's VOD entry opens VideoOnDemand in movie mode, Enter on Settings opens Settings. */
    private static void assertSideBar(Activity screen, View vod, View settings) {
        key(vod, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(VideoOnDemand.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The VOD entry sets Movie_Selected to 1 before starting the screen.
        assertEquals(1, GlobalVariables.Movie_Selected);
        key(settings, KeyEvent.KEYCODE_ENTER);
        assertEquals(SettingsPage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Moves the list's selection to the row with D-pad up/down, then presses the key. */
    private static void choose(ListView list, int row, int code) {
        select(list, row);
        key(list, code);
    }

    private static void select(ListView list, int row) {
        // Steps one row down or up per key until the selection lands; a row the list cannot select
        // would keep the loop running.
        while (list.getSelectedItemPosition() != row) {
            key(list, list.getSelectedItemPosition() < row ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
        }
    }

    /** Focus moved to the view (as the D-pad does), then one key press on it. */
    private static void key(View view, int code) {
        // The key event goes to the view directly, so the view is first given focus, as the D-pad
        // would leave it.
        view.requestFocus();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        // Idling lets handlers posted by the key run before the next check.
        idle();
    }

    private static String[] cells(AdapterView<?> view) {
        String[] cells = new String[view.getAdapter().getCount()];
        for (int i = 0; i < cells.length; i++) {
            // Each entry is the adapter item's toString, so categories and streams compare by
            // their text.
            cells[i] = view.getAdapter().getItem(i).toString();
        }
        return cells;
    }

    private static String[] names(List<Channels> list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getName();
        }
        return names;
    }

}
