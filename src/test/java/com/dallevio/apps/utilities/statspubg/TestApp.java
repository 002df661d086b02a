package com.dallevio.apps.utilities.statspubg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: the device as the start sets it up, and MainActivity as the splash leaves it. */
public final class TestApp {

    public static Application device() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.setUpDevice(app);
        return app;
    }

    public static SharedPreferences preferences() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.preferences_name), Context.MODE_PRIVATE);
    }

    /** Seeds the language as the splash does and starts MainActivity. */
    public static ActivityController<MainActivity> main(String language) throws Exception {
        device();
        Context app = RuntimeEnvironment.getApplication();
        preferences().edit().putString(app.getString(R.string.preferences_language), language).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main;
    }

    /** The ad containers of the four tabs that show banners. */
    public static List<ViewGroup> banners(MainActivity main) {
        return Arrays.asList(main.homeFragment.getAdView(), main.mapFragment.getAdView(),
                main.weaponsFragment.getAdView(), main.soundsFragment.getAdView());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for up to ten seconds of real time. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
    }
}
