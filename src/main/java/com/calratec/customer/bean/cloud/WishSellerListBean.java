/*
 * Holds a list of seller entries on top of what BaseBean carries. Each entry has ids, store name,
 * company, avatar, a wishlist count and a stats object. No field has a setter, so values stay at
 * Java defaults unless filled from outside the class.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class WishSellerListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int seller_id;
        private int seller_zone_id;
        private String store_name;
        private String company;
        private String avatar;
        /**
         * An int, so a missing value reads as 0 rather than null.
         */
        private int wishlist_count;
        /**
         * Reuses SellerZoneBean's nested StatsBean type, so a change to that type changes this
         * entry's shape too.
         */
        private SellerZoneBean.StatsBean stats;

        public int getSeller_id() {
            return seller_id;
        }

        public int getSeller_zone_id() {
            return seller_zone_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getCompany() {
            return company;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getWishlist_count() {
            return wishlist_count;
        }

        public SellerZoneBean.StatsBean getStats() {
            return stats;
        }
    }
}
