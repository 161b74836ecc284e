/*
 * Robolectric tests that lay each adapter out in a real view, check what its rows show, and check
 * which activity and "Position" a touch starts. Setup writes the test catalogue to file1.json,
 * resets the category name, stores four locked categories and makes AsyncTasks run synchronously.
 * Most tests set the four GlobalVariables selection flags, build a host or screen activity, and
 * idle the main looper so layout and posted work finish. They then inspect the started intent.
 * Helpers build channel lists with known IDs and extensions, so expected play URLs can be written
 * out.
 */
package iptv.mktv.mhassaann.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The adapters as their screens lay them out: rows bound from their list, touches routed by the
 * GlobalVariables flags (catalogue: the stub's, as Login saves it; FOR ADULTS, KIDS, Adult Movies (18+)
 * and Comedy Movies locked).
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Expected URL prefixes for the account in the test catalogue; each case appends the stream ID
     * and suffix.
     */
    private static final String LIVE = "http://stream-host.example:2500/live/demo/demo123/";
    private static final String MOVIE = "http://stream-host.example:2500/movie/demo/demo123/";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Rewritten before every test, so a test that changed file1.json cannot affect the next.
        Catalogue.write(app);
        GlobalVariables.CNAME = "";
        new LockedPreference().saveFavorites(app, Arrays.asList(new JSON_Category("4", "FOR ADULTS", "0", 1),
                new JSON_Category("3", "KIDS", "0", 1), new JSON_Category("13", "Adult Movies (18+)", "0", 1),
                new JSON_Category("12", "Comedy Movies", "0", 1)));
        // Runs each AsyncTask's work on the calling thread, so its results are in place when
        // execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void touchOnTheThirdCardOfCategoriesPlaysAndFavoursTheThird() {
        Categories home = Robolectric.buildActivity(Categories.class).setup().get();
        // Idling lets posted layout work finish so the view holders exist.
        idle();
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for a row not laid out, so the grid must
        // have laid out at least three cards.
        View third = grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(GlobalVariables.channel_list.get(2).getName(), text(third, R.id.country_name));

        // A tap starts MainActivity at the card's index; a long press then adds that stream as the
        // first favourite.
        third.performClick();
        assertStarted(home, MainActivity.class, 2);
        third.performLongClick();
        assertEquals(GlobalVariables.channel_list.get(2).getName(), new SharedPreference().getFavorites(app).get(0).getName());
    }

    @Test
    public void gridCellsAndCardsRouteTouchByTheFlags() {
        // {Channel_Selected, Movie_Selected, Lock_Selected, MLock_Selected}, and the player a touch opens.
        int[][] flags = {{1, 0, 0, 0}, {0, 0, 0, 1}, {0, 0, 1, 0}, {0, 1, 0, 0}};
        // Index i pairs a flag row with its player: e.g. {0, 0, 0, 1} sets only MLock_Selected and
        // should open MPlayer.
        Class<?>[] players = {MainActivity.class, MPlayer.class, LPlayer.class, VPlayer.class};
        List<Channels> list = channels("BBC ONE", "ITV 1", "CHANNEL 4");
        for (int i = 0; i < flags.length; i++) {
            setFlags(flags[i]);
            // A fresh host per mode keeps one mode's started intents out of the next mode's queue.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            GridView cells = new GridView(host);
            cells.setAdapter(new GridViewAdapter(list, host));
            RecyclerView cards = new RecyclerView(host);
            cards.setLayoutManager(new GridLayoutManager(host, 3));
            cards.setAdapter(new RecyclerViewAdapter(host, list, cards));
            // Grid cells and cards share one host, so the same flags are checked through both
            // adapters.
            host.setContentView(column(host, cells, cards));
            idle();
            assertEquals("ITV 1", text(cells.getChildAt(1), R.id.country_name));
            assertEquals("CHANNEL 4", text(cards.getChildAt(2), R.id.country_name));

            // A second touch, back from the player, opens it again; so does a touch on a focused card.
            for (int touch = 0; touch < 2; touch++) {
                cells.getChildAt(1).performClick();
                assertStarted(host, players[i], 1);
                cards.getChildAt(2).performClick();
                assertStarted(host, players[i], 2);
            }
            View first = cards.getChildAt(0);
            // Calls the focus listener directly, as the D-pad would on focus, before the touch.
            first.getOnFocusChangeListener().onFocusChange(first, true);
            first.performClick();
            assertStarted(host, players[i], 0);
        }
    }

    @Test
    public void menuRowsShowTheirNamesAndEachTouchOpensCategoriesAtItsRow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView menu = new RecyclerView(host);
        menu.setLayoutManager(new LinearLayoutManager(host));
        menu.setAdapter(new Menu_Adapter(host, Arrays.asList(new Menu("Live TV"), new Menu("Movies"))));
        host.setContentView(menu);
        idle();
        assertEquals(2, menu.getChildCount());
        assertEquals("Movies", text(menu.getChildAt(1), R.id.itemname));
        // Two touches in a row check that each opens Categories again at row 1.
        for (int touch = 0; touch < 2; touch++) {
            menu.getChildAt(1).performClick();
            assertStarted(host, Categories.class, 1);
        }
    }

    @Test
    public void categoryRowsShowTheirCategoryAndRouteTouchToTheScreensListClick() {
        // The screen, its flags as its caller sets them, and the list its grid shows.
        List<Class<? extends Activity>> screens = Arrays.asList(Categories.class, LiveTV.class, VideoOnDemand.class,
                LockedChannels.class, LockedMovies.class);
        // Row i holds the flags for screens[i]; e.g. LockedChannels uses {0, 0, 1, 0}.
        int[][] flags = {{1, 0, 0, 0}, {1, 0, 0, 0}, {0, 1, 0, 0}, {0, 0, 1, 0}, {0, 0, 0, 1}};
        for (int i = 0; i < screens.size(); i++) {
            setFlags(flags[i]);
            Activity screen = Robolectric.buildActivity(screens.get(i)).setup().get();
            idle();
            ListView rows = screen.findViewById(R.id.listView1);
            // The last row is checked; getChildAt needs its index relative to the first visible
            // row.
            int last = rows.getAdapter().getCount() - 1;
            String name = rows.getAdapter().getItem(last).toString();
            View row = rows.getChildAt(last - rows.getFirstVisiblePosition());
            assertEquals(name.toUpperCase(), text(row, R.id.itemname));
            // The lock icon shows only on the two locked screens, indices 3 and 4.
            assertEquals(i < 3 ? View.GONE : View.VISIBLE, row.findViewById(R.id.lock).getVisibility());
            if (i == 0) { // Favourites has a flag, UK ENTERTAINMENT (HD) none: the row recycled for it drops it
                // Binding row 1 into the view returned for row 0 checks that the flag image is
                // cleared when a view is reused.
                View recycled = rows.getAdapter().getView(1, rows.getAdapter().getView(0, null, rows), rows);
                assertNull(((ImageView) recycled.findViewById(R.id.flag)).getDrawable());
            }

            // CNAME is reset and the list emptied, so the three streams found afterwards must come
            // from this touch.
            GlobalVariables.CNAME = "";
            grid(i).clear();
            row.performClick();
            idle();
            List<Channels> grid = grid(i);
            // The screen's name is the assertion message, so a failure names the screen.
            assertEquals(screens.get(i).getSimpleName(), 3, grid.size());
            assertEquals(screens.get(i).getSimpleName(), name, grid.get(0).getCategory());
        }
    }

    @Test
    public void overlayRowsOfThePlayersRouteTouchToTheirPlayer() {
        List<Class<? extends BasePlayer>> players = Arrays.asList(MainActivity.class, LPlayer.class, VPlayer.class);
        int[][] flags = {{1, 0, 0, 0}, {0, 0, 1, 0}, {0, 1, 0, 0}};
        // Row 1 of channels() has ID 102 and extension "mkv": the live players build ".../102.ts",
        // VPlayer ".../102.mkv".
        String[] played = {LIVE + "102.ts", LIVE + "102.ts", MOVIE + "102.mkv"};
        for (int i = 0; i < players.size(); i++) {
            setFlags(flags[i]);
            // All three lists are set, since each player reads its own one.
            GlobalVariables.channel_list = channels("BBC ONE", "ITV 1");
            GlobalVariables.locked_category = channels("BBC ONE", "ITV 1");
            GlobalVariables.movies_list = channels("BBC ONE", "ITV 1");
            BasePlayer player = Robolectric.buildActivity(players.get(i)).setup().get();
            showOverlay(player);
            View channelRow = player.listView1.getChildAt(1);
            assertEquals("ITV 1", text(channelRow, R.id.itemname));
            // Rows are numbered by position, however often they are drawn.
            assertEquals("1", text(player.listView2.getAdapter().getView(0, null, player.listView2), R.id.itemnum));
            channelRow.performClick();
            assertEquals(played[i], shadowOf(player.videoView).getVideoURIString());

            showOverlay(player);
            View categoryRow = player.listView2.getChildAt(0);
            // The overlay's first category, read from the adapter, is the one touched below.
            String category = player.myadapter.getItem(0).toString();
            assertEquals(category, text(categoryRow, R.id.itemname));
            categoryRow.performClick();
            // After the touch the player's list holds that category's streams, so its first stream
            // carries the category name.
            assertEquals(players.get(i).getSimpleName(), category, player.list().get(0).getCategory());
        }
    }

    /** The list the grid of screen i shows. */
    private static List<Channels> grid(int i) {
        // Index i follows the order of the screens in
        // categoryRowsShowTheirCategoryAndRouteTouchToTheScreensListClick; Categories and LiveTV
        // both fill channel_list.
        return Arrays.asList(GlobalVariables.channel_list, GlobalVariables.channel_list, GlobalVariables.movies_list,
                GlobalVariables.locked_category, GlobalVariables.locked_mcategory).get(i);
    }

    private static void showOverlay(Activity player) {
        // Centre on the video is the key BasePlayer's listener takes to open the overlay.
        player.findViewById(R.id.videoView1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        idle();
    }

    /** Streams "101.ts", "102.mkv", "103.ts" named as given. */
    private static List<Channels> channels(String... names) {
        List<Channels> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Channels channel = new Channels();
            channel.setName(names[i]);
            channel.setID(String.valueOf(101 + i));
            // Only index 1 gets "mkv", so the movie URL checks show that the suffix comes from the
            // stream.
            channel.setExtension(i == 1 ? "mkv" : "ts");
            channel.setIcon("");
            list.add(channel);
        }
        return list;
    }

    /**
     * Order in each array: Channel_Selected, Movie_Selected, Lock_Selected, MLock_Selected.
     */
    private static void setFlags(int[] flags) {
        GlobalVariables.Channel_Selected = flags[0];
        GlobalVariables.Movie_Selected = flags[1];
        GlobalVariables.Lock_Selected = flags[2];
        GlobalVariables.MLock_Selected = flags[3];
    }

    private static LinearLayout column(Activity host, View... views) {
        LinearLayout column = new LinearLayout(host);
        column.setOrientation(LinearLayout.VERTICAL);
        for (View view : views) {
            // Each view gets a fixed 600 px height, so both have room to lay out rows.
            column.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
        }
        return column;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertStarted(Activity from, Class<?> type, int position) {
        // getNextStartedActivity takes the oldest unchecked intent off the queue, so each call
        // checks the next start in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // -1 as the default makes a missing "Position" fail the check.
        assertEquals(position, intent.getIntExtra("Position", -1));
    }

    private static void idle() {
        // Runs everything posted to the main looper, including layout and work posted by adapters.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
