/*
 * Runs the settings screen of a remote-driven TV app. It shows the saved activation code and
 * GlobalVariables.Expiry, restores and changes one of five wallpapers saved under "theme", and
 * sets or changes a parental password saved under "password". It checks that password before
 * opening the locked channel or locked movie lists. Everything is wired in onCreate as anonymous
 * listeners, and each button, theme image and the TV, VOD and logout entries act the same on a
 * click and on a key-down of ENTER or DPAD_CENTER. State is shared through one package-named
 * SharedPreferences file and static GlobalVariables fields that are written just before another
 * screen starts.
 */
package iptv.mktv.mhassaann.androidapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Apart from onBackPressed, every action on this screen runs inside callbacks registered by
 * onCreate, so they all execute on the UI thread in the order the user triggers them.
 */
public class SettingsPage extends AppCompatActivity {
    LockedPreference lockedPreference;
    /**
     * settings is bound to the view with id password and drives the set-or-change password
     * dialogs; locked_channels and locked_movies open the delayed password prompt that guards the
     * two locked lists.
     */
    Button settings, locked_channels, locked_movies;
    /**
     * Both are filled once in onCreate and are not refreshed later, so a change to the stored code
     * or to GlobalVariables.Expiry shows only when the activity is created again.
     */
    TextView activation_code, expiry_date;
    /**
     * Holds whatever text was last confirmed with YES in a password-setting, current-password or
     * new-password dialog. Each confirm overwrites it, so at any moment it may hold an entered
     * guess rather than the stored password; the stored value lives only in preferences.
     */
    public String password=  "";
    /**
     * theme1 to theme5 stand for the stored theme values "0" to "4" in that order. Each one saves
     * its digit and repaints parent_layout with the same wallpaper the start-up branch in onCreate
     * picks for that digit.
     */
    ImageView theme1, theme2, theme3, theme4, theme5;
    /**
     * parent_layout carries the wallpaper. The other four are side entries that show the focus
     * drawable; of those, only tv, vod and logout react to presses.
     */
    LinearLayout parent_layout, tv_layout, vod_layout, settings_layout, logout_layout;

    /**
     * Binds the views, restores the activation code, the expiry and the theme, then registers
     * every listener. No handler exists until this method reaches its registration calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before every findViewById below. Without a content view the lookups return
        // null and the listener registration calls that follow would throw.
        setContentView(R.layout.activity_settingspage);

            lockedPreference = new LockedPreference();
            // The five thumbnails are looked up by id here. Each one later gets a click listener,
            // a key listener and a focus listener.
            theme1 = (ImageView)findViewById(R.id.theme1);
            theme2 = (ImageView)findViewById(R.id.theme2);
            theme3 = (ImageView)findViewById(R.id.theme3);
            theme4 = (ImageView)findViewById(R.id.theme4);
            theme5 = (ImageView)findViewById(R.id.theme5);

            // The Button with id password is kept in the field named settings, and all the
            // set/change password logic is attached to this field.
            settings = (Button) findViewById(R.id.password);
            locked_channels = (Button) findViewById(R.id.lock_channels);
            locked_movies = (Button) findViewById(R.id.lock_movies);
            activation_code = (TextView)findViewById(R.id.activation_code);
            expiry_date = (TextView)findViewById(R.id.expiry_date);
            // The preferences file is named after the package, opened in private mode.
            // Every read and write in this class uses the same file, with the keys
            // "activationCode", "password" and "theme".
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
            // A missing key returns the "" default, so ACode is never null and the emptiness test
            // below can call matches on it directly.
            String ACode = sharedPreferences.getString("activationCode", "");
            // The expiry text comes from the static GlobalVariables.Expiry, not from preferences.
            // Whatever it holds at the moment onCreate runs is what the screen shows.
            expiry_date.setText(GlobalVariables.Expiry);
            // matches("") is a regular-expression match against the empty pattern, true only for
            // the empty string. In either branch, an empty stored code leaves the field blank.
            if (!(ACode.matches(""))) {
                activation_code.setText(ACode);
            } else {
                activation_code.setText("");
            }
            parent_layout = (LinearLayout) findViewById(R.id.parent_layout);
            tv_layout = (LinearLayout) findViewById(R.id.tv_layout);
            vod_layout = (LinearLayout) findViewById(R.id.vod_layout);
            settings_layout = (LinearLayout) findViewById(R.id.settings_layout);
            logout_layout = (LinearLayout) findViewById(R.id.logout_layout);

            // Focus is requested here, before any of the focus listeners below has been registered
            // on this or any other view.
            settings_layout.requestFocus();
            // The stored theme, or "" when none was saved, is copied into GlobalVariables.theme.
            // The theme listeners below update this same static field.
            GlobalVariables.theme=  sharedPreferences.getString("theme","");
            // Mapping: "0" or no saved value gives wallpaper3, "1" wallpaper6, "2" wallpaper5, "3"
            // wallpaper4 and "4" wallpaper7. Any other string leaves the layout's own background.
            // Example: a saved "2" fails the first two tests and selects wallpaper5.
            if(GlobalVariables.theme.matches("0") || GlobalVariables.theme.matches("")){
                parent_layout.setBackgroundResource(R.mipmap.wallpaper3);
            }else if(GlobalVariables.theme.matches("1")){
                parent_layout.setBackgroundResource(R.mipmap.wallpaper6);
            }else if(GlobalVariables.theme.matches("2")){
                parent_layout.setBackgroundResource(R.mipmap.wallpaper5);
            }else if(GlobalVariables.theme.matches("3")){
                parent_layout.setBackgroundResource(R.mipmap.wallpaper4);
            }else if(GlobalVariables.theme.matches("4"))
                parent_layout.setBackgroundResource(R.mipmap.wallpaper7);

            // The focus listeners on the four side entries set the focus drawable when the view
            // gains focus. They clear it to a transparent colour when focus leaves.
            logout_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        logout_layout.setBackgroundResource(R.drawable.image_focus);
                    } else if (!hasFocus)  {
                        logout_layout.setBackgroundColor(Color.TRANSPARENT);
                    }

                }
            });
            // settings_layout gets only this highlight listener. It has no click or key handler in
            // this class, so pressing on it does nothing beyond the default view handling.
            settings_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        settings_layout.setBackgroundResource(R.drawable.image_focus);
                    } else if (!hasFocus)  {
                        settings_layout.setBackgroundColor(Color.TRANSPARENT);
                    }

                }
            });
            tv_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        tv_layout.setBackgroundResource(R.drawable.image_focus);
                    } else if (!hasFocus)  {
                        tv_layout.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            });
            vod_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        vod_layout.setBackgroundResource(R.drawable.image_focus);
                    } else if (!hasFocus)  {
                        vod_layout.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            });

            // Only the key-down of ENTER or DPAD_CENTER ends the app. Other keys, and every
            // key-up, return false and keep their default handling, such as D-pad focus moves.
            logout_layout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            // ENTER and DPAD_CENTER run the identical exit sequence, so a keyboard
                            // and a remote centre button behave the same.
                            case KeyEvent.KEYCODE_ENTER:
                                // The task is sent to the background and the activity finished
                                // before the process is killed, so the screen leaves the
                                // foreground first. killProcess targets this app's own pid from
                                // myPid(), and System.exit(1) stops the VM with status 1.
                                moveTaskToBack(true);
                                finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                                // This return is reached only if neither of the two calls above
                                // has already ended execution.
                                return true;
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                moveTaskToBack(true);
                                finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                                return true;
                            default:
                                break;
                        }
                    }
                    return false;
                }
            });

        // The click path runs the same exit sequence. requestFocus first moves the highlight onto
        // the logout entry.
        logout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout_layout.requestFocus();
                moveTaskToBack(true);
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });

            // Unlike the side entries, buttons switch between two drawables: focusbutton while
            // they have focus and mybutton otherwise.
            settings.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        settings.setBackgroundResource(R.drawable.focusbutton);
                    } else {
                        settings.setBackgroundResource(R.drawable.mybutton);
                    }
                }
            });
            locked_channels.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        locked_channels.setBackgroundResource(R.drawable.focusbutton);
                    } else {
                        locked_channels.setBackgroundResource(R.drawable.mybutton);
                    }
                }
            });
            // A press opens the parental password prompt 1.5 seconds later. The ENTER and
            // DPAD_CENTER key paths below each build the same dialog, so any change to this prompt
            // has to be repeated in all three copies.
            locked_channels.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored password is read when the button is pressed and captured in
                    // pincode. The dialog compares against this snapshot even if the password is
                    // changed during the 1500 ms delay.
                    final String pin = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).getString("password", "");
                    final String pincode = pin;
                    // A Handler created without arguments on the UI thread posts to the main
                    // looper, so run() builds and shows the dialog on the UI thread, which
                    // AlertDialog requires.
                    Handler handler=new Handler();
                    // Each press posts its own runnable. Two quick presses therefore produce two
                    // prompts, each one checking the snapshot taken by its own press.
                    handler.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(SettingsPage.this);
                            alertDialog3.setTitle("PASSWORD FOR PARENTAL LOCK");
                            alertDialog3.setMessage("Enter Password");
                            // The input field is created in code and set as the dialog's only
                            // view. It is final so that the YES listener can read its text after
                            // the dialog is shown.
                            final EditText input3 = new EditText(SettingsPage.this);
                            // The transformation masks the characters on screen only. getText()
                            // still returns the typed text unmasked for the comparison.
                            input3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            input3.setText("");
                            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                            input3.setLayoutParams(lp3);
                            alertDialog3.setView(input3);
                            alertDialog3.setIcon(R.mipmap.logo);
                            input3.setText("");

                            // Empty input closes the dialog with no message. Text that equals
                            // pincode sets the lock-list flags and starts LockedChannels, and any
                            // other text shows the long wrong-password toast. The builder's button
                            // dismisses the dialog in every case.
                            alertDialog3.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String userinput = input3.getText().toString();
                                    // When no password has been stored, pincode is "". No
                                    // non-empty entry can equal it, so every attempt ends in the
                                    // wrong-password toast until a password is set through the
                                    // settings button.
                                    if(!userinput.matches("")){
                                        if (userinput.equals(pincode)){
                                            // Before each start from the lock, TV and VOD
                                            // handlers, exactly one of these four flags is 1.
                                            // Lock_Selected goes with LockedChannels,
                                            // MLock_Selected with LockedMovies, Channel_Selected
                                            // with LiveTV and Movie_Selected with VideoOnDemand.
                                            GlobalVariables.Movie_Selected = 0;
                                            GlobalVariables.Channel_Selected = 0;
                                            GlobalVariables.Lock_Selected = 1;
                                            GlobalVariables.MLock_Selected = 0;
                                            // NEW_TASK together with CLEAR_TOP: if LockedChannels
                                            // already exists in the target task, every activity
                                            // above it is finished so that it ends up on top. This
                                            // activity is not finished here.
                                            startActivity(new Intent(SettingsPage.this, LockedChannels.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        }
                                        else
                                            Toast.makeText(SettingsPage.this, "Wrong Password...Please Try Again", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            // NO only cancels the dialog. Nothing is read from the field and
                            // nothing is stored.
                            alertDialog3.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();

                                }
                            });
                            alertDialog3.show();
                        }
                    }, 1500);
                }
            });
            // This is the key path for the same prompt. ENTER and DPAD_CENTER each carry a full
            // copy of the click handler's dialog, differing only in local variable names.
            locked_channels.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_ENTER:
                                // As in the click path, the password is read at key-down, before
                                // the delay, and the runnable compares against that captured
                                // value.
                                final String pin = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).getString("password", "");
                                final String pincode = pin;
                                Handler handler=new Handler();
                                handler.postDelayed(new Runnable(){
                                    @Override
                                    public void run() {
                                        AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(SettingsPage.this);
                                        alertDialog3.setTitle("PASSWORD FOR PARENTAL LOCK");
                                        alertDialog3.setMessage("Enter Password");
                                        final EditText input3 = new EditText(SettingsPage.this);
                                        input3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                        input3.setText("");
                                        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.MATCH_PARENT);
                                        input3.setLayoutParams(lp3);
                                        alertDialog3.setView(input3);
                                        alertDialog3.setIcon(R.mipmap.logo);
                                        input3.setText("");

                                        alertDialog3.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                String userinput = input3.getText().toString();
                                                if(!userinput.matches("")){
                                                    if (userinput.equals(pincode)){
                                                        GlobalVariables.Movie_Selected = 0;
                                                        GlobalVariables.Channel_Selected = 0;
                                                        GlobalVariables.Lock_Selected = 1;
                                                        GlobalVariables.MLock_Selected = 0;
                                                        startActivity(new Intent(SettingsPage.this, LockedChannels.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                                    }
                                                    else
                                                        Toast.makeText(SettingsPage.this, "Wrong Password...Please Try Again", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        });
                                        alertDialog3.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();

                                            }
                                        });
                                        alertDialog3.show();
                                    }
                                }, 1500);
                                // Returning true right after posting consumes the key-down, so the
                                // default handling for that press does not run. The prompt appears
                                // later, when the runnable executes.
                                return true;
                            // DPAD_CENTER repeats the ENTER case. Its locals use different names
                            // (pinc, pin_code, handler2) because all cases of one switch share a
                            // single scope, and reusing a name would clash with the ENTER case's
                            // declarations.
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                final String pinc = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).getString("password", "");
                                final String pin_code = pinc;
                                Handler handler2=new Handler();
                                handler2.postDelayed(new Runnable(){
                                    @Override
                                    public void run() {
                                        AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(SettingsPage.this);
                                        alertDialog3.setTitle("PASSWORD FOR PARENTAL LOCK");
                                        alertDialog3.setMessage("Enter Password");
                                        final EditText input3 = new EditText(SettingsPage.this);
                                        input3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                        input3.setText("");
                                        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.MATCH_PARENT);
                                        input3.setLayoutParams(lp3);
                                        alertDialog3.setView(input3);
                                        alertDialog3.setIcon(R.mipmap.logo);
                                        input3.setText("");
                                        alertDialog3.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                String userinput = input3.getText().toString();
                                                if(!userinput.matches("")){
                                                    // The comparison uses pin_code, the value read when
                                                    // DPAD_CENTER went down.
                                                    if (userinput.equals(pin_code)){
                                                        GlobalVariables.Movie_Selected = 0;
                                                        GlobalVariables.Channel_Selected = 0;
                                                        GlobalVariables.Lock_Selected = 1;
                                                        GlobalVariables.MLock_Selected = 0;
                                                        startActivity(new Intent(SettingsPage.this, LockedChannels.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                                    }
                                                    else
                                                        Toast.makeText(SettingsPage.this, "Wrong Password...Please Try Again", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        });
                                        alertDialog3.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();

                                            }
                                        });
                                        alertDialog3.show();
                                    }
                                }, 1500);
                                return true;
                            default:
                                break;
                        }
                    }
                    // Keys other than ENTER and DPAD_CENTER, and every key-up, reach this line and
                    // are left unconsumed.
                    return false;
                }
            });
        // Uses the same focused/unfocused drawable pair as the other two buttons.
        locked_movies.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    locked_movies.setBackgroundResource(R.drawable.focusbutton);
                } else {
                    locked_movies.setBackgroundResource(R.drawable.mybutton);
                }
            }
        });
        // Works the same as the locked_channels prompt, except that success sets MLock_Selected
        // instead of Lock_Selected and opens LockedMovies. Both prompts read the single stored
        // "password" key, so one password guards both lists.
        locked_movies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot is taken at press time, so the 1500 ms wait cannot change the value
                // this prompt accepts.
                final String pin = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).getString("password", "");
                final String pincode = pin;
                Handler handler=new Handler();
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(SettingsPage.this);
                        alertDialog3.setTitle("PASSWORD FOR PARENTAL LOCK");
                        alertDialog3.setMessage("Enter Password");
                        final EditText input3 = new EditText(SettingsPage.this);
                        input3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        input3.setText("");
                        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        input3.setLayoutParams(lp3);
                        alertDialog3.setView(input3);
                        alertDialog3.setIcon(R.mipmap.logo);
                        input3.setText("");

                        alertDialog3.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String userinput = input3.getText().toString();
                                if(!userinput.matches("")){
                                    // Example: with "1234" stored, entering "1234" passes equals
                                    // and opens LockedMovies, entering "123" shows the toast, and
                                    // entering nothing does neither. The comparison is exact and
                                    // case-sensitive.
                                    if (userinput.equals(pincode)){
                                        GlobalVariables.Movie_Selected = 0;
                                        GlobalVariables.Channel_Selected = 0;
                                        GlobalVariables.Lock_Selected = 0;
                                        GlobalVariables.MLock_Selected = 1;
                                        // The same NEW_TASK and CLEAR_TOP pair as the channel
                                        // list. The four flags are written before this call, so
                                        // they are already set when LockedMovies starts.
                                        startActivity(new Intent(SettingsPage.this, LockedMovies.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    }
                                    else
                                        Toast.makeText(SettingsPage.this, "Wrong Password...Please Try Again", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        alertDialog3.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();

                            }
                        });
                        alertDialog3.show();
                    }
                }, 1500);
            }
        });
        // This is the key path for the movie prompt. The ENTER and DPAD_CENTER branches are full
        // copies of the click handler and differ only in local names.
        locked_movies.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        // The password is read when ENTER goes down. The runnable posted below
                        // compares against this value, not against whatever is stored when the
                        // dialog appears.
                        case KeyEvent.KEYCODE_ENTER:
                            final String pin = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).getString("password", "");
                            final String pincode = pin;
                            Handler handler=new Handler();
                            handler.postDelayed(new Runnable(){
                                @Override
                                public void run() {
                                    AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(SettingsPage.this);
                                    alertDialog3.setTitle("PASSWORD FOR PARENTAL LOCK");
                                    alertDialog3.setMessage("Enter Password");
                                    final EditText input3 = new EditText(SettingsPage.this);
                                    input3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                    input3.setText("");
                                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT);
                                    input3.setLayoutParams(lp3);
                                    alertDialog3.setView(input3);
                                    alertDialog3.setIcon(R.mipmap.logo);
                                    input3.setText("");

                                    alertDialog3.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            String userinput = input3.getText().toString();
                                            if(!userinput.matches("")){
                                                if (userinput.equals(pincode)){
                                                    GlobalVariables.Movie_Selected = 0;
                                                    GlobalVariables.Channel_Selected = 0;
                                                    GlobalVariables.Lock_Selected = 0;
                                                    GlobalVariables.MLock_Selected = 1;
                                                    startActivity(new Intent(SettingsPage.this, LockedMovies.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                                }
                                                else
                                                    Toast.makeText(SettingsPage.this, "Wrong Password...Please Try Again", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                    alertDialog3.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();

                                        }
                                    });
                                    alertDialog3.show();
                                }
                            }, 1500);
                            // The key-down is consumed as soon as the runnable is posted, before
                            // the dialog exists.
                            return true;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            // This is a separate read for the DPAD_CENTER case. Its names differ
                            // from the ENTER case because both cases share the switch's scope.
                            final String pinc = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).getString("password", "");
                            final String pin_code = pinc;
                            Handler handler2=new Handler();
                            handler2.postDelayed(new Runnable(){
                                @Override
                                public void run() {
                                    AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(SettingsPage.this);
                                    alertDialog3.setTitle("PASSWORD FOR PARENTAL LOCK");
                                    alertDialog3.setMessage("Enter Password");
                                    final EditText input3 = new EditText(SettingsPage.this);
                                    input3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                    input3.setText("");
                                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT);
                                    input3.setLayoutParams(lp3);
                                    alertDialog3.setView(input3);
                                    alertDialog3.setIcon(R.mipmap.logo);
                                    input3.setText("");
                                    alertDialog3.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            String userinput = input3.getText().toString();
                                            if(!userinput.matches("")){
                                                // The check matches against pin_code, so the same
                                                // empty-password rule applies: with nothing stored,
                                                // no non-empty entry passes.
                                                if (userinput.equals(pin_code)){
                                                    GlobalVariables.Movie_Selected = 0;
                                                    GlobalVariables.Channel_Selected = 0;
                                                    GlobalVariables.Lock_Selected = 0;
                                                    GlobalVariables.MLock_Selected = 1;
                                                    startActivity(new Intent(SettingsPage.this, LockedMovies.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                                }
                                                else
                                                    Toast.makeText(SettingsPage.this, "Wrong Password...Please Try Again", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                    alertDialog3.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();

                                        }
                                    });
                                    alertDialog3.show();
                                }
                            }, 1500);
                            return true;
                        default:
                            break;
                    }
                }
                // Unhandled keys and key-ups return false so that focus navigation and other
                // defaults still work on this button.
                return false;
            }
        });
        // Chooses between setting a first password and changing an existing one, depending on
        // whether the stored "password" value is empty. Unlike the lock prompts, these dialogs
        // open at once with no delay.
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored password is read at press time. The nested listeners capture pincode
                // and use it for the current-password comparison.
                final String pin = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).getString("password","");
                final String pincode = pin;
                // When no password is saved, getString returns its "" default and this one-step
                // path runs. Any non-empty confirmed text becomes the password without any further
                // check.
                if(pincode.matches("")){
                    //blank password
                    AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(SettingsPage.this);
                            // This path asks only for a new value. There is no current password to
                            // verify.
                            alertDialog3.setTitle("PASSWORD FOR PARENTAL LOCK");
                            alertDialog3.setMessage("Enter Password");
                            final EditText input3 = new EditText(SettingsPage.this);
                            input3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                            input3.setLayoutParams(lp3);
                            alertDialog3.setView(input3);

                            alertDialog3.setIcon(R.mipmap.logo);
                            // The YES listener runs after the dialog has been dismissed by its
                            // button, so the text is read from the EditText that is still
                            // referenced here.
                            alertDialog3.setPositiveButton("YES",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The confirmed text is written into the password
                                            // field before the emptiness check. An empty confirm
                                            // therefore also overwrites the field, with "".
                                            password = input3.getText().toString();
                                            // Empty input is dropped without a message: there is
                                            // no write and no toast, so the screen still has no
                                            // password set.
                                            if(!password.matches("")){
                                                // getPackageName() names the same preferences file
                                                // that onCreate opens through the application
                                                // context, so the "password" key written here is the
                                                // one every prompt reads.
                                                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getPackageName().toString(), MODE_PRIVATE);
                                                // apply() updates the in-memory preferences at once
                                                // and writes to disk in the background. The next
                                                // getString for this file, as done by the next
                                                // press, already sees the new value.
                                                sharedPreferences.edit().putString("password", password).apply();
                                                // The toast uses the application context, so it does
                                                // not depend on this activity's window.
                                                Toast.makeText(getApplicationContext(),"Password Changed!", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                            // Cancelling leaves preferences untouched, so the next press again
                            // takes the no-password path.
                            alertDialog3.setNegativeButton("NO",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });

                            // Showing Alert Message
                            alertDialog3.show();
                        }else{
                            //pin code details
                             final AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(SettingsPage.this);
                            // With a password already saved, the first prompt asks for the current
                            // one. Only an exact match opens the second, new-password prompt.
                            alertDialog3.setTitle("PASSWORD FOR PARENTAL LOCK");
                            alertDialog3.setMessage("Enter Current Password");
                            final EditText input3 = new EditText(SettingsPage.this);
                            input3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                            input3.setLayoutParams(lp3);
                            alertDialog3.setView(input3);
                            alertDialog3.setIcon(R.mipmap.logo);
                            // This final builder is referenced only while the dialog is being
                            // built and shown. The nested dialog uses its own builder.
                            alertDialog3.setPositiveButton("YES",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        // The current-password entry is stored in the password
                                        // field and then compared. The field is overwritten again
                                        // if a new password is later confirmed.
                                        password = input3.getText().toString();
                                        // An empty entry and a wrong entry give the same Password
                                        // Incorrect! toast, unlike the first-password path, where
                                        // empty input is silent.
                                        if(!password.matches("")){
                                            if (password.equals(pincode)) {                 // here it will check the password
                                                // The second dialog is built and shown from inside
                                                // the first dialog's YES callback, after its button
                                                // has dismissed the first dialog.
                                                final AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(SettingsPage.this);
                                                alertDialog2.setTitle("New Password");
                                                alertDialog2.setMessage("Enter New Password");
                                                final EditText input = new EditText(SettingsPage.this);
                                                input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                                input.setLayoutParams(lp);
                                                alertDialog2.setView(input);
                                                alertDialog2.setIcon(R.mipmap.logo);
                                                // Only this YES writes anything. Reaching it
                                                // requires having passed the current-password check
                                                // just above.
                                                alertDialog2.setPositiveButton("YES",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                password = input.getText().toString();
                                                                // A non-empty new password replaces the stored one,
                                                                // while an empty confirm keeps the old password and
                                                                // shows nothing. Example: with "1111" stored,
                                                                // entering "1111" and then "2222" leaves "2222";
                                                                // entering "1111" and then nothing leaves "1111".
                                                                if(!password.matches("")){
                                                                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getPackageName().toString(), MODE_PRIVATE);
                                                                    sharedPreferences.edit().putString("password", password).apply();
                                                                    Toast.makeText(getApplicationContext(),"Password Changed!", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });
                                                // NO here cancels only the new-password step. The
                                                // current password was already verified, but nothing
                                                // is stored.
                                                alertDialog2.setNegativeButton("NO",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.cancel();
                                                            }
                                                        });

                                                // Showing Alert Message
                                                alertDialog2.show();
                                            } else {
                                                // A wrong current password ends the flow. No second
                                                // dialog is opened, so a new attempt needs another
                                                // press.
                                                Toast.makeText(getApplicationContext(),"Password Incorrect!", Toast.LENGTH_SHORT).show();

                                            }

                                        }else {
                                            Toast.makeText(getApplicationContext(),"Password Incorrect!", Toast.LENGTH_SHORT).show();
                                        }

                                        }
                                    });
                            // NO on the first prompt cancels without comparing anything and
                            // without touching the password field.
                            alertDialog3.setNegativeButton("NO",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });

                            // Showing Alert Message
                            alertDialog3.show();
                        }

                    }


        });
            // This is the key path. ENTER and DPAD_CENTER each repeat the whole click flow above,
            // both branches included, with pincode and pincode0 as their captured snapshots.
            // Changes to the password flow must be made in all three copies.
            settings.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down is acted on, so each press opens one dialog, not one for the
                    // down and another for the up.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_ENTER:
                                // The password is read when the key goes down. Both nested dialogs
                                // compare against this value.
                                final String pin = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).getString("password", "");
                                final String pincode = pin;
                                // Uses the same empty-versus-set split as the click handler: empty
                                // goes to the one-step set, anything else to the current-then-new
                                // sequence.
                                if (pincode.matches("")) {
                                    //blank password
                                    AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(SettingsPage.this);
                                    alertDialog3.setTitle("PASSWORD FOR PARENTAL LOCK");
                                    alertDialog3.setMessage("Enter Password");
                                    final EditText input3 = new EditText(SettingsPage.this);
                                    input3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT);
                                    input3.setLayoutParams(lp3);
                                    alertDialog3.setView(input3);

                                    alertDialog3.setIcon(R.mipmap.logo);
                                    alertDialog3.setPositiveButton("YES",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // As in the click path, the field takes the
                                                    // confirmed text first, and only non-empty text
                                                    // reaches preferences.
                                                    password = input3.getText().toString();
                                                    if (!password.matches("")) {
                                                        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getPackageName().toString(), MODE_PRIVATE);
                                                        sharedPreferences.edit().putString("password", password).apply();
                                                        Toast.makeText(getApplicationContext(), "Password Changed!", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                    alertDialog3.setNegativeButton("NO",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });

                                    // Showing Alert Message
                                    alertDialog3.show();
                                } else {
                                    //pin code details
                                    final AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(SettingsPage.this);
                                    // The two-step change starts here. The first dialog must be
                                    // confirmed with the exact stored password.
                                    alertDialog3.setTitle("PASSWORD FOR PARENTAL LOCK");
                                    alertDialog3.setMessage("Enter Current Password");
                                    final EditText input3 = new EditText(SettingsPage.this);
                                    input3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT);
                                    input3.setLayoutParams(lp3);
                                    alertDialog3.setView(input3);
                                    alertDialog3.setIcon(R.mipmap.logo);
                                    alertDialog3.setPositiveButton("YES",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The same rule applies as in the click path: an
                                                    // empty or a mismatched current password both end in
                                                    // the Password Incorrect! toast.
                                                    password = input3.getText().toString();
                                                    if (!password.matches("")) {

                                                        if (password.equals(pincode)) {                 // here it will check the password
                                                            // The new-password dialog is created inside the YES
                                                            // callback and shown right away. Its result is
                                                            // stored only if non-empty.
                                                            final AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(SettingsPage.this);
                                                            alertDialog2.setTitle("New Password");
                                                            alertDialog2.setMessage("Enter New Password");
                                                            final EditText input = new EditText(SettingsPage.this);
                                                            input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                                    LinearLayout.LayoutParams.MATCH_PARENT);
                                                            input.setLayoutParams(lp);
                                                            alertDialog2.setView(input);
                                                            alertDialog2.setIcon(R.mipmap.logo);
                                                            alertDialog2.setPositiveButton("YES",
                                                                    new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            // This assignment replaces the current-password text
                                                                            // held in the field with the new password before it
                                                                            // is saved.
                                                                            password = input.getText().toString();
                                                                            if (!password.matches("")) {

                                                                                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getPackageName().toString(), MODE_PRIVATE);
                                                                                sharedPreferences.edit().putString("password", password).apply();
                                                                                Toast.makeText(getApplicationContext(), "Password Changed!", Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        }
                                                                    });
                                                            alertDialog2.setNegativeButton("NO",
                                                                    new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.cancel();
                                                                        }
                                                                    });

                                                            // Showing Alert Message
                                                            alertDialog2.show();
                                                        } else {
                                                            Toast.makeText(getApplicationContext(), "Password Incorrect!", Toast.LENGTH_SHORT).show();

                                                        }

                                                    } else {
                                                        Toast.makeText(getApplicationContext(), "Password Incorrect!", Toast.LENGTH_SHORT).show();
                                                    }

                                                }
                                            });
                                    alertDialog3.setNegativeButton("NO",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });

                                    // Showing Alert Message
                                    alertDialog3.show();

                                }
                                // The key is consumed once either branch has shown its dialog, so
                                // the default handling never also runs for this press.
                                return true;
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                // pin0 and pincode0 are a separate read of the stored password for
                                // this case. The names differ only because all switch cases share
                                // one scope.
                                final String pin0 = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).getString("password", "");
                                final String pincode0 = pin0;
                                // For this case, the branch depends on this case's own fresh read
                                // of the stored value.
                                if (pincode0.matches("")) {
                                    //blank password
                                    AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(SettingsPage.this);
                                    alertDialog3.setTitle("PASSWORD FOR PARENTAL LOCK");
                                    alertDialog3.setMessage("Enter Password");
                                    final EditText input3 = new EditText(SettingsPage.this);
                                    input3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT);
                                    input3.setLayoutParams(lp3);
                                    alertDialog3.setView(input3);

                                    alertDialog3.setIcon(R.mipmap.logo);
                                    // An empty confirm again writes nothing and shows no toast.
                                    alertDialog3.setPositiveButton("YES",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    password = input3.getText().toString();
                                                    if (!password.matches("")) {
                                                        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getPackageName().toString(), MODE_PRIVATE);
                                                        sharedPreferences.edit().putString("password", password).apply();
                                                        Toast.makeText(getApplicationContext(), "Password Changed!", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                    alertDialog3.setNegativeButton("NO",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });

                                    // Showing Alert Message
                                    alertDialog3.show();
                                } else {
                                    //pin code details
                                    final AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(SettingsPage.this);
                                    // The current-then-new sequence for DPAD_CENTER, built the
                                    // same way as the ENTER copy.
                                    alertDialog3.setTitle("PASSWORD FOR PARENTAL LOCK");
                                    alertDialog3.setMessage("Enter Current Password");
                                    final EditText input3 = new EditText(SettingsPage.this);
                                    input3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT);
                                    input3.setLayoutParams(lp3);
                                    alertDialog3.setView(input3);
                                    alertDialog3.setIcon(R.mipmap.logo);
                                    alertDialog3.setPositiveButton("YES",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    password = input3.getText().toString();
                                                    if (!password.matches("")) {
                                                        // The comparison is against pincode0, the value read
                                                        // when DPAD_CENTER went down.
                                                        if (password.equals(pincode0)) {                 // here it will check the password
                                                            final AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(SettingsPage.this);
                                                            alertDialog2.setTitle("New Password");
                                                            alertDialog2.setMessage("Enter New Password");
                                                            final EditText input = new EditText(SettingsPage.this);
                                                            input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                                    LinearLayout.LayoutParams.MATCH_PARENT);
                                                            input.setLayoutParams(lp);
                                                            alertDialog2.setView(input);
                                                            alertDialog2.setIcon(R.mipmap.logo);
                                                            alertDialog2.setPositiveButton("YES",
                                                                    new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            // The new password is written to the field and then,
                                                                            // if non-empty, to preferences under "password".
                                                                            password = input.getText().toString();
                                                                            if (!password.matches("")) {

                                                                                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getPackageName().toString(), MODE_PRIVATE);
                                                                                sharedPreferences.edit().putString("password", password).apply();
                                                                                Toast.makeText(getApplicationContext(), "Password Changed!", Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        }
                                                                    });
                                                            alertDialog2.setNegativeButton("NO",
                                                                    new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.cancel();
                                                                        }
                                                                    });

                                                            // Showing Alert Message
                                                            alertDialog2.show();
                                                        } else {
                                                            // A mismatch ends the sequence here, and the stored
                                                            // password stays unchanged.
                                                            Toast.makeText(getApplicationContext(), "Password Incorrect!", Toast.LENGTH_SHORT).show();

                                                        }

                                                    } else {
                                                        Toast.makeText(getApplicationContext(), "Password Incorrect!", Toast.LENGTH_SHORT).show();
                                                    }

                                                }
                                            });
                                    alertDialog3.setNegativeButton("NO",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });

                                    // Showing Alert Message
                                    alertDialog3.show();

                                }
                                // The press is consumed after the dialog is shown, in either
                                // branch.
                                return true;
                            default:
                                break;
                        }
                    }
                    // All other keys and key-ups pass through unconsumed.
                    return false;
                }
            });
        // ENTER and DPAD_CENTER both start LiveTV with the channel flag set. The flags only need
        // to be written before startActivity, which comes last in each case.
        tv_layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            Intent intent = new Intent(SettingsPage.this, LiveTV.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Channel_Selected becomes 1 and the other three flags are cleared, so
                            // a 1 left by an earlier lock or VOD start does not carry over.
                            GlobalVariables.Channel_Selected = 1;
                            GlobalVariables.Movie_Selected = 0;
                            GlobalVariables.MLock_Selected = 0;
                            GlobalVariables.Lock_Selected = 0;
                            startActivity(intent);
                            // Returning true consumes the key-down, so one press starts LiveTV
                            // once.
                            return  true;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            Intent myintent = new Intent(SettingsPage.this, LiveTV.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            GlobalVariables.Channel_Selected = 1;
                            GlobalVariables.Movie_Selected = 0;
                            GlobalVariables.MLock_Selected = 0;
                            GlobalVariables.Lock_Selected = 0;
                            startActivity(myintent);
                            return  true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        // The click path performs the same flag writes and starts LiveTV with NEW_TASK and
        // CLEAR_TOP.
        tv_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsPage.this, LiveTV.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                GlobalVariables.Channel_Selected = 1;
                GlobalVariables.Movie_Selected = 0;
                GlobalVariables.MLock_Selected = 0;
                GlobalVariables.Lock_Selected = 0;
                startActivity(intent);
            }
        });
        // Mirrors the TV entry, with Movie_Selected set to 1 and VideoOnDemand as the target.
        vod_layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            Intent intent2 = new Intent(SettingsPage.this, VideoOnDemand.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Only Movie_Selected is 1 here, and the lock and channel flags are
                            // reset to 0.
                            GlobalVariables.Channel_Selected = 0;
                            GlobalVariables.Movie_Selected = 1;
                            GlobalVariables.MLock_Selected = 0;
                            GlobalVariables.Lock_Selected = 0;
                            startActivity(intent2);
                            return  true;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            Intent myintent2 = new Intent(SettingsPage.this, VideoOnDemand.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            GlobalVariables.Channel_Selected = 0;
                            GlobalVariables.Movie_Selected = 1;
                            GlobalVariables.MLock_Selected = 0;
                            GlobalVariables.Lock_Selected = 0;
                            startActivity(myintent2);
                            return  true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        // The click path duplicates the key cases: the same four flags are written and then
        // VideoOnDemand is started.
        vod_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(SettingsPage.this, VideoOnDemand.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                GlobalVariables.Channel_Selected = 0;
                GlobalVariables.Movie_Selected = 1;
                GlobalVariables.MLock_Selected = 0;
                GlobalVariables.Lock_Selected = 0;
                startActivity(intent2);
            }
        });
        // Each theme click does three things in order: it updates GlobalVariables.theme, saves the
        // same digit under "theme", and repaints parent_layout. The digit-to-wallpaper pairs must
        // match the start-up branch so that a restart shows the same background.
        theme1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mysharedPreferences = getApplicationContext().getSharedPreferences(getPackageName().toString(), MODE_PRIVATE);
                GlobalVariables.theme = "0";
                // apply() updates the in-memory value at once and persists it in the background.
                // The start-up read in onCreate uses this key.
                mysharedPreferences.edit().putString("theme", "0").apply();
                // The repaint happens immediately and does not wait for onCreate to run again.
                parent_layout.setBackgroundResource(R.mipmap.wallpaper3);
            }
        });

        // "1" pairs with wallpaper6, as in the start-up branch.
        theme2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mysharedPreferences = getApplicationContext().getSharedPreferences(getPackageName().toString(), MODE_PRIVATE);
                GlobalVariables.theme = "1";
                mysharedPreferences.edit().putString("theme", "1").apply();
                parent_layout.setBackgroundResource(R.mipmap.wallpaper6);
            }
        });

        // "2" pairs with wallpaper5, as in the start-up branch.
        theme3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mysharedPreferences = getApplicationContext().getSharedPreferences(getPackageName().toString(), MODE_PRIVATE);
                GlobalVariables.theme = "2";
                mysharedPreferences.edit().putString("theme", "2").apply();
                parent_layout.setBackgroundResource(R.mipmap.wallpaper5);
            }
        });

        // "3" pairs with wallpaper4, as in the start-up branch.
        theme4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mysharedPreferences = getApplicationContext().getSharedPreferences(getPackageName().toString(), MODE_PRIVATE);
                GlobalVariables.theme = "3";
                mysharedPreferences.edit().putString("theme", "3").apply();
                parent_layout.setBackgroundResource(R.mipmap.wallpaper4);
            }
        });

        // "4" pairs with wallpaper7, the last value the start-up branch recognises.
        theme5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mysharedPreferences = getApplicationContext().getSharedPreferences(getPackageName().toString(), MODE_PRIVATE);
                GlobalVariables.theme = "4";
                mysharedPreferences.edit().putString("theme", "4").apply();
                parent_layout.setBackgroundResource(R.mipmap.wallpaper7);
            }
        });

        // Theme thumbnails show focus with a solid fill parsed from a fixed colour string, not
        // with a drawable. Losing focus clears the fill to transparent.
        theme1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    theme1.setBackgroundColor(Color.parseColor("#8b0d18"));
                } else if (!hasFocus)  {
                    theme1.setBackgroundColor(Color.TRANSPARENT);
                }

            }
        });

        // theme1's key listener fetches the preferences object for every key event, before the
        // action check. The other theme key listeners fetch it only for a key-down; all of them
        // reach the same file.
        theme1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                SharedPreferences mysharedPreferences = getApplicationContext().getSharedPreferences(getPackageName().toString(), MODE_PRIVATE);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            // ENTER and DPAD_CENTER both apply theme "0" and wallpaper3, the same
                            // as a click on theme1.
                            GlobalVariables.theme = "0";
                            mysharedPreferences.edit().putString("theme", "0").apply();
                            parent_layout.setBackgroundResource(R.mipmap.wallpaper3);
                            return  true;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            GlobalVariables.theme = "0";
                            mysharedPreferences.edit().putString("theme", "0").apply();
                            parent_layout.setBackgroundResource(R.mipmap.wallpaper3);
                            return  true;
                        default:
                            break;
                    }
                }
                // Other keys and key-ups fall through, so D-pad movement between thumbnails still
                // works.
                return false;
            }
        });

        theme2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    theme2.setBackgroundColor(Color.parseColor("#8b0d18"));
                } else if (!hasFocus)  {
                    theme2.setBackgroundColor(Color.TRANSPARENT);
                }

            }
        });

        // Same as theme1's key listener, but it writes "1" and uses wallpaper6.
        theme2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    SharedPreferences mysharedPreferences = getApplicationContext().getSharedPreferences(getPackageName().toString(), MODE_PRIVATE);
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            GlobalVariables.theme = "1";
                            mysharedPreferences.edit().putString("theme", "1").apply();
                            parent_layout.setBackgroundResource(R.mipmap.wallpaper6);
                            return  true;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            GlobalVariables.theme = "1";
                            mysharedPreferences.edit().putString("theme", "1").apply();
                            parent_layout.setBackgroundResource(R.mipmap.wallpaper6);
                            return  true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        theme3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    theme3.setBackgroundColor(Color.parseColor("#8b0d18"));
                } else if (!hasFocus)  {
                    theme3.setBackgroundColor(Color.TRANSPARENT);
                }

            }
        });

        // Same pattern for theme3, writing "2" and using wallpaper5.
        theme3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    SharedPreferences mysharedPreferences = getApplicationContext().getSharedPreferences(getPackageName().toString(), MODE_PRIVATE);
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            GlobalVariables.theme = "2";
                            mysharedPreferences.edit().putString("theme", "2").apply();
                            parent_layout.setBackgroundResource(R.mipmap.wallpaper5);
                            return  true;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            GlobalVariables.theme = "2";
                            mysharedPreferences.edit().putString("theme", "2").apply();
                            parent_layout.setBackgroundResource(R.mipmap.wallpaper5);
                            return  true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        // Same pattern for theme4, writing "3" and using wallpaper4.
        theme4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    SharedPreferences mysharedPreferences = getApplicationContext().getSharedPreferences(getPackageName().toString(), MODE_PRIVATE);
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            GlobalVariables.theme = "3";
                            mysharedPreferences.edit().putString("theme", "3").apply();
                            parent_layout.setBackgroundResource(R.mipmap.wallpaper4);
                            return  true;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            GlobalVariables.theme = "3";
                            mysharedPreferences.edit().putString("theme", "3").apply();
                            parent_layout.setBackgroundResource(R.mipmap.wallpaper4);
                            return  true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        // Registered after theme4's key listener. The order in which the two listener types are
        // attached does not affect how either behaves.
        theme4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    theme4.setBackgroundColor(Color.parseColor("#8b0d18"));
                } else if (!hasFocus)  {
                    theme4.setBackgroundColor(Color.TRANSPARENT);
                }

            }
        });

        theme5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    theme5.setBackgroundColor(Color.parseColor("#8b0d18"));
                } else if (!hasFocus)  {
                    theme5.setBackgroundColor(Color.TRANSPARENT);
                }

            }
        });
        // Same pattern for theme5, writing "4" and using wallpaper7.
        theme5.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    SharedPreferences mysharedPreferences = getApplicationContext().getSharedPreferences(getPackageName().toString(), MODE_PRIVATE);
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            GlobalVariables.theme = "4";
                            mysharedPreferences.edit().putString("theme", "4").apply();
                            parent_layout.setBackgroundResource(R.mipmap.wallpaper7);
                            return  true;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            GlobalVariables.theme = "4";
                            mysharedPreferences.edit().putString("theme", "4").apply();
                            parent_layout.setBackgroundResource(R.mipmap.wallpaper7);
                            return  true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }


    /**
     * Back does not call super.onBackPressed(), so this activity is not finished and stays in the
     * back stack below LiveTV.
     */
    @Override
    public void onBackPressed() {
            Intent intent = new Intent(this, LiveTV.class);
            // Only NEW_TASK is set here, without the CLEAR_TOP used by the TV entry. No
            // GlobalVariables flags are written before this start either.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
    }

}
