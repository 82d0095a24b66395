// Stand-in for Google's Mobile Ads SDK, which no registry here serves: only what RewardActivity calls.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
