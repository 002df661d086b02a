/*
 * Shows a full-screen splash layout, prepares first-run preferences, and after a fixed delay opens
 * MainActivity and closes itself. onCreate opens the shared preferences file and hands it, with a
 * separate editor, to the billing singleton. It then stores a language taken from the device
 * locale if none is stored, keeps the rate-prompt launch counter, and sets the interstitial date
 * and count on first run. After one commit it starts a background thread that waits and then
 * launches the next screen.
 */
package com.dallevio.apps.utilities.statspubg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.stetho.Stetho;
import com.dallevio.apps.utilities.statspubg.model.PushNotificationModel;
import com.dallevio.mainmenu.helpers.LocaleHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds that the splash thread waits before it moves on; 2000 gives two
     * seconds.
     */
    protected int splashDelay = 2000;
    private Thread splashTread;
    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor editor;


    private void processSplashTread() {
        splashTread = new Thread() {
            @Override
            public void run() {
                try {

                    synchronized (this) {
                        // Nothing calls notify on this thread object, so the wait ends after
                        // splashDelay milliseconds unless the thread is interrupted.
                        wait(splashDelay);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs after a normal wait and after an interruption alike,
                    // so MainActivity is opened in both cases; finish then removes the splash from
                    // the back stack.
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };

        splashTread.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this and the fullscreen flag
        // come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        sharedPrefs = this.getSharedPreferences(getString(R.string.preferences_name), Context.MODE_PRIVATE);
        editor = sharedPrefs.edit();

        Stetho.initializeWithDefaults(this);

        SingletonInAppBilling.Instance().setSharedPreferences(sharedPrefs);
        // The singleton gets its own editor from a second edit call, separate from the editor this
        // activity commits below.
        SingletonInAppBilling.Instance().setEditor(sharedPrefs.edit());

        if (!sharedPrefs.contains(getString(R.string.preferences_language))) {
            Locale locale = getResources().getConfiguration().locale;
            String[] languageSymbols = getResources().getStringArray(R.array.language_simbol);
            boolean change = false;
            // There is no break, so if the array held the same symbol twice the later match wins.
            // Example: device language "FR" lowercases to "fr" and, if "fr" is in the array, "fr"
            // is stored and applied.
            for (int a = 0; a < languageSymbols.length; a++)

                if (locale.getLanguage().toLowerCase().equals(languageSymbols[a])) {
                    editor.putString(getString(R.string.preferences_language), languageSymbols[a]);
                    LocaleHelper.setLocale(this, languageSymbols[a]);
                    change = true;
                }


            // No symbol matched the device language, so English is stored and applied.
            if (!change) {
                editor.putString(getString(R.string.preferences_language), "en");
                LocaleHelper.setLocale(this, "en");
            }
        }

        // First launch: the counter starts at 0 and the rated flag at false, committed at once. On
        // later launches, while the flag stays false, the count goes up by one per launch, e.g. 3
        // becomes 4, written by the commit below.
        if (!sharedPrefs.contains(getString(R.string.preferences_count_some_love))) {
            editor.putInt(getString(R.string.preferences_count_some_love), 0);
            editor.putBoolean(getString(R.string.preferences_rate), false);
            editor.commit();
        } else {

            if (!sharedPrefs.getBoolean(getString(R.string.preferences_rate), false)) {
                int count = sharedPrefs.getInt(getString(R.string.preferences_count_some_love), 0);
                count++;

                editor.putInt(getString(R.string.preferences_count_some_love), count);

            }
        }

        PushNotificationModel.CleanBadges(this);

        if (!sharedPrefs.contains(getString(R.string.dateForInterstitial))) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            // The stored text is the day three days after the first launch, in day/month/year
            // form.
            calendar.add(Calendar.DATE,3);
            String dateShow = sdf.format(calendar.getTime());
            editor.putString(getString(R.string.dateForInterstitial),dateShow);
        }

        if(!sharedPrefs.contains(getString(R.string.preferences_interstitial_count)))
        {
            editor.putInt(getString(R.string.preferences_interstitial_count),0);
        }

        // One commit writes every pending edit at once: the language, the counter and both
        // interstitial keys.
        editor.commit();

        // The delay thread starts only after all preferences are written.
        processSplashTread();
    }


}
