// Stand-in for the mobile-ads SDK's AdLoadCallback (the ad service is not served here).
package com.google.android.gms.ads;

/**
 * Hears how a full-screen ad load ends. The stand-in calls it on the main thread.
 */
public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
