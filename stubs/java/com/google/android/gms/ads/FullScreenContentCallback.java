// Stand-in for the mobile-ads SDK's FullScreenContentCallback (the ad service is not served here).
package com.google.android.gms.ads;

/**
 * Hears what a shown full-screen ad does. Every method is optional.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
