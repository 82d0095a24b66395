// Stand-in for Google's Mobile Ads SDK, which no registry here serves: only what RewardActivity calls.
package com.google.android.gms.ads;

public class AdError {
    private final int code;

    public AdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
