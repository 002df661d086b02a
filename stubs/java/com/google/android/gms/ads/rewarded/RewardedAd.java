// Stand-in for the mobile-ads SDK's RewardedAd (the ad service is not served here).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * A rewarded video. Showing it plays nothing: the video counts as watched at once.
 */
public class RewardedAd {
    private FullScreenContentCallback fullScreenContentCallback;

    private RewardedAd() {
    }

    /** Answers through the callback later on the main thread (no fill while ads.nofill is "true"). */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedAdLoadCallback callback) {
        MobileAds.answerLoad(callback, new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * Later on the main thread: shown, the reward (amount 1, type "reward"), then dismissed. Posted,
     * so a content callback set right after this call still hears it.
     */
    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback callback = fullScreenContentCallback;
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdImpression();
                }
                listener.onUserEarnedReward(new RewardItem(1, "reward"));
                if (callback != null) callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
