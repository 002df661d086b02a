// Stand-in for the mobile-ads SDK's LoadAdError (the ad service is not served here).
package com.google.android.gms.ads;

/**
 * Why a load failed: a code (e.g. AdRequest.ERROR_CODE_NO_FILL) and a message.
 */
public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The no-fill answer every load gets while the ads.nofill property is "true". */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
