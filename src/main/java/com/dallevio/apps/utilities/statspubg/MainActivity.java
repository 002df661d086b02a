/*
 * Runs the app's five-page tab screen with a side drawer menu, and ties it to in-app billing,
 * anonymous Firebase sign-in and banner visibility. onCreate applies the language, binds views,
 * hands preferences and helpers to SingletonInAppBilling, starts billing setup, then builds tabs
 * and pager whose positions must match (home, map, weapons, sounds, premium). Billing setup binds
 * the Play billing service to read product prices and queries owned purchases; any owned pro
 * product sets its singleton flag and calls activeFull, which hides banners and writes ciphered
 * markers. Banners are hidden while the drawer is open and restored on close unless the
 * shareAndRewarded preference exists. verify stores the ciphered Firebase uid once and is called
 * from onCreate, auth changes and onResume.
 */
package com.dallevio.apps.utilities.statspubg;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.CallbackManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.dallevio.apps.utilities.statspubg.adapters.ViewPagerAdapter;
import com.dallevio.apps.utilities.statspubg.fragments.DonateFragment;
import com.dallevio.apps.utilities.statspubg.fragments.HomeFragment;
import com.dallevio.apps.utilities.statspubg.fragments.MapFragment;
import com.dallevio.apps.utilities.statspubg.fragments.SoundsFragment;
import com.dallevio.apps.utilities.statspubg.fragments.WeaponsFragment;
import com.dallevio.apps.utilities.statspubg.helpers.HeightWrappingViewPager;
import com.dallevio.apps.utilities.statspubg.utilities.Utilities;
import com.dallevio.mainmenu.MenuModule;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.DialogsHelper;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.IabHelper;
import com.dallevio.mainmenu.helpers.IabResult;
import com.dallevio.mainmenu.helpers.Inventory;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.dallevio.mainmenu.utilities.CipherAES;

import java.util.ArrayList;

import javax.annotation.Nullable;

/**
 * Shares state with its fragments and SingletonInAppBilling: fragments are created here and
 * reached through fields, while preferences, the dialogs helper, the coordinator and the Firebase
 * helper are handed to the singleton during onCreate.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code for the purchase flow; onActivityResult hands results with this code to
     * IabHelper and re-queries inventory on success.
     */
    private static final int FINISH_PURCHASE = 10004;
    ActionBarDrawerToggle drawerToggle;
    ViewPagerAdapter viewPagerAdapter;
    HomeFragment homeFragment;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    WeaponsFragment weaponsFragment;
    @BindView(R.id.drawer_layout)
    @Nullable
    DrawerLayout drawerLayout;
    MapFragment mapFragment;
    SoundsFragment soundsFragment;
    DonateFragment donateFragment;
    DialogsHelper dialogsHelper;
    FirebaseHelper firebaseHelper;
    CallbackManager callbackManager;
    /**
     * Assigned in setUpFull after startSetup is called, and reused by onActivityResult after a
     * finished purchase.
     */
    IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener;
    IInAppBillingService inAppBillingService;
    private IabHelper mHelper;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private ServiceConnection mServiceConn;
    /**
     * Bundle returned by the billing service's getSkuDetails, parsed once per pro product.
     */
    private Bundle skuDetailsProducts;
    /**
     * Reused for each of the three pro products; index 0 is taken as that product's price and
     * skipped when null.
     */
    private String[] valsPackage;
    private MenuModule menuModule;

    @BindView(R.id.tabMenu)
    TabLayout tabMenu;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txtTitle)
    TextView txtTitle;


    @BindView(R.id.viewpagerHome)
    HeightWrappingViewPager viewpagerHome;

    /**
     * Title shown when the weapons tab is selected; assigned near the end of onCreate.
     */
    private String weaponsTitle;


    /**
     * Hides the banner of each of the four fragments that has one; the donate fragment is not
     * touched. The null checks cover fragments not yet created and ad views not yet inflated.
     */
    private void hideAds() {

        if (homeFragment != null)
            if (homeFragment.getAdView() != null) {
                homeFragment.getAdView().setVisibility(View.GONE);
            }
        if (weaponsFragment != null)
            if (weaponsFragment.getAdView() != null) {
                weaponsFragment.getAdView().setVisibility(View.GONE);
            }
        if (mapFragment != null)
            if (mapFragment.getAdView() != null) {
                mapFragment.getAdView().setVisibility(View.GONE);
            }
        if (soundsFragment != null)
            if (soundsFragment.getAdView() != null) {
                soundsFragment.getAdView().setVisibility(View.GONE);
            }
    }

    /**
     * Resets the singleton's last-news key to -1 and relaunches this activity, so onCreate runs
     * again and ChangeLanguage applies the language chosen in settings.
     */
    private void restartApp() {
        SingletonInAppBilling.Instance().setLastNewsKey(-1);

        Intent i = new Intent(MainActivity.this, MainActivity.class);
        finish();
        startActivity(i);

    }

    /**
     * Creates IabHelper with the key from CipherAES and starts setup; only on success is the
     * service connection created, the billing service bound and the inventory queried. On failure
     * mServiceConn stays null, which is why onDestroy checks it before unbinding.
     */
    private void setUpFull() {
        mHelper = new IabHelper(MainActivity.this, CipherAES.getBaseKey());
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.i("", "In-app Billing setup failed: " +
                            result.getMessage());
                } else {
                    setmServiceConn();
                    // The bind intent names the Play Store package explicitly, since the platform
                    // rejects implicit intents for bindService.
                    Intent serviceIntent =
                            new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    serviceIntent.setPackage("com.android.vending");

                    try {
                        if (mServiceConn != null) {
                            bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
                            // The inventory query runs alongside the bind; owned purchases arrive
                            // in queryInventoryFinishedListener, while prices arrive in
                            // onServiceConnected.
                            mHelper.queryInventoryAsync(queryInventoryFinishedListener);
                        }

                    } catch (Exception ex) {
                        // A failing bind or query is only logged, so the screen keeps working
                        // without billing data.
                        Log.d("Error Inventory",
                                "Error: " + ex.getMessage());
                        //No disponible el servicio por algún motivo.


                    }
                }
            }
        });

        // On a failed query it returns without refreshing prices. Otherwise it sets a flag for
        // each owned pro product and calls activeFull once if any is owned; for example, owning
        // only PRO2 sets that flag alone and still hides banners. setPrices runs after every
        // successful query, owned or not.
        queryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

                if (result.isFailure()) {
                    return;
                } else {

                    if (inventory.hasPurchase(SingletonInAppBilling.getSkuPackagePro1()) || inventory.hasPurchase(SingletonInAppBilling.getSkuPackagePro2()) || inventory.hasPurchase(SingletonInAppBilling.getSkuPackagePro3())) {
                        if (inventory.hasPurchase(SingletonInAppBilling.getSkuPackagePro1())) {
                            SingletonInAppBilling.setHaveDonationPRO1(true);

                        }
                        if (inventory.hasPurchase(SingletonInAppBilling.getSkuPackagePro2())) {
                            SingletonInAppBilling.setHaveDonationPRO2(true);

                        }

                        if (inventory.hasPurchase(SingletonInAppBilling.getSkuPackagePro3())) {
                            SingletonInAppBilling.setHaveDonationPRO3(true);

                        }

                        activeFull();
                    }
                }
                // Refreshes the donate page with whatever prices and flags the singleton holds at
                // this point.
                donateFragment.setPrices();
            }
        };
    }

    /**
     * Tab order must match the page order in setupViewPager and the positions in the tab listener;
     * menuOption selects index 4 for the premium page.
     */
    private void setupTabs() {
        tabMenu.setTabMode(TabLayout.MODE_FIXED);
        tabMenu.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        tabMenu.addTab(tabMenu.newTab().setIcon(R.drawable.home_icon).setText(getString(R.string.home)));
        tabMenu.addTab(tabMenu.newTab().setIcon(R.drawable.map_icon).setText(getString(R.string.map)));
        tabMenu.addTab(tabMenu.newTab().setIcon(R.drawable.weapons_icon).setText(getString(R.string.weapons)));
        tabMenu.addTab(tabMenu.newTab().setIcon(R.drawable.sounds_icon).setText(getString(R.string.sounds)));
        tabMenu.addTab(tabMenu.newTab().setIcon(R.drawable.donateus_icon).setText(getString(R.string.PREMIUM)));
    }

    /**
     * Builds the five fragments and adds them to the adapter in tab order. An offscreen limit of 5
     * keeps every page alive once created, so hideAds and showAds can reach all ad views from any
     * tab.
     */
    private void setupViewPager() {
        homeFragment = new HomeFragment();
        weaponsFragment = new WeaponsFragment();
        mapFragment = new MapFragment();
        donateFragment = new DonateFragment();
        soundsFragment = new SoundsFragment();
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(homeFragment, getString(R.string.home));
        viewPagerAdapter.addFragment(mapFragment, getString(R.string.map));
        viewPagerAdapter.addFragment(weaponsFragment, getString(R.string.weapons));
        viewPagerAdapter.addFragment(soundsFragment, getString(R.string.sounds));
        viewPagerAdapter.addFragment(donateFragment, getString(R.string.donate));
        viewpagerHome.setOffscreenPageLimit(5);
        viewpagerHome.setAdapter(viewPagerAdapter);
    }

    /**
     * Applies the paid state: sets the singleton's interstitial count to 8, hides banners, then
     * commits two ciphered preference values. Because showAds only checks whether the
     * shareAndRewarded key exists, writing it keeps banners hidden when the drawer later closes
     * and after the app restarts.
     */
    public void activeFull() {


        SingletonInAppBilling.Instance().setCountForInterstitial(8);
        //hide all ads
        this.hideAds();

        // commit writes synchronously; if either cipher call throws, the shareAndRewarded key is
        // not written and the next showAds brings the banners back.
        try {
            SingletonInAppBilling.getSharedPreferences().edit().
                    putString(getString(R.string.purchaseOrder),
                            CipherAES.cipher("OrderID")).commit();
            SingletonInAppBilling.getSharedPreferences().edit().
                    putString(getString(R.string.shareAndRewarded),
                            CipherAES.cipher("true")).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public DialogsHelper getDialogsHelper() {
        return dialogsHelper;
    }

    public IabHelper getmHelper() {
        return mHelper;
    }

    /**
     * Static accessor so callers starting a purchase flow use the code that onActivityResult
     * routes to IabHelper.
     */
    public static int getFinishPurchase() {
        return FINISH_PURCHASE;
    }

    /**
     * Handler for drawer menu rows: closes the drawer first, then opens language settings with
     * request code 500 (which onActivityResult turns into a restart), jumps to the premium tab for
     * the remove-ads row, or lets MenuModule handle any other row.
     */
    public void menuOption(View view) {
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);

        if (view.getId() == menuModule.linLanguage.getId()) {
            Intent intent = new Intent(this, LanguageSettingsActivity.class);
            startActivityForResult(intent, 500);
        } else if (view.getId() == menuModule.linRemoveAds.getId()) {
            tabMenu.getTabAt(4).select();
        } else {
            menuModule.clickFromMenu(view, this);
        }
    }

    /**
     * Hides the loading dialog and shows the no-internet snackbar; does nothing before onCreate
     * has created dialogsHelper.
     */
    public void noInternet() {
        if (dialogsHelper != null) {
            dialogsHelper.hideLoading();
            DialogsHelper.showSnackBar(coordinator, getResources().getString(R.string.error_internet),
                    getResources().getColor(R.color.alert_snackbar));
        }
    }

    /**
     * Routes results by request code: 500 restarts the app whatever the result, the two share
     * request codes treat success and cancel alike, and FINISH_PURCHASE goes to IabHelper first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 500) {
            restartApp();
        } else if ((requestCode == SingletonInAppBilling.Instance().getFACEBOOK_REQUEST_CODE() || requestCode == SingletonInAppBilling.Instance().getTWEET_COMPOSER_REQUEST_CODE())
                && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
            // The share has stored the reward, so the banners go.
            showAds();
            DialogsHelper.showSnackBar(coordinator, getString(R.string.share_success),
                    getResources().getColor(R.color.colorAccent));
        } else if (requestCode == FINISH_PURCHASE) {
            // IabHelper returns false for results it does not own; those are passed to the
            // superclass.
            if (!mHelper.handleActivityResult(requestCode,
                    resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }

            // A successful purchase re-queries inventory, so the listener sets the pro flags and
            // calls activeFull.
            if (resultCode == RESULT_OK) {
                try {
                    mHelper.queryInventoryAsync(queryInventoryFinishedListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Back first closes an open drawer and only leaves the activity when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }

    /**
     * Setup order matters: the language is applied and Fresco initialised before the layout is
     * inflated, views are bound before any field is used, and preferences and the dialogs helper
     * go to the singleton before setUpFull and verify read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModuleMenuUtilities.ChangeLanguage(this);
        Fresco.initialize(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        menuModule = new MenuModule(this);
        menuModule.setActivity(this);
        // The menu is the drawer's content; its rows call menuOption.
        ((ViewGroup) findViewById(R.id.navigation_container)).addView(menuModule);

        firebaseHelper = new FirebaseHelper();

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this);

        SingletonInAppBilling.setFirebaseHelper(firebaseHelper);

        // The toggle is registered as a drawer listener but its indicator is disabled, so the
        // toolbar shows the menu drawable instead; the two zeros are the open and close
        // description resources.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 0,
                0);
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.syncState();
        drawerLayout.addDrawerListener(drawerToggle);
        toolbar.setNavigationIcon(R.drawable.menu);

        SingletonInAppBilling.Instance().setCoordinatorLayout(coordinator);

        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preferences_name), Context.MODE_PRIVATE);
        SingletonInAppBilling.Instance().setSharedPreferences(sharedPreferences);
        SingletonInAppBilling.Instance().setEditor(sharedPreferences.edit());

        dialogsHelper = new DialogsHelper(this);

        SingletonInAppBilling.Instance().setDialogsHelper(dialogsHelper);
        mAuth = firebaseHelper.getFirebaseAuth();
        setUpFull();

        callbackManager = CallbackManager.Factory.create();

        // show love
        Utilities.showSomeLove(this);

        // With no signed-in user and no stored uid, verify waits for an auth change, which the
        // anonymous sign-in started by setUserUdID below triggers. Otherwise verify runs
        // immediately.
        if (mAuth.getCurrentUser() == null && !SingletonInAppBilling.getSharedPreferences().contains(getString(R.string.userFirebase))) {
            mAuthListener = new FirebaseAuth.AuthStateListener() {
                @Override
                public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                    if (SingletonInAppBilling.getSharedPreferences() != null) {

                        if (firebaseAuth.getCurrentUser() != null && !SingletonInAppBilling.getSharedPreferences().contains(getString(R.string.userFirebase))) {
                            verify();
                        }

                    }
                }
            };
            mAuth.addAuthStateListener(mAuthListener);
        } else {
            verify();
        }


        setupTabs();
        setupViewPager();


        setUserUdID();


        // Registered after setupTabs, so the automatic selection of the first added tab does not
        // reach it. Each selection moves the pager and sets the title, and the map, weapons and
        // sounds tabs also start loading their content.
        tabMenu.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpagerHome.setCurrentItem(tab.getPosition());

                switch (tab.getPosition()) {
                    case 0:
                        txtTitle.setText(getString(R.string.home));

                        break;
                    case 1:
                        txtTitle.setText(getString(R.string.map));
                        mapFragment.process();
                        break;
                    case 2:
                        txtTitle.setText(weaponsTitle);
                        weaponsFragment.getCategories();

                        //control of interstitial
                        Utilities.AddInterstitialWithCount(MainActivity.this);

                        break;

                    case 3:
                        if (soundsFragment != null) {
                            try {
                                // Fewer than two favourites (0 or 1) opens category 1 and fetches
                                // voices; two or more shows the favourites. Any exception here is
                                // swallowed and only the title changes.
                                if (soundsFragment.getSoundsFavoriteModelList().size() < 2) {
                                    soundsFragment.selectCategory(1);
                                    soundsFragment.processGetVoices();
                                } else
                                    soundsFragment.getFavorites();
                            } catch (Exception e) {
                            }
                        }

                        txtTitle.setText(getString(R.string.sounds));
                        break;
                    case 4:
                        txtTitle.setText(getString(R.string.PREMIUM_TITLE_LABEL));
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        weaponsTitle = getString(R.string.weapons);
        // A second drawer listener beside the toggle: opening hides every banner, closing calls
        // showAds, which restores them only when the shareAndRewarded key is absent.
        drawerLayout.addDrawerListener(
                new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                        //Called when a drawer's position changes.
                    }

                    @Override
                    public void onDrawerOpened(@NonNull View drawerView) {

                        Log.d("MiApp", "abre drawer");
                        //Called when a drawer has settled in a completely open state.
                        //The drawer is interactive at this point.
                        if (homeFragment != null)
                            if (homeFragment.getAdView() != null) {
                                homeFragment.getAdView().setVisibility(View.GONE);
                            }
                        if (weaponsFragment != null)
                            if (weaponsFragment.getAdView() != null) {
                                weaponsFragment.getAdView().setVisibility(View.GONE);
                            }
                        if (mapFragment != null)
                            if (mapFragment.getAdView() != null) {
                                mapFragment.getAdView().setVisibility(View.GONE);
                            }
                        if (soundsFragment != null)
                            if (soundsFragment.getAdView() != null) {
                                soundsFragment.getAdView().setVisibility(View.GONE);
                            }
                    }

                    @Override
                    public void onDrawerClosed(@NonNull View drawerView) {
                        Log.d("MiApp", "cierra drawer");
                        showAds();
                        //Called when a drawer has settled in a completely closed state.
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {
                        //Called when the drawer motion state changes.
                    }
                });


    }

    /**
     * Resets the singleton's news key and top-id values, flags the weapons fragment for
     * categories, and unbinds billing only when setup succeeded and created the connection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SingletonInAppBilling.Instance().setLastNewsKey(-1);
        SingletonInAppBilling.Instance().setLAST_TOP_ID_FIREBASE("0");
        SingletonInAppBilling.Instance().setVALUE_LAST_TOP_ID_FIREBASE("0");

        if (weaponsFragment!=null)
            weaponsFragment.setGetCategories(true);

        if (mServiceConn != null) {
            unbindService(mServiceConn);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // verify only writes when a user exists and no uid is saved yet, so calling it on every
        // resume is harmless once the uid is stored.
        verify();

        FirebaseHelper.subscribeUnsubscribeTopic(MainActivity.this, true);

    }

    /**
     * Bound by the generated binding to imgMenu and txtEdit; only imgMenu has a case, so a txtEdit
     * click does nothing here.
     */
    @OnClick({R.id.imgMenu, R.id.txtEdit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgMenu:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
        }
    }


    public void setUserUdID() {

        // Signs in anonymously while no Firebase user id is stored
        if (SingletonInAppBilling.getSharedPreferences() != null) {

            if (!SingletonInAppBilling.getSharedPreferences().contains(getString(R.string.userFirebase))) {

                if (mAuth != null) {
                    if (mAuth.getCurrentUser() == null || !SingletonInAppBilling.getSharedPreferences().contains(getString(R.string.userFirebase))) {

                        // The sign-in result is not awaited here; the auth listener from onCreate,
                        // when registered, calls verify once the user exists, and onResume calls
                        // it again.
                        mAuth.signInAnonymously();
                    }


                }
            }

        }
    }

    /**
     * Must run before bindService uses mServiceConn. On connect it wraps the binder, asks for
     * details of the singleton's SKU list, stores each pro product's price and refreshes the
     * donate page; on disconnect it drops the interface.
     */
    public void setmServiceConn() {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                inAppBillingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {

                inAppBillingService = IInAppBillingService.Stub.
                        asInterface(service);

                if (inAppBillingService != null) {
                    ArrayList<String> skuList = SingletonInAppBilling.getSKUList();

                    Bundle querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

                    //Get details of selected package
                    try {
                        // Version 3 billing API call for one-time products; the SKU list travels
                        // under the ITEM_ID_LIST key of the request bundle.
                        skuDetailsProducts = inAppBillingService.getSkuDetails(3, getPackageName(),
                                "inapp", querySkus);

                        valsPackage = new String[2];
                        valsPackage = SingletonInAppBilling.getDetailPackageSelected(skuDetailsProducts, SingletonInAppBilling.getSkuPackagePro1());
                        if (valsPackage[0] != null)
                            SingletonInAppBilling.setFinalPricepackage_PRO1(valsPackage[0]);

                        valsPackage = SingletonInAppBilling.getDetailPackageSelected(skuDetailsProducts, SingletonInAppBilling.getSkuPackagePro2());
                        if (valsPackage[0] != null)
                            SingletonInAppBilling.setFinalPricepackage_PRO2(valsPackage[0]);

                        valsPackage = SingletonInAppBilling.getDetailPackageSelected(skuDetailsProducts, SingletonInAppBilling.getSkuPackagePro3());
                        if (valsPackage[0] != null)
                            SingletonInAppBilling.setFinalPricepackage_PRO3(valsPackage[0]);

                        donateFragment.setPrices();
                    } catch (RemoteException e) {
                        // A remote failure is printed and leaves the previously stored prices in
                        // place.
                        e.printStackTrace();
                    }
                }

            }
        };
    }


    /**
     * Reads the preferences file named preferences_name, the same name onCreate hands to the
     * singleton, once per fragment; it runs when the drawer closes and after a share result.
     */
    public void showAds() {
        if (homeFragment != null)
            if (homeFragment.getAdView() != null) {
                // Each ad view is shown unless the preferences hold the shareAndRewarded key, which
                // a purchase, activeFull or the share reward writes.
                if (getSharedPreferences(getString(R.string.preferences_name), Context.MODE_PRIVATE).contains(getString(R.string.shareAndRewarded))) {
                    homeFragment.getAdView().setVisibility(View.GONE);
                } else {
                    homeFragment.getAdView().setVisibility(View.VISIBLE);
                }
            }

        if (weaponsFragment != null)
            if (weaponsFragment.getAdView() != null) {
                if (getSharedPreferences(getString(R.string.preferences_name), Context.MODE_PRIVATE).contains(getString(R.string.shareAndRewarded))) {
                    weaponsFragment.getAdView().setVisibility(View.GONE);
                } else {
                    weaponsFragment.getAdView().setVisibility(View.VISIBLE);
                }
            }
        if (mapFragment != null)
            if (mapFragment.getAdView() != null) {
                if (getSharedPreferences(getString(R.string.preferences_name), Context.MODE_PRIVATE).contains(getString(R.string.shareAndRewarded))) {
                    mapFragment.getAdView().setVisibility(View.GONE);
                } else {

                    mapFragment.getAdView().setVisibility(View.VISIBLE);

                }
            }
        if (soundsFragment != null)
            if (soundsFragment.getAdView() != null) {
                if (getSharedPreferences(getString(R.string.preferences_name), Context.MODE_PRIVATE).contains(getString(R.string.shareAndRewarded))) {
                    soundsFragment.getAdView().setVisibility(View.GONE);
                } else {
                    soundsFragment.getAdView().setVisibility(View.VISIBLE);
                }
            }
    }


    // stores the ciphered Firebase uid if none is saved yet
    public void verify() {
        // Returns early once the uid key exists, so the uid is written at most once; if ciphering
        // throws, nothing is stored and the next call tries again.
        if (mAuth.getCurrentUser() != null) {
            if (mAuth.getCurrentUser().getUid() != null) {
                if (SingletonInAppBilling.getSharedPreferences() != null) {
                    if (SingletonInAppBilling.getSharedPreferences().contains(getString(R.string.userFirebase)))
                        return;

                    try {
                        String username = CipherAES.cipher(mAuth.getCurrentUser().getUid());

                        SingletonInAppBilling.getSharedPreferences().edit().
                                putString(getString(R.string.userFirebase), username)
                                .commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
