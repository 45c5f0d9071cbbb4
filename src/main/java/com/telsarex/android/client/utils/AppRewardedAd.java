/*
 * Shows a rewarded ad and reports the reward only after the ad is dismissed. The reward callback
 * from show stores the reward in rewardItem, and the dismissal callback then hands it to the
 * listener given to show. The showed event goes to the optional full-screen listener.
 */
package com.telsarex.android.client.utils;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class AppRewardedAd {

    private RewardedAd rewardedAd;
    /**
     * Stays null until the user earns a reward. If it is still null at dismissal, nothing is
     * reported.
     */
    private RewardItem rewardItem;
    private FullScreenContentListener fullScreenContentListener;

    public AppRewardedAd(RewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    public void show(Activity activity, UserEarnedRewardListener listener) {
        // The callback is set before show so that the showed and dismissed events reach it.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                if (fullScreenContentListener != null) {
                    fullScreenContentListener.onAdShowedFullScreenContent();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (rewardItem != null && listener != null) {
                    listener.onUserEarnedReward(rewardItem);
                }
            }
        });
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem reward) {
                rewardItem = reward;
            }
        });
    }

    /**
     * Read when the showed event fires, so it may be set any time before then.
     */
    public void setFullScreenContentListener(FullScreenContentListener listener) {
        this.fullScreenContentListener = listener;
    }

    public interface UserEarnedRewardListener {
        void onUserEarnedReward(RewardItem rewardItem);
    }

    public interface FullScreenContentListener {
        void onAdShowedFullScreenContent();
    }
}
