// Stand-in for Google's Mobile Ads SDK, which no registry here serves: only what RewardActivity calls.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
