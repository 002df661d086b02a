// Stand-in for the mobile-ads SDK's AdListener (the ad service is not served here).
package com.google.android.gms.ads;

/**
 * Hears how a banner load ends. The stand-in calls it on the main thread.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    /** Passes the code on to the older int form, so listeners that override only it still hear failures. */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        onAdFailedToLoad(loadAdError.getCode());
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
