/*
 * Holds a check-in reply: a can_checkin flag, a count, a rewards string and a list of point
 * entries, each with a date string, a description and int points.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class CheckinBean extends BaseBean {
    private boolean can_checkin;
    private int count;
    private String rewards;
    private List<PointsBean> points;

    /**
     * Named getCan_checkin rather than with an is prefix; it returns false when the key is absent.
     */
    public boolean getCan_checkin() {
        return can_checkin;
    }

    public int getCount() {
        return count;
    }

    public String getRewards() {
        return rewards;
    }

    public List<PointsBean> getPoints() {
        return points;
    }

    public static class PointsBean {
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
