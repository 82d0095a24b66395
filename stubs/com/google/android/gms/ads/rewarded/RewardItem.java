// Stand-in for Google's Mobile Ads SDK (not served here): what RewardActivity calls.
package com.google.android.gms.ads.rewarded;

/**
 * Empty here. The real interface gives the reward's amount and type.
 */
public interface RewardItem {
}
