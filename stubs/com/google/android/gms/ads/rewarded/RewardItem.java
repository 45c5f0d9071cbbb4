// Stand-in for the ad service's RewardItem (play-services-ads is not served): the app only passes
// it on, so it carries nothing.
package com.google.android.gms.ads.rewarded;

/**
 * The reward a rewarded ad grants.
 */
public class RewardItem {

    RewardItem() {
    }
}
