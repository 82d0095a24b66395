// Stand-in for Google's Mobile Ads SDK (not served here): what RewardActivity calls.
package com.google.android.gms.ads;

public class AdError {
    private final int code;

    /**
     * The real constructor also takes a message and domain.
     */
    public AdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
