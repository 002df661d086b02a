/*
 * Checks the app's start under Robolectric: each test builds the splash activity and waits until
 * it starts the next activity. The test then inspects either that intent and the main screen it
 * opens, or the preferences the splash wrote. The device locale is set per test through a resource
 * qualifier, so the seeded language depends on whether the splash accepts that locale.
 */
package com.dallevio.apps.utilities.statspubg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: the splash seeds the preferences and hands on to MainActivity and its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Sets up the splash, then polls until the application records a started activity. The
     * one-element array lets the lambda keep the intent it found, since a lambda cannot assign a
     * local variable.
     */
    private Intent splashHandsOn() throws Exception {
        Application app = TestApp.device();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        TestApp.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void splashOpensMainWithFiveTabsAndHomeTitle() throws Exception {
        Intent next = splashHandsOn();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the splash's own intent, so it keeps whatever extras the
        // splash put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabMenu);
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) titles[i] = tabs.getTabAt(i).getText().toString();
        // Arrays.toString joins the tab texts in order, so the count and the order of the five
        // tabs are checked in one assert.
        assertEquals("[Home, Map, Weapons, Sounds, Premium]", java.util.Arrays.toString(titles));
        assertEquals("Home", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    @Config(qualifiers = "es")
    public void splashSeedsAListedDeviceLanguage() throws Exception {
        splashHandsOn();
        assertEquals("es", TestApp.preferences().getString("language", null));
        // A default of -1 tells a missing key apart from a stored zero.
        assertEquals(0, TestApp.preferences().getInt("count_some_love", -1));
    }

    @Test
    @Config(qualifiers = "de")
    public void splashSeedsEnglishForAnUnlistedLanguage() throws Exception {
        splashHandsOn();
        // German is not among the languages the splash keeps, so the stored language falls back to
        // English.
        assertEquals("en", TestApp.preferences().getString("language", null));
    }
}
