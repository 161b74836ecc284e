/*
 * Signs in against the panel and keeps its answer as the app's catalogue. The button checks both
 * fields, then Get_Login posts the account off the main thread while the button is disabled.
 * onPostExecute accepts only a parsed answer whose user_info.auth is 1. It writes the raw answer
 * to file1.json, sets the account and a formatted expiry in GlobalVariables, saves the username
 * under "activationCode" and replaces itself with Categories.
 */
package iptv.mktv.mhassaann.androidapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The launcher. Asks the panel for the account; only an answer with user_info.auth 1 is let in:
 * the answer becomes file1.json (read by the other screens), then Categories starts.
 */
public class Login extends AppCompatActivity {
    EditText username, password;
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is trimmed; the password is taken as typed.
                String user = username.getText().toString().trim();
                String pass = password.getText().toString();
                if (user.isEmpty() || pass.isEmpty()) {
                    Toast.makeText(Login.this, "Enter username and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                new Get_Login(user, pass).execute();
            }
        });
    }

    class Get_Login extends AsyncTask<Void, Void, String> {
        final String user, pass;

        Get_Login(String user, String pass) {
            this.user = user;
            this.pass = pass;
        }

        @Override
        protected void onPreExecute() {
            // Disabled so a second press cannot start another request while this one runs.
            login.setEnabled(false);
        }

        // The panel's answer, or null when there is none.
        @Override
        protected String doInBackground(Void... arg0) {
            try {
                // The account goes in the form-encoded POST body, as Movies sends it.
                URL url = new URL("http://iptv.example:2500/panel_api.php");
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // URLEncoder escapes '&', '=' and spaces, so such characters in the account cannot
                // split the form fields.
                con.getOutputStream().write(("username=" + URLEncoder.encode(user, "UTF-8")
                        + "&password=" + URLEncoder.encode(pass, "UTF-8")).getBytes("UTF-8"));
                // Lines are joined without separators, which JSON tolerates; ISO-8859-1 maps each
                // byte to one char, and the file is written back in the same charset, so the bytes
                // round-trip.
                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "iso-8859-1"));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
                con.disconnect();
                return response.toString();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // Re-enabled first, so the button works again whatever the outcome.
            login.setEnabled(true);
            try {
                JSONObject userInfo = new JSONObject(response).getJSONObject("user_info");
                // optInt gives 0 for a missing auth, so an answer without it is refused.
                if (userInfo.optInt("auth") != 1) {
                    Toast.makeText(Login.this, "Invalid or expired account", Toast.LENGTH_LONG).show();
                    return;
                }
                // The file is written before any global is set, so a failed write leaves the
                // account unset and the catch removes the file.
                FileOutputStream out = new FileOutputStream(new File(getFilesDir(), "file1.json"));
                out.write(response.getBytes("iso-8859-1"));
                out.close();
                // exp_date is unix seconds; anything else (e.g. null for no expiry) is shown as is.
                String exp = userInfo.optString("exp_date");
                GlobalVariables.User_Name = user;
                GlobalVariables.Pass_Word = pass;
                // Only an all-digit value is read as seconds and multiplied by 1000 for Date's
                // milliseconds, then formatted in the device's time zone; Locale.US keeps the
                // digits ASCII.
                GlobalVariables.Expiry = exp.matches("\\d+")
                        ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(exp) * 1000L)) : exp;
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("activationCode", user).apply();
                startActivity(new Intent(Login.this, Categories.class));
                // finish removes the login screen, so back from Categories does not return to it.
                finish();
            } catch (Exception e) {
                // No answer (null), not JSON, or the file could not be written.
                new File(getFilesDir(), "file1.json").delete();
                Toast.makeText(Login.this, "Login failed, check your connection", Toast.LENGTH_LONG).show();
            }
        }
    }
}
