// Stand-in for Google's Mobile Ads SDK, which no registry here serves: only what RewardActivity calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code) {
        super(code);
    }
}
