// Stand-in for Google's Mobile Ads SDK (not served here): what RewardActivity calls.
// Loads answer on the main looper; a test may make the next load answer no-fill or the next show fail.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    public static boolean nextLoadNoFill;
    public static boolean nextShowFails;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        boolean noFill = nextLoadNoFill;
        nextLoadNoFill = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noFill) loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL));
            else loadCallback.onAdLoaded(new RewardedAd());
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * In this stub the reward and dismissal run at once inside show(), unlike the Mobile Ads SDK,
     * where they follow the user watching the full-screen ad.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (nextShowFails) {
            nextShowFails = false;
            callback.onAdFailedToShowFullScreenContent(new AdError(0));
            return;
        }
        callback.onAdShowedFullScreenContent();
        listener.onUserEarnedReward(new RewardItem() {
        });
        callback.onAdDismissedFullScreenContent();
    }
}
