// Stand-in for the mobile-ads SDK's InterstitialAd (the ad service is not served here).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * A full-screen ad shown between screens. Showing it only logs: there is no ad to show.
 */
public class InterstitialAd {
    /** How many interstitial loads were asked for, so tests can see when one is requested. */
    public static int loads;
    /** The activity the last ad was shown over, so tests can see where it shows. */
    public static Activity shownOn;

    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Answers through the callback later on the main thread (no fill while ads.nofill is "true"). */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback callback) {
        loads++;
        MobileAds.answerLoad(callback, new InterstitialAd(adUnitId));
    }

    public void show(Activity activity) {
        shownOn = activity;
        Log.i("InterstitialAd", "Shown (stand-in, no content): " + adUnitId);
    }
}
