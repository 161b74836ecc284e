/*
 * Runs Login end to end against PanelStubServer. login types both fields, clicks the button and
 * idles the main looper, while a counting executor runs each AsyncTask inline so the test can tell
 * whether a request went out. An active account must start Categories, write file1.json and set
 * the global user, password and expiry plus the saved activationCode. Refused or incomplete input
 * must show a toast, start nothing and write no file.
 */
package iptv.mktv.mhassaann.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Login against the stub panel (accounts from stubs/panel.txt: demo active, olduser expired). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Number of AsyncTasks submitted since the last login call, which resets it.
     */
    private int requests;

    @BeforeClass
    public static void startPanel() throws Exception {
        // Started once, before any test in the class runs.
        PanelStubServer.start();
    }

    /** Types the fields and presses login; the request task runs at once, counted. */
    private Login login(String user, String pass) {
        requests = 0;
        ShadowToast.reset();
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            requests++;
            r.run();
        });
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(pass);
        login.findViewById(R.id.login).performClick();
        // Idling delivers what Login posted back to the main thread, such as toasts and the next
        // activity, before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void activeAccountOpensCategories() throws Exception {
        Login login = login("demo", "demo123");

        assertEquals(Categories.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        String json = new String(Files.readAllBytes(new File(login.getFilesDir(), "file1.json").toPath()), StandardCharsets.UTF_8);
        JSONObject answer = new JSONObject(json);
        assertEquals(1, answer.getJSONObject("user_info").getInt("auth"));
        // The saved file is the panel answer itself, with auth 1 and four live categories.
        assertEquals(4, answer.getJSONObject("categories").getJSONArray("live").length());
        assertEquals("demo", GlobalVariables.User_Name);
        assertEquals("demo123", GlobalVariables.Pass_Word);
        // The expected expiry is formatted from the same epoch milliseconds as yyyy-MM-dd in the
        // default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(4102444800000L)), GlobalVariables.Expiry);
        // The user name is also stored as activationCode in the default preferences.
        assertEquals("demo", login.getSharedPreferences(login.getPackageName(), 0).getString("activationCode", null));
    }

    @Test
    public void refusedAccountsAndEmptyFieldsStayOut() {
        // {user, password, requests expected}: wrong password, expired account, empty password.
        String[][] cases = {{"demo", "wrong", "1"}, {"olduser", "old123", "1"}, {"demo", "", "0"}};
        for (String[] c : cases) {
            Login login = login(c[0], c[1]);

            // The empty password expects 0 because Login refuses it before submitting a task; the
            // other two reach the panel exactly once. c[1] labels which case failed.
            assertEquals(c[1], Integer.parseInt(c[2]), requests);
            assertNotNull(c[1], ShadowToast.getTextOfLatestToast());
            assertNull(c[1], shadowOf(login).getNextStartedActivity());
            // A refused login must leave no catalogue file behind.
            assertFalse(c[1], new File(login.getFilesDir(), "file1.json").exists());
        }
    }
}
