/*
 * Gives tests the catalogue Login would leave behind: write fetches the panel answer for the USER
 * account into file1.json and puts the same account in GlobalVariables, so screens that read
 * either can start without Login.
 */
package iptv.mktv.mhassaann.androidapp;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Test data: the stub panel's answer for its active account (stubs/panel.txt), saved as the
 * catalogue file1.json the screens read, with the account set as Login sets it.
 */
public final class Catalogue {
    public static final String USER = "demo";
    public static final String PASS = "demo123";

    private Catalogue() {
    }

    public static void write(Context context) throws Exception {
        PanelStubServer.start();
        GlobalVariables.User_Name = USER;
        GlobalVariables.Pass_Word = PASS;
        URL url = new URL("http://iptv.example:2500/panel_api.php?username=" + USER + "&password=" + PASS);
        try (InputStream in = url.openStream()) {
            // REPLACE_EXISTING lets write run before every test, because Files.copy would
            // otherwise throw once file1.json already exists.
            Files.copy(in, context.getFilesDir().toPath().resolve("file1.json"), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
