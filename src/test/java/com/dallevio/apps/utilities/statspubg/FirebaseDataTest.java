/*
 * Drives MainActivity and the model classes against Firebase data under Robolectric and checks
 * what each Firebase-backed screen or call produces: news paging, the player opened for a tapped
 * news item, weapon categories and filtering, sounds by voice and category, favourites, sign-in
 * and the leaderboard pages. Paging keeps its position in the SingletonInAppBilling instance, so
 * resetShared puts the last news key and the last top ids back to their start values and clears
 * /users before each test. Small helpers lay out a RecyclerView so its rows exist, tap a view
 * inside a row, or select a tab. Each tap or selection is followed by TestApp.idle, so queued work
 * runs before the asserts.
 */
package com.dallevio.apps.utilities.statspubg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.apps.utilities.statspubg.adapters.RVNewsAdapter;
import com.dallevio.apps.utilities.statspubg.adapters.RVSingleWeaponAdapter;
import com.dallevio.apps.utilities.statspubg.adapters.RVSoundAdapter;
import com.dallevio.apps.utilities.statspubg.adapters.RVWeaponsCategoryAdapter;
import com.dallevio.apps.utilities.statspubg.model.GetNewsModel;
import com.dallevio.apps.utilities.statspubg.model.GetSoundsModel;
import com.dallevio.apps.utilities.statspubg.model.GetTopModel;
import com.dallevio.apps.utilities.statspubg.model.ItemTop;
import com.dallevio.apps.utilities.statspubg.model.NewsModel;
import com.dallevio.apps.utilities.statspubg.model.SoundsModel;
import com.dallevio.apps.utilities.statspubg.model.WeaponsCategoryModel;
import com.dallevio.apps.utilities.statspubg.model.WeaponsModel;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.dallevio.mainmenu.utilities.CipherAES;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** The Firebase-backed jobs: news paging, weapons, sounds and favourites, sign-in, leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseDataTest {

    @Before
    public void resetShared() {
        // A last news key of -1 makes the next news read start from the first page.
        SingletonInAppBilling.Instance().setLastNewsKey(-1);
        // With the last top id and its value at "0", the next leaderboard read starts from the
        // first page.
        SingletonInAppBilling.Instance().setLAST_TOP_ID_FIREBASE("0");
        SingletonInAppBilling.Instance().setVALUE_LAST_TOP_ID_FIREBASE("0");
        // Clears the /users branch, so data an earlier test wrote there does not carry over.
        FirebaseDatabase.getInstance().getReference("/users").removeValue();
    }

    /**
     * Turns each item into a string through f, so a whole list can be compared by its toString
     * form; keys 1, 2 and 3 give "[1, 2, 3]".
     */
    private static <T> List<String> map(List<T> items, Function<T, Object> f) {
        List<String> out = new ArrayList<>();
        for (T item : items) out.add(String.valueOf(f.apply(item)));
        return out;
    }

    /**
     * A RecyclerView only creates view holders once it is laid out. Measuring it at exactly 1080
     * wide and at most 4000 high, then laying it out at that size, binds the rows that fit, so
     * findViewHolderForAdapterPosition can return them. Calling it again after scrollToPosition
     * binds the rows at the new position.
     */
    private static RecyclerView list(MainActivity main, int id) {
        RecyclerView rv = main.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    private static void tapRow(RecyclerView rv, int position, int id) {
        // Fails with a NullPointerException if the row at position is not bound, so callers lay
        // the list out first.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        TestApp.idle();
    }

    /**
     * Selects a tab by index (0 Home, 1 Map, 2 Weapons, 3 Sounds, 4 Premium) and runs the main
     * looper until it is idle.
     */
    private static void tab(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.tabMenu)).getTabAt(position).select();
        TestApp.idle();
    }

    @Test
    public void newsFirstPageThenNextOnScrollInStoredLanguage() throws Exception {
        MainActivity main = TestApp.main("es").get();
        RecyclerView rv = main.findViewById(R.id.rvNews);
        // The adapter is set only once the first news page has arrived, so its presence marks the
        // end of the read.
        TestApp.waitFor(() -> rv.getAdapter() != null);
        List<NewsModel> news = ((RVNewsAdapter) rv.getAdapter()).getNewsList();
        // The first page holds ten items, keys 1 to 10, in Spanish because the activity started
        // with "es".
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10]", map(news, NewsModel::getKey).toString());
        assertEquals("Nueva temporada", news.get(0).getTitle());

        // Scrolling to the last row, index 9, and laying out again brings the end of the list into
        // view, which starts the next page read.
        list(main, R.id.rvNews).scrollToPosition(news.size() - 1);
        list(main, R.id.rvNews);
        // The next page is appended to the adapter's own list, so waiting on that list's size sees
        // it arrive.
        TestApp.waitFor(() -> news.size() > 10);
        // The second page adds keys 11 to 13, fewer than ten. The last key read, 13, is then kept
        // in the singleton for the page after.
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13]", map(news, NewsModel::getKey).toString());
        assertEquals("Cambios en el botín", news.get(9).getTitle());
        assertEquals(13, SingletonInAppBilling.Instance().getLastNewsKey());

        // A stored language without its own news path reads the English news.
        TestApp.preferences().edit().putString("language", "de").commit();
        // Resetting the key makes getNews read a first page again instead of going on after key
        // 13.
        SingletonInAppBilling.Instance().setLastNewsKey(-1);
        List<NewsModel> other = new ArrayList<>();
        // Calls getNews directly with a callback that collects the page, so this read goes around
        // the screen.
        GetNewsModel.getNews(main, other::addAll);
        TestApp.waitFor(() -> !other.isEmpty());
        assertEquals("Season update", other.get(0).getTitle());
    }

    @Test
    public void homeViewRecreatedByThePagerShowsTheFirstPageAgain() throws Exception {
        MainActivity main = TestApp.main("en").get();
        TestApp.waitFor(() -> ((RecyclerView) main.findViewById(R.id.rvNews)).getAdapter() != null);
        // Detaching and attaching the fragment destroys and recreates its view, as a pager does
        // when a page leaves and comes back; commitNow applies each step at once.
        main.getSupportFragmentManager().beginTransaction().detach(main.homeFragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(main.homeFragment).commitNow();
        RecyclerView rv = main.homeFragment.getView().findViewById(R.id.rvNews);
        TestApp.waitFor(() -> rv.getAdapter() != null);
        // The recreated view shows keys 1 to 10 again, the first page.
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10]", map(((RVNewsAdapter) rv.getAdapter()).getNewsList(), NewsModel::getKey).toString());
    }

    @Test
    public void tappedNewsOpensThePlayerWithItsFirstVideo() throws Exception {
        MainActivity main = TestApp.main("en").get();
        RecyclerView rv = list(main, R.id.rvNews);
        TestApp.waitFor(() -> rv.getAdapter() != null);
        // Row 3 may lie below the first layout, so the list is scrolled and laid out again before
        // the tap.
        rv.scrollToPosition(3);
        list(main, R.id.rvNews);
        tapRow(rv, 3, R.id.relContentNew); // its video field holds two ids
        // The player sits in the latest dialog, and find searches that dialog's view tree for its
        // WebView.
        WebView player = find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // A phone hands the player's new receiver the sticky connectivity state; Robolectric doesn't.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestApp.idle();
        // The player page reports ready, as the YouTube iframe API does on a phone.
        YouTubePlayerBridge page = (YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge");
        page.sendYouTubeIFrameAPIReady();
        page.sendReady();
        TestApp.idle();
        // Of the two ids in the video field, only the first is loaded, starting at second 0. The
        // loaded URL is also the assert message, so a failure shows what was actually loaded.
        assertTrue(shadowOf(player).getLastLoadedUrl(), shadowOf(player).getLastLoadedUrl().contains("loadVideo('n04enAbCdEf', 0.0)"));
    }

    /**
     * Depth-first search of a view tree for the first WebView; returns null when the tree holds
     * none.
     */
    private static WebView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A child that is neither a WebView nor a ViewGroup gives null, and the loop moves on
            // to the next child.
            WebView found = child instanceof WebView ? (WebView) child : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void weaponsTabShowsCategoriesAllFirstAndFiltersByType() throws Exception {
        MainActivity main = TestApp.main("en").get();
        tab(main, 2);
        RecyclerView categories = main.findViewById(R.id.rvWeaponsCategories);
        RecyclerView weapons = main.findViewById(R.id.rvWeapons);
        TestApp.waitFor(() -> categories.getAdapter() != null && weapons.getAdapter() != null);
        List<WeaponsCategoryModel> cats = ((RVWeaponsCategoryAdapter) categories.getAdapter()).getWeaponsCategoryList();
        // Keys and display names are checked in the same order, so each key is tied to its name:
        // "sr" is SNIPER RIFLES.
        assertEquals("[all, ar, dmr, sg, smg, sr]", map(cats, WeaponsCategoryModel::getKey).toString());
        assertEquals("[All, ASSAULT RIFLES, MARKSMAN RIFLES, SHOTGUNS, SUBMACHINE GUNS, SNIPER RIFLES]",
                map(cats, WeaponsCategoryModel::getName).toString());
        RVSingleWeaponAdapter shown = (RVSingleWeaponAdapter) weapons.getAdapter();
        // With "all" selected at the start, all nine weapons are shown.
        assertEquals(9, shown.getItemCount());

        // Position 5 is "sr"; tapping it filters the same adapter object down to its two weapons.
        tapRow(list(main, R.id.rvWeaponsCategories), 5, R.id.content);
        assertEquals("[AWM, Kar98k]", map(shown.getWeaponsModel(), WeaponsModel::getName).toString());
        // Each read is answered once: a later change to the data leaves the shown lists as they are.
        RecyclerView.Adapter<?> shownCategories = categories.getAdapter();
        // Writes an extra category and an extra weapon, idles so any listener could fire, then
        // removes both so the rest of the test sees the data as before.
        FirebaseDatabase.getInstance().getReference("/weapons_categories/zz").setValue("extra");
        FirebaseDatabase.getInstance().getReference("/weapons/zz/name").setValue("Extra");
        TestApp.idle();
        FirebaseDatabase.getInstance().getReference("/weapons_categories/zz").removeValue();
        FirebaseDatabase.getInstance().getReference("/weapons/zz").removeValue();
        // Unchanged adapter objects show that no listener replaced the lists after the writes.
        assertSame(shownCategories, categories.getAdapter());
        assertSame(shown, weapons.getAdapter());

        // A weapon with no body impact shows an empty bar, not the one its recycled row last had.
        list(main, R.id.rvWeapons);
        // The weapons list is laid out first, so the S12K row reuses a view holder that has
        // already shown another weapon; position 3 is "sg".
        tapRow(list(main, R.id.rvWeaponsCategories), 3, R.id.content);
        assertEquals("[S12K]", map(shown.getWeaponsModel(), WeaponsModel::getName).toString());
        ProgressBar impact = list(main, R.id.rvWeapons).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.progressBodyImpact);
        // A progress of 0 shows the bar was set for this weapon rather than kept from the recycled
        // row.
        assertEquals(0, impact.getProgress());
        // Going back to "all" restores the nine weapons.
        tapRow(list(main, R.id.rvWeaponsCategories), 0, R.id.content);
        assertEquals(9, shown.getItemCount());
    }

    @Test
    public void soundsTabShowsCategoryOfVoiceAndToggleSwitchesVoice() throws Exception {
        MainActivity main = TestApp.main("es").get();
        tab(main, 3);
        RecyclerView rv = main.findViewById(R.id.rvSound);
        TestApp.waitFor(() -> rv.getAdapter() != null);
        List<SoundsModel> sounds = ((RVSoundAdapter) rv.getAdapter()).getSoundsList();
        assertEquals("[enemy_ahead, flank_left, take_cover]", map(sounds, SoundsModel::getKey).toString());
        // The default voice is shown first; each sound's type tells which voice it belongs to.
        assertEquals("default", sounds.get(0).getType());
        TextView name = list(main, R.id.rvSound).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtName);
        // Sound names follow the stored language, here Spanish.
        assertEquals("Enemigo al frente", name.getText().toString());

        // The voice toggle loads a new list. Waiting until the adapter holds a different list
        // object, compared by identity, tells that the new read has arrived.
        main.findViewById(R.id.linTypeSound).performClick();
        TestApp.waitFor(() -> ((RVSoundAdapter) rv.getAdapter()).getSoundsList() != sounds);
        List<SoundsModel> classic = ((RVSoundAdapter) rv.getAdapter()).getSoundsList();
        // Sounds of the classic voice carry a _classic suffix on their keys.
        assertEquals("[enemy_ahead_classic, flank_left_classic, take_cover_classic]", map(classic, SoundsModel::getKey).toString());
        assertEquals("classic", classic.get(0).getType());

        // Switching the category keeps the chosen classic voice, so the movements list is classic
        // too.
        main.findViewById(R.id.linMovements).performClick();
        TestApp.waitFor(() -> ((RVSoundAdapter) rv.getAdapter()).getSoundsList() != classic);
        assertEquals("[follow_me_classic, get_in_car_classic, move_out_classic]",
                map(((RVSoundAdapter) rv.getAdapter()).getSoundsList(), SoundsModel::getKey).toString());
    }

    @Test
    public void favouriteIsAddedListedAndRemoved() throws Exception {
        MainActivity main = TestApp.main("en").get();
        // Waits until sign-in has stored the user in preferences before any favourite is written.
        TestApp.waitFor(() -> TestApp.preferences().contains("userFirebase"));
        tab(main, 3);
        RecyclerView rv = main.findViewById(R.id.rvSound);
        TestApp.waitFor(() -> rv.getAdapter() != null);
        // Marks the second sound, flank_left, as a favourite.
        tapRow(list(main, R.id.rvSound), 1, R.id.imgFavorite);

        main.findViewById(R.id.linFavorites).performClick();
        RecyclerView favs = main.findViewById(R.id.rvFavorites);
        TestApp.waitFor(() -> favs.getAdapter() != null);
        List<SoundsModel> listed = ((RVSoundAdapter) favs.getAdapter()).getSoundsList();
        // Only the tapped sound is listed, stored with its English name and its voice type.
        assertEquals("[flank_left]", map(listed, SoundsModel::getKey).toString());
        assertEquals("Flank left / default", listed.get(0).getEn() + " / " + listed.get(0).getType());

        // Tapping the heart in the favourites list removes the item from the same list object read
        // above.
        tapRow(list(main, R.id.rvFavorites), 0, R.id.imgFavorite);
        assertTrue(listed.isEmpty());
        List<List<SoundsModel>> stored = new ArrayList<>();
        // Reading the favourites back from the database confirms the removal was stored, not only
        // taken off the screen.
        GetSoundsModel.getFavoriteSounds(main, (ok, s) -> stored.add(s));
        TestApp.waitFor(() -> !stored.isEmpty());
        assertEquals(0, stored.get(0).size());

        // The page goes before the favourites arrive: the answer finds no list and is dropped.
        tapRow(list(main, R.id.rvSound), 2, R.id.imgFavorite);
        main.findViewById(R.id.linFavorites).performClick();
        // The sounds fragment is removed before the favourites answer arrives; the test passes as
        // long as idling afterwards throws nothing.
        main.getSupportFragmentManager().beginTransaction().remove(main.soundsFragment).commitNow();
        TestApp.idle();
    }

    @Test
    public void signInStoresTheCipheredUidOnce() throws Exception {
        // Clearing FirebaseAuth's static instance by reflection makes the activity start with no
        // signed-in user, so it signs in anew.
        Field auth = FirebaseAuth.class.getDeclaredField("instance");
        auth.setAccessible(true);
        auth.set(null, null); // no user signed in yet
        ActivityController<MainActivity> controller = TestApp.main("en");
        TestApp.waitFor(() -> TestApp.preferences().contains("userFirebase"));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String stored = TestApp.preferences().getString("userFirebase", null);
        // The uid is stored ciphered with CipherAES, and deciphering the stored value gives the
        // uid back.
        assertEquals(CipherAES.cipher(uid), stored);
        assertEquals(uid, CipherAES.decipher(stored));

        String earlier = CipherAES.cipher("earlier-user");
        TestApp.preferences().edit().putString("userFirebase", earlier).commit();
        // After the stored value is replaced, a pause and resume leave it as it is, so the uid is
        // not written again on resume.
        controller.pause().resume();
        TestApp.idle();
        assertEquals(earlier, TestApp.preferences().getString("userFirebase", null));
    }

    @Test
    public void topUsersPageOrderedByKeyThenNextPage() throws Exception {
        TestApp.device();
        // Installs a new FirebaseHelper in the singleton, since no activity is started in this
        // test.
        SingletonInAppBilling.setFirebaseHelper(new FirebaseHelper());
        // The first page holds twenty players ordered by kills. The last player's kills value,
        // 152, is kept so that the next page starts after it.
        assertEquals("[NightOwl, JadeViper, WildCard, FrostByte, BlueFox, OmegaZero, KiloBravo, ZuluKing, TangoDown, "
                + "CrimsonAce, PixelHunter, AlphaWolf, GhostRider, MadMax, ShadowCat, LunaStrike, HawkEye, UltraNova, "
                + "DeltaRay, QuickScope]", topPage("kills").toString());
        assertEquals("152", SingletonInAppBilling.Instance().getVALUE_LAST_TOP_ID_FIREBASE());
        // The next page holds the four remaining players, twenty-four in all.
        assertEquals("[IronClad, VenomX, EchoNine, RedBaron]", topPage("kills").toString());

        // Ordered by a string child the page ends among equal values: the next page goes on by key.
        SingletonInAppBilling.Instance().setLAST_TOP_ID_FIREBASE("0");
        // Ordered by platform, the first page holds eight players of one value in key order, then
        // twelve of the other value up to RedBaron. The next page carries on by key with
        // TangoDown.
        List<String> first = topPage("platform");
        assertEquals("[AlphaWolf, DeltaRay, GhostRider, JadeViper, MadMax, PixelHunter, ShadowCat, VenomX, BlueFox, "
                + "CrimsonAce, EchoNine, FrostByte, HawkEye, IronClad, KiloBravo, LunaStrike, NightOwl, OmegaZero, "
                + "QuickScope, RedBaron]", first.toString());
        assertEquals("[TangoDown, UltraNova, WildCard, ZuluKing]", topPage("platform").toString());
    }

    private static List<String> topPage(String orderKey) throws Exception {
        List<List<ItemTop>> page = new ArrayList<>();
        // Asks for solo players on pc ordered by orderKey, and returns the tags of the first
        // answer only.
        GetTopModel.GetTopUsers(TestApp.device(), "solo", "pc", orderKey, (ok, items) -> page.add(items));
        TestApp.waitFor(() -> !page.isEmpty());
        return map(page.get(0), ItemTop::getTag);
    }
}
