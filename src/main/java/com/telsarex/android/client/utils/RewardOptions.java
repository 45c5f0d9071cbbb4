/*
 * Pairs a reward type with the callback to run for it. Each type carries a string resource id,
 * which getRewardedAdId returns.
 */
package com.telsarex.android.client.utils;

import com.telsarex.android.R;

public class RewardOptions {

    private RewardType type;
    private RewardListener listener;

    public RewardOptions(RewardType type, RewardListener listener) {
        this.type = type;
        this.listener = listener;
    }

    public RewardType getType() {
        return type;
    }

    public void setType(RewardType type) {
        this.type = type;
    }

    public RewardListener getListener() {
        return listener;
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    /**
     * Each constant stores the R.string id rather than the text, so a Context is needed to read
     * the value.
     */
    public enum RewardType {
        TEN_MINUTES_NO_ADS(R.string.ten_minutes_ads_free_ad_id),
        CREATE_EXCEL(R.string.create_excel_ad_id),
        CUSTOM_GRAPH(R.string.custom_graph_ad_id),
        ADD_WORK(R.string.add_work_ad_id);

        private int rewardedAdId;

        RewardType(int rewardedAdId) {
            this.rewardedAdId = rewardedAdId;
        }

        public int getRewardedAdId() {
            return rewardedAdId;
        }
    }

    public interface RewardListener {
        void onFinished();
    }
}
