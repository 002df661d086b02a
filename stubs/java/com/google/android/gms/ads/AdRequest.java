// Stand-in for the mobile-ads SDK's AdRequest (the ad service is not served here).
package com.google.android.gms.ads;

/**
 * An ad request. It carries nothing: the stand-in answers every request the same way.
 */
public class AdRequest {
    /** The error code a load reports when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
