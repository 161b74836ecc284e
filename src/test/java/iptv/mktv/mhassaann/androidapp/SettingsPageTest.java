package iptv.mktv.mhassaann.androidapp;

import static iptv.mktv.mhassaann.androidapp.Remote.answer;
import static iptv.mktv.mhassaann.androidapp.Remote.idle;
import static iptv.mktv.mhassaann.androidapp.Remote.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SettingsPage after a login of demo: parental PIN, locked lists behind it, themes, side bar. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0);
        prefs.edit().clear().putString("activationCode", "demo").commit(); // as Login saves it
        GlobalVariables.Expiry = "2100-01-01";
        ShadowToast.reset();
    }

    @Test
    public void setsThePinAndOpensLockedChannelsWithIt() {
        SettingsPage page = start();
        assertEquals("demo", page.activation_code.getText().toString());
        assertEquals("2100-01-01", page.expiry_date.getText().toString());

        press(page.settings, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Enter Password", answer("1234"));
        assertEquals("1234", prefs.getString("password", null));

        press(page.locked_channels, KeyEvent.KEYCODE_DPAD_CENTER);
        answer("1234");
        assertEquals(1, GlobalVariables.Lock_Selected);
        assertStarted(page, LockedChannels.class);
    }

    /** The PIN changes only after the current one; a wrong or empty current PIN stops there. */
    @Test
    public void pinChangesOnlyAfterTheCurrentOne() {
        prefs.edit().putString("password", "1234").commit();
        SettingsPage page = start();
        for (String wrong : new String[] {"9999", ""}) {
            press(page.settings, KeyEvent.KEYCODE_ENTER);
            assertEquals("Enter Current Password", answer(wrong));
            assertEquals("Password Incorrect!", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no new-PIN dialog
            assertEquals("1234", prefs.getString("password", null));
        }
        page.settings.performClick();
        answer("1234");
        assertEquals("Enter New Password", answer("5678"));
        assertEquals("5678", prefs.getString("password", null));
    }

    /** A wrong PIN opens neither locked list; the right one opens locked movies. */
    @Test
    public void lockedListsRefuseAWrongPin() {
        prefs.edit().putString("password", "1234").commit();
        SettingsPage page = start();
        page.locked_channels.performClick();
        answer("0000");
        press(page.locked_movies, KeyEvent.KEYCODE_ENTER);
        answer("4321");
        assertEquals("Wrong Password...Please Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(page).getNextStartedActivity());

        press(page.locked_movies, KeyEvent.KEYCODE_DPAD_CENTER);
        answer("1234");
        assertEquals(1, GlobalVariables.MLock_Selected);
        assertStarted(page, LockedMovies.class);
    }

    /** Each theme is saved under "theme" and shown at once and on the next start. */
    @Test
    public void themesAreSavedAndShown() {
        int[] themes = {R.id.theme1, R.id.theme2, R.id.theme3, R.id.theme4, R.id.theme5};
        int[] wallpapers = {R.mipmap.wallpaper3, R.mipmap.wallpaper6, R.mipmap.wallpaper5, R.mipmap.wallpaper4, R.mipmap.wallpaper7};
        for (int i = 0; i < 5; i++) {
            SettingsPage page = start();
            press(page.findViewById(themes[i]), i % 2 == 0 ? KeyEvent.KEYCODE_DPAD_CENTER : KeyEvent.KEYCODE_ENTER);
            assertEquals(String.valueOf(i), prefs.getString("theme", null));
            assertEquals(wallpapers[i], wallpaper(page));
            int next = (i + 1) % 5;
            page.findViewById(themes[next]).performClick();
            assertEquals(String.valueOf(next), prefs.getString("theme", null));
            assertEquals(wallpapers[next], wallpaper(page));
            assertEquals(wallpapers[next], wallpaper(start()));
        }
    }

    @Test
    public void sideBarOpensLiveTvAndVod() {
        SettingsPage page = start();
        press(page.tv_layout, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, GlobalVariables.Channel_Selected);
        assertStarted(page, LiveTV.class);
        page.vod_layout.performClick();
        assertEquals(1, GlobalVariables.Movie_Selected);
        assertEquals(0, GlobalVariables.Channel_Selected);
        assertStarted(page, VideoOnDemand.class);
    }

    private static SettingsPage start() {
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class).setup().get();
        idle();
        return page;
    }

    private static int wallpaper(SettingsPage page) {
        return shadowOf(page.parent_layout.getBackground()).getCreatedFromResId();
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
