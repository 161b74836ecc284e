package iptv.mktv.mhassaann.androidapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each player started as a grid starts it: it plays the stream at "Position", ChannelClick plays
 * another row, and ListClick on a category of its overlay (Adults and Night locked) loads that
 * category's streams into the overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
    private static final String LIVE = "http://stream-host.example:2500/live/u/p/";
    private static final String MOVIE = "http://stream-host.example:2500/movie/u/p/";

    @Before
    public void setUp() throws IOException {
        GlobalVariables.User_Name = "u";
        GlobalVariables.Pass_Word = "p";
        Application app = RuntimeEnvironment.getApplication();
        new LockedPreference().saveFavorites(app, Arrays.asList(new JSON_Category("1", "Adults", "0", 1), new JSON_Category("3", "Night", "0", 1)));
        String json = "{'categories':{'live':[" + category("Adults") + category("News") + category("Night") + category("Sport")
                + "],'movie':[" + category("Adults") + category("Action") + category("Drama") + "]},'available_channels':{"
                + stream("10.ts", "News") + stream("11.ts", "News") + stream("12.ts", "Sport") + stream("30.ts", "Adults")
                + stream("31.ts", "Adults") + stream("32.ts", "Night") + stream("40.mkv", "Action") + stream("50.avi", "Drama") + "}}";
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "file1.json"))) {
            out.write(json.replace(",]", "]").replace(",}", "}").replace('\'', '"'));
        }
    }

    @Test
    public void mainActivityPlaysLiveChannels() {
        GlobalVariables.channel_list = list("10.ts", "11.ts");
        MainActivity player = start(MainActivity.class, 1);
        assertEquals(LIVE + "11.ts", playing(player));
        player.ChannelClick(0);
        assertEquals(LIVE + "10.ts", playing(player));
        player.ListClick(1);
        assertRows(player, "12");
    }

    @Test
    public void lPlayerPlaysLockedChannels() {
        GlobalVariables.locked_category = list("30.ts", "31.ts");
        LPlayer player = start(LPlayer.class, 1);
        assertEquals(LIVE + "31.ts", playing(player));
        player.ChannelClick(0);
        assertEquals(LIVE + "30.ts", playing(player));
        player.ListClick(1);
        assertRows(player, "32");
    }

    @Test
    public void vPlayerPlaysMoviesWithTheirExtension() {
        GlobalVariables.movies_list = list("40.mkv", "41.mp4");
        VPlayer player = start(VPlayer.class, 1);
        assertEquals(MOVIE + "41.mp4", playing(player));
        player.ListClick(1);
        assertRows(player, "50");
        player.ChannelClick(0);
        assertEquals(MOVIE + "50.avi", playing(player));
    }

    private static String category(String name) {
        return "{'category_id':'1','category_name':'" + name + "','parent_id':'0'},";
    }

    /** A stream "id.extension" of the category, named "C" + id. */
    private static String stream(String file, String category) {
        String[] parts = file.split("\\.");
        return "'" + parts[0] + "':{'stream_id':'" + parts[0] + "','name':'c" + parts[0] + "','category_name':'" + category
                + "','type_name':'x','live':'1','stream_icon':'','container_extension':'" + parts[1] + "'},";
    }

    private static List<Channels> list(String... files) {
        List<Channels> list = new ArrayList<>();
        for (String file : files) {
            String[] parts = file.split("\\.");
            Channels channel = new Channels();
            channel.setName("C" + parts[0]);
            channel.setID(parts[0]);
            channel.setExtension(parts[1]);
            list.add(channel);
        }
        return list;
    }

    private static <T extends BasePlayer> T start(Class<T> type, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("Position", position);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String playing(BasePlayer player) {
        return shadowOf(player.videoView).getVideoURIString();
    }

    private static void assertRows(BasePlayer player, String... ids) {
        ListAdapter rows = player.listView1.getAdapter();
        assertEquals(ids.length, rows.getCount());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], rows.getItem(i));
        }
    }
}
