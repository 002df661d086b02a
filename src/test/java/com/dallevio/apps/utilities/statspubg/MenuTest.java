/*
 * Checks MainActivity's drawer menu and its map tab under Robolectric. Each test clears the
 * preferences, starts the activity in a language, opens the drawer with the toolbar icon and taps
 * a row. It then inspects the next started activity, a dialog fragment found by its tag, the
 * snackbar text or the preferences. A dialog counts only while it is showing, and the snackbar
 * only while its text is shown, so a null result means closed or absent.
 */
package com.dallevio.apps.utilities.statspubg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The drawer menu: links, language, rate, feedback, share and reward; and the map tab. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private Context app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.device();
        app = RuntimeEnvironment.getApplication();
        // Clears the preferences, so values one test stored, such as the language or the rate
        // flag, do not reach the next test.
        TestApp.preferences().edit().clear().commit();
    }

    private void start(String language) throws Exception {
        main = TestApp.main(language).get();
    }

    /** Opens the drawer with the toolbar's menu icon and taps a menu row. */
    private void menu(int row) {
        main.findViewById(R.id.imgMenu).performClick();
        TestApp.idle();
        main.findViewById(row).performClick();
        TestApp.idle();
    }

    private View dialog(String tag) {
        // Returns the fragment's view only while its dialog is showing, otherwise null; a
        // dismissed fragment that is still found by its tag counts as closed.
        DialogFragment shown = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        return shown != null && shown.getDialog() != null && shown.getDialog().isShowing() ? shown.getView() : null;
    }

    private String snackbar() {
        // Looks the snackbar text up under the coordinator; a missing or hidden snackbar gives
        // null.
        TextView text = main.findViewById(R.id.coordinator).findViewById(com.google.android.material.R.id.snackbar_text);
        return text != null && text.isShown() ? text.getText().toString() : null;
    }

    private String nextLink() {
        // Each call takes the next started activity in turn and checks it is a VIEW intent, so
        // links are matched in the order they were opened.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        return next.getDataString();
    }

    @Test
    public void menuRowsOpenTheirLinksAndRemoveAdsSelectsPremium() throws Exception {
        start("en");
        menu(R.id.linPrivacyPolicy);
        assertEquals(app.getString(R.string.privacy_policy_url), nextLink());
        menu(R.id.linFstats);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getString(R.string.linkFstats), nextLink());
        menu(R.id.iconFacebook);
        assertEquals(app.getString(R.string.follow_us_facebook), nextLink());

        menu(R.id.linRemoveAds);
        // Remove ads selects the fifth tab, Premium at index 4, and sets the title to match.
        assertEquals(4, ((TabLayout) main.findViewById(R.id.tabMenu)).getSelectedTabPosition());
        assertEquals(app.getString(R.string.PREMIUM_TITLE_LABEL), ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void choosingALanguageRestartsTheAppInIt() throws Exception {
        // Unsubscribing first means that general_es, checked at the end, can only come from the
        // restarted activity.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("general_es");
        start("en");
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("general_en"));
        menu(R.id.linLanguage);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LanguageSettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        // The settings are opened for a result with code 500, so their closing is reported back to
        // the main activity.
        assertEquals(500, settings.requestCode);

        Activity languages = Robolectric.buildActivity(LanguageSettingsActivity.class, settings.intent).setup().get();
        RecyclerView list = languages.findViewById(R.id.recyclerview);
        // measure(0, 0) asks for an unspecified size; the layout at 1000 by 2000 then binds the
        // rows, so position 1, Spanish, can be found.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder spanish = list.findViewHolderForAdapterPosition(1);
        assertEquals("ESPAÑOL", ((TextView) spanish.itemView.findViewById(R.id.txtSettingName)).getText().toString());
        spanish.itemView.performClick();
        TestApp.idle();
        // Choosing a language stores it, drops the general_en topic and closes the settings.
        assertTrue(languages.isFinishing());
        assertEquals("es", TestApp.preferences().getString("language", null));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("general_en"));

        // Even a canceled result from the settings makes the main activity finish and start itself
        // again.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabMenu);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append(tabs.getTabAt(i).getText()).append(' ');
        // The restarted activity shows its tab titles in Spanish and subscribes to general_es.
        assertEquals("Inicio Mapa Armas Sonidos Premium ", titles.toString());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("general_es"));
    }

    @Test
    public void rateUnderFourOpensFeedbackAndFourOrMoreOpensTheStore() throws Exception {
        // The love counter past 3 shows the rate popup at start.
        TestApp.preferences().edit().putInt("count_some_love", 4).commit();
        start("en");
        View rate = dialog("rateus dialog");
        assertNotNull(rate);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(3);
        // A rating of 3, below four, stores the rated flag, closes the rate dialog and opens
        // feedback; no activity is started.
        rate.findViewById(R.id.popUpAction).performClick();
        TestApp.idle();
        assertTrue(TestApp.preferences().getBoolean(app.getString(R.string.preferences_rate), false));
        assertNull(dialog("rateus dialog"));
        assertNotNull(dialog("feedbak dialog"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // The menu opens the rate dialog again even after the rated flag was stored.
        menu(R.id.linRateUs);
        rate = dialog("rateus dialog");
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        rate.findViewById(R.id.popUpAction).performClick();
        TestApp.idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Four stars open the store page for this app's package.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void feedbackReachesTheServerWithItsFields() throws Exception {
        start("en");
        // Counts the feedbacks the local host held before, so the new one is the entry at that
        // index.
        int before = LocalHosts.FEEDBACK.size();
        menu(R.id.linFeedback);
        View feedback = dialog("feedbak dialog");
        ((EditText) feedback.findViewById(R.id.txtContentMail)).setText("Great maps");
        ((EditText) feedback.findViewById(R.id.txtMail)).setText("player@example.com");
        feedback.findViewById(R.id.popUpFeedbackBoton).performClick();
        // Waits both for the host to receive the post and for the snackbar to appear.
        TestApp.waitFor(() -> LocalHosts.FEEDBACK.size() > before && snackbar() != null);

        Map<String, String> fields = LocalHosts.FEEDBACK.get(before);
        assertEquals("player@example.com", fields.get("email"));
        assertEquals("Great maps", fields.get("feedback"));
        // Besides the typed fields, the post carries the app name and the os.
        assertEquals(app.getString(R.string.app_name), fields.get("app"));
        assertEquals("android", fields.get("os"));
        assertEquals(app.getString(R.string.feedback_success), snackbar());
        assertNull(dialog("feedbak dialog"));
    }

    @Test
    public void shareGrantsTheRewardOnceAndTheBannersGo() throws Exception {
        start("en");
        int facebook = SingletonInAppBilling.Instance().getFACEBOOK_REQUEST_CODE();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        // Shares twice. Each share opens the chooser with the Facebook request code, but only the
        // first shows the success snackbar, because the reward is already stored the second time.
        for (int share = 0; share < 2; share++) {
            menu(R.id.linSharerewarded);
            dialog("share dialog").findViewById(R.id.linShareFacebook).performClick();
            TestApp.idle();
            ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
            assertEquals(facebook, chooser.requestCode);
            Intent sent = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
            assertTrue(TestApp.preferences().contains(app.getString(R.string.shareAndRewarded)));
            assertEquals(share == 0 ? app.getString(R.string.share_success_popups) : null, snackbar());
            // Past the five seconds of the snackbar.
            shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        }
        // The chooser returns; the banners go.
        shadowOf(main).callOnActivityResult(facebook, Activity.RESULT_OK, null);
        // The banner goes only once the chooser's result arrives, although the reward was stored
        // at the first share.
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void mapShowsTheNoInternetPanelOfflineAndLoadsOnReload() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the map tab treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start("en");
        ((TabLayout) main.findViewById(R.id.tabMenu)).getTabAt(1).select();
        TestApp.idle();
        WebView map = main.findViewById(R.id.wvMap);
        assertEquals(View.VISIBLE, main.findViewById(R.id.linNoInternet).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.reload).getVisibility());
        assertEquals(View.GONE, map.getVisibility());
        // While offline, nothing is loaded into the WebView.
        assertNull(shadowOf(map).getLastLoadedUrl());

        // Restores the saved network info before reload is tapped.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        main.findViewById(R.id.reload).performClick();
        TestApp.idle();
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.linNoInternet).getVisibility());
        assertEquals("https://api.statsapp.example/coderun/pubgmap.php", shadowOf(map).getLastLoadedUrl());
        // The loading dialog is still showing after the page load starts.
        assertTrue(main.getDialogsHelper().loadingDialog.isShowing());
    }
}
