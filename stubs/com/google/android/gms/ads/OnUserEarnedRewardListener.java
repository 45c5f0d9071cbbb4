// Stand-in for the ad service's OnUserEarnedRewardListener (play-services-ads is not served).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Told when the user has watched a rewarded ad far enough to earn its reward.
 */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
