/*
 * Robolectric tests for the sticker download flow on Home: the rewarded video popup, the no-fill
 * path, leaving before the ad loads, and declining or failing the video. Further tests cover
 * EntryActivity's request to WhatsApp, the sticker content provider's limits, the tab banners, and
 * when interstitials load. The system property ads.nofill makes ad loads find no fill and is
 * cleared after each test. Preferences, the main activity and the looper are reached through
 * TestApp helpers, and TestApp.idle() must run after each click so that queued ad callbacks and
 * dialogs take effect before assertions.
 */
package com.dallevio.apps.utilities.statspubg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.core.view.GravityCompat;

import com.dallevio.apps.utilities.statspubg.stickers.EntryActivity;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** Sticker pack (rewarded ad, popup, EntryActivity), banners, interstitial counting. */
@RunWith(RobolectricTestRunner.class)
public class AdsStickersTest {

    /**
     * Runs after every test, so a property set at the start or in the middle of one test cannot
     * make ad loads in the next test find no fill.
     */
    @After
    public void clearNoFill() {
        System.clearProperty("ads.nofill");
    }

    /**
     * Looks up the popup by its fragment tag; the tests read null as never shown or already
     * dismissed.
     */
    private static DialogFragment popup(MainActivity main) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("STEAKERS dialog");
    }

    /**
     * The idle call lets Home's ad load finish and the popup appear before the caller asserts
     * anything.
     */
    private static MainActivity tapDownload() throws Exception {
        MainActivity main = TestApp.main("en").get();
        main.findViewById(R.id.imgDownload).performClick();
        TestApp.idle();
        return main;
    }

    /**
     * Robolectric removes the intent it returns, so each call sees only activities started since
     * the previous call, and null means none.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The popup opens with nothing started yet; watching the video should hide the loading dialog,
     * store the reward in preferences, open EntryActivity and close the popup, and a second tap
     * then goes straight to the pack.
     */
    @Test
    public void downloadWithAnAdOffersTheVideoWhichStoresTheRewardAndOpensThePack() throws Exception {
        MainActivity main = tapDownload();
        DialogFragment popup = popup(main);
        assertNotNull(popup);
        assertNull(started(main));
        popup.getDialog().findViewById(R.id.popUpViewVideo).performClick();
        TestApp.idle();
        assertFalse(SingletonInAppBilling.Instance().getDialogsHelper().loadingDialog.isShowing());
        assertEquals(EntryActivity.class.getName(), started(main));
        assertTrue(TestApp.preferences().contains(main.getString(R.string.preferences_stickers)));
        assertNull(popup(main));
        // Back on Home, the stored reward skips the popup.
        main.findViewById(R.id.imgDownload).performClick();
        TestApp.idle();
        assertNull(popup(main));
        assertEquals(EntryActivity.class.getName(), started(main));
    }

    @Test
    public void downloadWithNoFillOpensThePackAtOnce() throws Exception {
        // Set before the tap, so Home's own load finds no fill; the pack opens at once and no
        // reward is stored.
        System.setProperty("ads.nofill", "true");
        MainActivity main = tapDownload();
        assertNull(popup(main));
        assertEquals(EntryActivity.class.getName(), started(main));
        assertFalse(TestApp.preferences().contains(main.getString(R.string.preferences_stickers)));
    }

    @Test
    public void leavingBeforeTheAdLoadsOpensNothing() throws Exception {
        MainActivity main = TestApp.main("en").get();
        main.findViewById(R.id.imgDownload).performClick();
        // Home goes before the ad has loaded.
        main.getSupportFragmentManager().beginTransaction().remove(main.homeFragment).commitNow();
        TestApp.idle();
        assertNull(popup(main));
        assertNull(started(main));
    }

    @Test
    public void noThanksOrAVideoThatFailsToLoadOpensNothing() throws Exception {
        MainActivity main = tapDownload();
        popup(main).getDialog().findViewById(R.id.popUpNoThanks).performClick();
        TestApp.idle();
        assertNull(popup(main));
        // Home hands the popup its loaded ad; the popup's own load finds no fill: it closes without a reward.
        main.findViewById(R.id.imgDownload).performClick();
        TestApp.idle();
        // Set only after the popup is shown, so Home's load succeeded and only the popup's own
        // load finds no fill.
        System.setProperty("ads.nofill", "true");
        popup(main).getDialog().findViewById(R.id.popUpViewVideo).performClick();
        TestApp.idle();
        assertNull(popup(main));
        assertNull(started(main));
        assertFalse(TestApp.preferences().contains(main.getString(R.string.preferences_stickers)));
    }

    /**
     * Builds a new EntryActivity each time, so its status shows the apps installed when it was
     * created.
     */
    private static Activity entry() {
        return Robolectric.buildActivity(EntryActivity.class).setup().get();
    }

    /**
     * Registers the package with Robolectric's package manager so that lookups for that name find
     * an enabled app.
     */
    private static void install(Application app, String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static String status(Activity entry) {
        return ((TextView) entry.findViewById(R.id.entryStatus)).getText().toString();
    }

    @Test
    public void addButtonAsksTheInstalledWhatsAppOrSaysThereIsNone() throws Exception {
        Application app = TestApp.device();
        Activity entry = entry();
        entry.findViewById(R.id.entryAddButton).performClick();
        assertEquals(app.getString(R.string.entry_no_whatsapp), status(entry));
        assertNull(shadowOf(entry).getNextStartedActivity());

        // Only the business app is installed on the first pass; the install at the end of that
        // pass makes the second pass expect the consumer package instead.
        install(app, "com.whatsapp.w4b");
        for (String whatsApp : new String[]{"com.whatsapp.w4b", "com.whatsapp"}) {
            entry = entry();
            assertEquals("", status(entry));
            entry.findViewById(R.id.entryAddButton).performClick();
            Intent sent = shadowOf(entry).getNextStartedActivityForResult().intent;
            assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.getAction());
            assertEquals(whatsApp, sent.getPackage());
            assertEquals("1", sent.getStringExtra("sticker_pack_id"));
            assertEquals(BuildConfig.CONTENT_PROVIDER_AUTHORITY, sent.getStringExtra("sticker_pack_authority"));
            assertEquals(app.getString(R.string.sticker_pack_name), sent.getStringExtra("sticker_pack_name"));
            // Delivers RESULT_OK for the sent intent, which should switch the status to
            // entry_added.
            shadowOf(entry).receiveResult(sent, Activity.RESULT_OK, null);
            assertEquals(app.getString(R.string.entry_added), status(entry));
            install(app, "com.whatsapp"); // the consumer app goes first when both are there
        }
    }

    @Test
    public void whatsAppAddsThePackReadFromTheAppsProviderThenSaysItIsAlreadyAdded() throws Exception {
        Application app = TestApp.device();
        WhatsAppStandIn.install(app);
        Activity entry = entry();
        entry.findViewById(R.id.entryAddButton).performClick();
        Intent sent = shadowOf(entry).getNextStartedActivityForResult().intent;
        // WhatsAppStandIn.answer builds the result for the sent intent, and a fresh EntryActivity
        // afterwards must show entry_already_added.
        Instrumentation.ActivityResult answer = WhatsAppStandIn.answer(app, sent);
        shadowOf(entry).receiveResult(sent, answer.getResultCode(), answer.getResultData());
        assertEquals(app.getString(R.string.entry_added), status(entry));
        assertEquals(app.getString(R.string.entry_already_added), status(entry()));
    }

    @Test
    public void theStickerProviderServesOnlyItsOwnPackAndFiles() throws Exception {
        // The provider serves only pack "1": metadata for pack 2 gives 0 rows, pack 1 lists 3
        // stickers, and a file from another pack or not in the pack throws FileNotFoundException.
        ContentResolver resolver = TestApp.device().getContentResolver();
        Uri base = Uri.parse("content://" + BuildConfig.CONTENT_PROVIDER_AUTHORITY);
        try (Cursor other = resolver.query(Uri.withAppendedPath(base, "metadata/2"), null, null, null, null);
             Cursor stickers = resolver.query(Uri.withAppendedPath(base, "stickers/1"), null, null, null, null)) {
            assertEquals(0, other.getCount());
            assertEquals(3, stickers.getCount());
        }
        for (String notThePack : new String[]{"stickers_asset/2/tray.png", "stickers_asset/1/other.webp"}) {
            try {
                resolver.openInputStream(Uri.withAppendedPath(base, notThePack));
                fail(notThePack);
            } catch (FileNotFoundException expected) {
            }
        }
    }

    @Test
    public void eachTabHasABannerHiddenWhileTheDrawerIsOpenAndNoneOnceRewarded() throws Exception {
        MainActivity main = TestApp.main("en").get();
        for (ViewGroup banner : TestApp.banners(main)) {
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals(1, banner.getChildCount());
            // One child inside the AdView is taken as a loaded ad.
            assertEquals(1, ((AdView) banner.getChildAt(0)).getChildCount()); // loaded
        }
        // The menu button opens the drawer; it slides only as frames are drawn.
        main.findViewById(R.id.imgMenu).performClick();
        // Drawing the window every 20 ms for 500 ms, 25 frames in all, lets the drawer's slide
        // finish so isDrawerOpen turns true.
        Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int ms = 0; ms < 500; ms += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            main.getWindow().getDecorView().draw(frame);
        }
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        for (ViewGroup banner : TestApp.banners(main)) assertEquals(View.GONE, banner.getVisibility());
        // Closing without animation hides the drawer at once, so one idle is enough for the
        // banners to show again.
        main.drawerLayout.closeDrawer(GravityCompat.START, false);
        TestApp.idle();
        for (ViewGroup banner : TestApp.banners(main)) assertEquals(View.VISIBLE, banner.getVisibility());

        // Any stored value counts as rewarded; a new MainActivity is built afterwards because its
        // banners are set up on creation and should then be hidden and empty.
        TestApp.preferences().edit().putString(main.getString(R.string.shareAndRewarded), "x").commit();
        MainActivity rewarded = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        for (ViewGroup banner : TestApp.banners(rewarded)) {
            assertEquals(View.GONE, banner.getVisibility());
            assertEquals(0, banner.getChildCount());
        }
    }

    /**
     * Each visit selects tab 2 and then tab 0; the count of InterstitialAd loads during the visits
     * is returned.
     */
    private static int weaponsVisits(MainActivity main, int visits) {
        int before = InterstitialAd.loads;
        for (int i = 0; i < visits; i++) {
            main.tabMenu.getTabAt(2).select();
            main.tabMenu.getTabAt(0).select();
            TestApp.idle();
        }
        return InterstitialAd.loads - before;
    }

    @Test
    public void interstitialLoadsOnEveryThirdWeaponsVisitOnceTheDateHasPassed() throws Exception {
        MainActivity main = TestApp.main("en").get();
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
        long dayMs = 24L * 3600 * 1000;
        String date = main.getString(R.string.dateForInterstitial), count = main.getString(R.string.preferences_interstitial_count);
        // A date three days ahead with the count at 0: three visits should load nothing and leave
        // the stored count at 0.
        TestApp.preferences().edit().putString(date, day.format(new Date(System.currentTimeMillis() + 3 * dayMs)))
                .putInt(count, 0).commit();
        assertEquals(0, weaponsVisits(main, 3));
        assertEquals(0, TestApp.preferences().getInt(count, -1));

        TestApp.preferences().edit().putString(date, day.format(new Date(System.currentTimeMillis() - dayMs))).commit();
        assertEquals(0, weaponsVisits(main, 2));
        // With the date in the past, visits one and two load nothing, and visit three loads one
        // ad, shows it on main and resets the stored count to 0.
        assertEquals(1, weaponsVisits(main, 1));
        assertSame(main, InterstitialAd.shownOn);
        assertEquals(0, TestApp.preferences().getInt(count, -1));
        // The cycle repeats: three more visits give exactly one more load.
        assertEquals(1, weaponsVisits(main, 3));

        TestApp.preferences().edit().putString(main.getString(R.string.shareAndRewarded), "x").commit();
        // Once the reward is stored, no visit loads an interstitial.
        assertEquals(0, weaponsVisits(main, 3));
    }
}
