// Stand-in for the mobile-ads SDK's RewardItem (the ad service is not served here).
package com.google.android.gms.ads.rewarded;

/**
 * What a watched rewarded ad grants. The stand-in always grants amount 1 of type "reward".
 */
public class RewardItem {
    private final int amount;
    private final String type;

    public RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
