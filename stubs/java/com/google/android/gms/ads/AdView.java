// Stand-in for the mobile-ads SDK's AdView (the ad service is not served here).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner. A load shows a grey placeholder labelled "Ad" of the set size (a smart banner takes
 * the screen width) and calls onAdLoaded.
 * With no fill (see MobileAds) it stays empty and reports the failure once per view only, so a
 * listener that loads again on failure does not loop.
 */
public class AdView extends FrameLayout {
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;
    private AdListener adListener;
    private boolean failureReported;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers later on the main thread, never inside this call. */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (MobileAds.noFill()) {
                    if (!failureReported) {
                        failureReported = true;
                        if (adListener != null) adListener.onAdFailedToLoad(LoadAdError.noFill());
                    }
                    return;
                }
                if (getChildCount() == 0) addView(placeholder());
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    private TextView placeholder() {
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setBackgroundColor(Color.LTGRAY);
        int width = adSize.getWidth() < 0 ? getResources().getDisplayMetrics().widthPixels : dp(adSize.getWidth());
        label.setLayoutParams(new LayoutParams(width, dp(adSize.getHeight())));
        return label;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
