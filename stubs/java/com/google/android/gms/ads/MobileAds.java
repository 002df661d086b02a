// Stand-in for the mobile-ads SDK's MobileAds (the ad service is not served here).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Entry point of the ads service. The stand-in serves no real ads: loads answer on the main
 * thread, and every load answers no fill while the system property "ads.nofill" is "true".
 */
public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    /** Nothing to start here; real ads need no setup in the stand-in. */
    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** True while the "ads.nofill" system property is "true", read on each load. */
    static boolean noFill() {
        return Boolean.getBoolean("ads.nofill");
    }

    /**
     * Stand-in only: answers a full-screen ad load later on the main thread, with the ad or with
     * no fill. Public because the interstitial and rewarded packages call it.
     */
    public static <T> void answerLoad(final AdLoadCallback<T> callback, final T ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noFill()) {
                    callback.onAdFailedToLoad(LoadAdError.noFill());
                } else {
                    callback.onAdLoaded(ad);
                }
            }
        });
    }
}
