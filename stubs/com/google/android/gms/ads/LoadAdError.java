// Stand-in for Google's Mobile Ads SDK (not served here): what RewardActivity calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code) {
        super(code);
    }
}
