package iptv.mktv.mhassaann.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The saved lists: favourite channels (SharedPreference) and VOD categories (VCategoryPreference)
 * under their own keys of the file IPTV_APP, locked categories (LockedPreference) in PARENTAL_LOCK.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void favouritesAreAddedGotAndRemovedByName() {
        SharedPreference favourites = new SharedPreference();
        assertNull(favourites.getFavorites(app));
        favourites.addFavorite(app, channel("101", "BBC ONE"));
        favourites.addFavorite(app, channel("102", "ITV 1"));
        List<Channels> saved = favourites.getFavorites(app);
        assertEquals(2, saved.size());
        assertEquals("ITV 1", saved.get(1).getName());
        assertEquals("102", saved.get(1).getID());
        assertEquals("ts", saved.get(1).getExtension());

        favourites.removeFavorite(app, channel("other id", "BBC ONE"));
        saved = favourites.getFavorites(app);
        assertEquals(1, saved.size());
        assertEquals("ITV 1", saved.get(0).getName());
    }

    @Test
    public void lockedAndVodCategoriesAreAddedGotAndRemovedByName() {
        LockedPreference locked = new LockedPreference();
        VCategoryPreference vod = new VCategoryPreference();
        assertNull(locked.getFavorites(app));
        assertNull(vod.getFavorites(app));
        locked.addFavorite(app, new JSON_Category("4", "FOR ADULTS", "0", 1));
        locked.addFavorite(app, new JSON_Category("13", "Adult Movies", "0", 1));
        vod.addFavorite(app, new JSON_Category("11", "Action Movies", "0", 0));
        vod.addFavorite(app, new JSON_Category("12", "Comedy Movies", "0", 0));

        locked.removeFavorite(app, new JSON_Category("x", "FOR ADULTS", "0", 0));
        vod.removeFavorite(app, new JSON_Category("x", "Comedy Movies", "0", 0));
        assertEquals("Adult Movies", single(locked.getFavorites(app)).getName());
        assertEquals(1, single(locked.getFavorites(app)).getLock());
        assertEquals("Action Movies", single(vod.getFavorites(app)).getName());
    }

    @Test
    public void eachListKeepsToItsOwnKeyAndFile() {
        new VCategoryPreference().addFavorite(app, new JSON_Category("11", "Action Movies", "0", 0));
        assertNull(new SharedPreference().getFavorites(app));
        assertNull(new LockedPreference().getFavorites(app));

        new SharedPreference().addFavorite(app, channel("101", "BBC ONE"));
        new LockedPreference().addFavorite(app, new JSON_Category("4", "FOR ADULTS", "0", 1));
        assertEquals("Action Movies", single(new VCategoryPreference().getFavorites(app)).getName());
        assertEquals("BBC ONE", single(new SharedPreference().getFavorites(app)).getName());
        assertEquals(1, app.getSharedPreferences(LockedPreference.PREFS_NAME, 0).getAll().size());
        assertEquals(2, app.getSharedPreferences(SharedPreference.PREFS_NAME, 0).getAll().size());
    }

    private static Channels channel(String id, String name) {
        Channels channel = new Channels();
        channel.setID(id);
        channel.setName(name);
        channel.setExtension("ts");
        return channel;
    }

    private static <T> T single(List<T> list) {
        assertEquals(1, list.size());
        return list.get(0);
    }
}
