/*
 * Builds the navigation drawer's content by inflating the navigation_view layout into this
 * LinearLayout and keeping references to its rows and social icons. The host passes each tapped
 * view to clickFromMenu, which matches its id against those rows and opens a link or shows a
 * feedback, rating or share dialog. clickFromMenu also loads the preferences and editor into
 * fields that shareAndGetRewarded later reads, so at least one menu click must come before a
 * reward. setActivity must be called before the share row is tapped, because that activity is
 * handed to the share dialog.
 */
package com.dallevio.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dallevio.mainmenu.helpers.DialogsHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

/**
 * Rows are looked up once, in the constructor, and compared by id later, so the layout must
 * contain every id searched for here.
 */
public class MenuModule extends LinearLayout {

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    /**
     * Set only inside clickFromMenu and stay null until the first click.
     */
    private SharedPreferences sharedPrefs;
    /**
     * Editor taken from sharedPrefs on each click; shareAndGetRewarded writes through it and
     * commits.
     */
    private SharedPreferences.Editor ed;
    /**
     * Stays null until setActivity runs, and is then passed unchanged to the share dialog.
     */
    private Activity activity;
    private boolean IS_FOR_APPS = false;
    private Context context;

    /**
     * Public so the host can attach click listeners that forward to clickFromMenu.
     */
    public LinearLayout linRemoveAds, linPrivacyPolicy, linLanguage, linFeedback,
            linSharerewarded,linFstats,linClashMate,linTournamentFinder,linDeckFinder,linRateUs;
    private ImageView iconFacebook,iconTwitter,iconInstagram;

    /**
     * Rows linking to other apps' store pages, plus the two content sections.
     */
    public LinearLayout linContentGames, linContentApps, linTipcalculator, linXpressVote,linQuickConverter,
            linTaxCalculator, linCurrency,linLoanCalculator,lin52Challenge,linBrawlmate,linApexStats,
            linFreeFire,linLatestGames,linTFT;

    /**
     * Inflating with this as the root attaches the layout's views as children, which is why the
     * findViewById calls below can find them straight away.
     */
    public MenuModule(Context context) {
        super(context);
        this.context = context;
        View.inflate(context, R.layout.navigation_view, this);
        linRemoveAds = findViewById(R.id.linRemoveAds);
        linPrivacyPolicy = findViewById(R.id.linPrivacyPolicy);
        linLanguage = findViewById(R.id.linLanguage);
        linFeedback = findViewById(R.id.linFeedback);
        linSharerewarded = findViewById(R.id.linSharerewarded);
        linFstats = findViewById(R.id.linFstats);
        linClashMate =findViewById(R.id.linClashMate);
        linTournamentFinder=findViewById(R.id.linTournamentFinder);
        linDeckFinder=findViewById(R.id.linDeckFinder);
        linRateUs=findViewById(R.id.linRateUs);
        iconFacebook=findViewById(R.id.iconFacebook);
        iconTwitter=findViewById(R.id.iconTwitter);
        iconInstagram=findViewById(R.id.iconInstagram);
        linContentGames = findViewById(R.id.linContentGames);
        linContentApps = findViewById(R.id.linContentApps);
        linTipcalculator = findViewById(R.id.linTipcalculator);
        linXpressVote = findViewById(R.id.linXpressVote);
        linQuickConverter  = findViewById(R.id.linQuickConverter);
        linTaxCalculator= findViewById(R.id.linTaxCalculator);
        linCurrency = findViewById(R.id.linCurrency);
        linLoanCalculator= findViewById(R.id.linLoanCalculator);
        lin52Challenge= findViewById(R.id.lin52Challenge);
        linBrawlmate = findViewById(R.id.linBrawlmate);
        linApexStats= findViewById(R.id.linApexStats);
        linFreeFire= findViewById(R.id.linFreeFire);
        linLatestGames= findViewById(R.id.linLatestGames);
        linTFT = findViewById(R.id.linTFT);
    }

    /**
     * Each tap refreshes the preference fields and then runs at most one branch of the chain, the
     * first whose row id equals the tapped view's id. A view matching no row does nothing beyond
     * the preference refresh. The context is used for resources, links and dialogs; dialog
     * branches cast it to FragmentActivity inside Popup.
     */
    public void clickFromMenu(View view, final Context context) {
        // Rebuilt on every call, so the fields always follow the context of the latest click.
        sharedPrefs = context.getSharedPreferences(context.getResources().getString(R.string.preferences_name), Context.MODE_PRIVATE);
        ed = sharedPrefs.edit();
        if (view.getId() == linPrivacyPolicy.getId()) {
            ModuleMenuUtilities.goToLinks(context, context.getResources().getString(R.string.privacy_policy_url));
        } else if (view.getId() == linFeedback.getId()) {
            // The snackbar host comes from the billing singleton, so that singleton must already
            // hold a coordinator layout.
            Popup.Feedback(context, SingletonInAppBilling.Instance().getCoordinatorLayout());
        } else if (view.getId() == linRateUs.getId()) {
            Popup.RatePopup(context);
        } else if (view.getId() == linSharerewarded.getId()) {
            // Passes the field set by setActivity; if it was never called, the dialog receives
            // null.
            Popup.ShareAndReward(context, activity);
        }else if(view.getId()==linFstats.getId()){
            // Store links are the details prefix followed by a package id read from strings; for
            // example, if link_Fstats holds the id p, the opened URL is the prefix plus p.
            ModuleMenuUtilities.goToLinks(context,"https://play.google.com/store/apps/details?id=" + context.getResources().getString(R.string.linkFstats));
        }else if(view.getId()==linClashMate.getId()){
            ModuleMenuUtilities.goToLinks(context,"https://play.google.com/store/apps/details?id=" + context.getResources().getString(R.string.link_ClashMate));
        }else if(view.getId()==linTournamentFinder.getId()){
            ModuleMenuUtilities.goToLinks(context,"https://play.google.com/store/apps/details?id=" + context.getResources().getString(R.string.link_TournamentFinder));
        }else if(view.getId()==linDeckFinder.getId()){
            ModuleMenuUtilities.goToLinks(context,"https://play.google.com/store/apps/details?id=" + context.getResources().getString(R.string.link_DeckFinder));
        }else if(view.getId()==iconFacebook.getId()){
            // The social icons open URLs stored whole in strings, with no prefix added.
            ModuleMenuUtilities.goToLinks(context, context.getResources().getString(R.string.follow_us_facebook));
        }else if(view.getId()==iconInstagram.getId()){
            ModuleMenuUtilities.goToLinks(context, context.getResources().getString(R.string.follow_us_instagram));
        }else if(view.getId()==iconTwitter.getId()){
            ModuleMenuUtilities.goToLinks(context, context.getResources().getString(R.string.follow_us_twitter));
        }else if (view.getId() == linTipcalculator.getId()) {
            ModuleMenuUtilities.goToLinks(context, "https://play.google.com/store/apps/details?id=" + context.getResources().getString(R.string.link_tipCalculator));
        }else if (view.getId() == linQuickConverter.getId()){
            ModuleMenuUtilities.goToLinks(context,"https://play.google.com/store/apps/details?id="+context.getResources().getString(R.string.link_quickConverter));
        }else if (view.getId() == linTaxCalculator.getId()){
            ModuleMenuUtilities.goToLinks(context,"https://play.google.com/store/apps/details?id="+context.getResources().getString(R.string.link_TaxCalculator));
        }else if (view.getId() == linCurrency.getId()){
            ModuleMenuUtilities.goToLinks(context,"https://play.google.com/store/apps/details?id="+context.getResources().getString(R.string.link_currency));
        }else if (view.getId() == linLoanCalculator.getId()){
            ModuleMenuUtilities.goToLinks(context,"https://play.google.com/store/apps/details?id="+context.getResources().getString(R.string.link_LoanCalulator));
        }else if (view.getId() == lin52Challenge.getId()){
            ModuleMenuUtilities.goToLinks(context,"https://play.google.com/store/apps/details?id="+context.getResources().getString(R.string.link_52Challenge));
        }else if (view.getId() == linBrawlmate.getId()){
            ModuleMenuUtilities.goToLinks(context,"https://play.google.com/store/apps/details?id="+context.getResources().getString(R.string.link_Brawlmate));
        }else if (view.getId() == linApexStats.getId()){
            ModuleMenuUtilities.goToLinks(context,"https://play.google.com/store/apps/details?id="+context.getResources().getString(R.string.link_Apex));
        }else if (view.getId() == linFreeFire.getId()){
            ModuleMenuUtilities.goToLinks(context,"https://play.google.com/store/apps/details?id="+context.getResources().getString(R.string.link_FreeFire));
        }else if (view.getId() == linLatestGames.getId()){
            ModuleMenuUtilities.goToLinks(context,"https://play.google.com/store/apps/details?id="+context.getResources().getString(R.string.link_latestgames));
        }else if (view.getId() == linTFT.getId()){
            ModuleMenuUtilities.goToLinks(context,"https://play.google.com/store/apps/details?id="+context.getResources().getString(R.string.link_TFT));
        }
    }

    /**
     * Must be called before the share row is tapped.
     */
    public void setActivity(Activity _activity) {
        this.activity = _activity;
    }

    /**
     * Grants the share reward only once. The first call shows a success snackbar and stores a true
     * flag; later calls see the key and do nothing. It needs clickFromMenu to have run first,
     * since it reads sharedPrefs and ed from there.
     */
    public void shareAndGetRewarded() {
        // Tests only for the key's presence, so even a stored false value would block a second
        // reward.
        if(!sharedPrefs.contains(context.getResources().getString(R.string.shareAndRewarded))) {
            DialogsHelper.showSnackBar(SingletonInAppBilling.Instance().getCoordinatorLayout(), context.getResources().getString(R.string.share_success), getResources().getColor(R.color.colorAccent));
            ed.putBoolean(context.getResources().getString(R.string.shareAndRewarded), true);
            // commit writes synchronously, so the flag is saved before the method returns.
            ed.commit();
        }
    }
}
