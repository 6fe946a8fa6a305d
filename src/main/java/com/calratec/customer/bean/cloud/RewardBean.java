/*
 * Holds a reward total plus the list of dated reward entries with their points.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class RewardBean extends BaseBean {
    /**
     * Kept apart from rewards: nothing here sums the points, so the total and the entries can
     * differ.
     */
    private int reward_total;
    private List<RewardsBean> rewards;

    public int getReward_total() {
        return reward_total;
    }

    public List<RewardsBean> getRewards() {
        return rewards;
    }

    public static class RewardsBean {
        private String date_added;
        private String description;
        private int points;

        public String getDate_added() {
            return date_added;
        }

        public String getDescription() {
            return description;
        }

        public int getPoints() {
            return points;
        }
    }
}
