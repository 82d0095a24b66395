/*
 * Shows a rewarded video ad shortly after opening and then closes itself. onCreate schedules
 * loadRewardedVideoAd after 1.5 s. Its load callback stores the ad and calls showRewardAd unless
 * the user pressed cancel in the meantime. showRewardAd attaches a full-screen callback that
 * clears the ad and finishes the activity, either on dismissal or 2 s after a failure to show.
 * Earning the reward runs getRewardTask, which updates the undo and reward counters kept as static
 * fields of MainActivity and stores them in the default shared preferences. Every exit passes 0, 0
 * to overridePendingTransition, which drops the closing animation.
 */
package com.torletia.zodiac2048;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardActivity extends AppCompatActivity {

    private RewardedAd mRewardedAd;
    /**
     * Set when the user cancels, and checked when an ad arrives, so that an ad loading late is not
     * shown after the activity has closed.
     */
    private boolean rewardCancel = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        // Loading starts 1.5 s after creation. A cancel pressed within that window still lets the
        // request run, but rewardCancel stops the ad from being shown.
        new Handler(Looper.getMainLooper()).postDelayed(this::loadRewardedVideoAd, 1500);
        findViewById(R.id.reward_cancel).setOnClickListener(v -> {
            rewardCancel = true;
            this.finish();
            this.overridePendingTransition(0, 0);
        });
    }
    private void  loadRewardedVideoAd() {
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
                if (!rewardCancel) {
                    showRewardAd();
                }
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mRewardedAd = null;
                // Only a no-fill result shows a message and closes the screen after 2 s. For other
                // load errors the activity stays open until cancel is pressed.
                if (loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                    Toast.makeText(getBaseContext(), getString(R.string.no_ads_available), Toast.LENGTH_LONG).show();
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        RewardActivity.this.finish();
                        RewardActivity.this.overridePendingTransition(0, 0);
                    }, 2000);
                }
            }
        };
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(R.string.reward_ad_unit_id), adRequest, adLoadCallback);
    }

    private void showRewardAd() {
        FullScreenContentCallback fullScreenContentCallback =
         new FullScreenContentCallback() {
             @Override
             public void onAdShowedFullScreenContent() {
             }
             @Override
             public void onAdDismissedFullScreenContent() {
                 mRewardedAd = null;
                 RewardActivity.this.finish();
                 RewardActivity.this.overridePendingTransition(0, 0);
             }
             @Override
             public void onAdFailedToShowFullScreenContent(AdError adError) {
                 mRewardedAd = null;
                 showToast();
                 new Handler(Looper.getMainLooper()).postDelayed(() -> {
                     RewardActivity.this.finish();
                     RewardActivity.this.overridePendingTransition(0, 0);
                 }, 2000);
             }
         };

        if (mRewardedAd != null) {
            mRewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The lambda runs when the user earns the reward, independently of the dismiss
            // callback that closes the screen.
            mRewardedAd.show(this, rewardItem -> getRewardTask());
        }
    }

    // Grants five more undos for one used reward and persists both counters.
    private void getRewardTask() {
        MainActivity.undoTimes = MainActivity.undoTimes + 5;
        MainActivity.rewardTimes = MainActivity.rewardTimes - 1;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("undo_times", MainActivity.undoTimes);
        editor.putInt("reward_times", MainActivity.rewardTimes);
        // apply writes asynchronously, but the static fields already hold the new values, so
        // MainActivity sees them at once.
        editor.apply();
    }

    private void showToast() {
        Toast.makeText(this, getString(R.string.error_message2), Toast.LENGTH_LONG).show();
    }
}
