/*
 * Holds a list of sellers in a seller zone, each with store texts, flags, stats, products and
 * campaigns. Most fields are read-only, but wishlist, zoneNotesUnfold and zoneShippingUnfold have
 * setters, so client code can flip them on an entry in place. StatsBean is shared, since
 * SellerZoneHomeBean reuses it for its own stats.
 */
package com.calratec.customer.bean.cloud;

import com.calratec.customer.bean.cloud.productdetail.Seller;
import java.util.List;

public class SellerZoneBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int seller_id;
        private int seller_zone_id;
        private String seller_zone_name;
        private String store_name;
        private String company;
        private String avatar;
        private String description;
        private String notes;
        private String shipping;
        private String share_url;
        /**
         * products_count and minimum_subtotal_format are strings for display, not numbers.
         */
        private String products_count;
        private String minimum_subtotal_format;
        private boolean open;
        private boolean member_exclusive;
        private boolean wishlist;
        /**
         * Both flags start false and change only through setZoneNotesUnfold and
         * setZoneShippingUnfold. Each DataBean keeps its own pair, so toggling one entry leaves
         * the others untouched.
         */
        private boolean zoneNotesUnfold;
        private boolean zoneShippingUnfold;
        private StatsBean stats;
        /**
         * Products use Seller.ProductsBean from the productdetail package, not a type nested here.
         */
        private List<Seller.ProductsBean> products;
        private List<CampaignsBean> campaigns;

        public int getSeller_id() {
            return seller_id;
        }

        public int getSeller_zone_id() {
            return seller_zone_id;
        }

        public String getSeller_zone_name() {
            return seller_zone_name;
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

        public String getDescription() {
            return description;
        }

        public String getNotes() {
            return notes;
        }

        public String getShipping() {
            return shipping;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getProducts_count() {
            return products_count;
        }

        public String getMinimum_subtotal_format() {
            return minimum_subtotal_format;
        }

        /**
         * Both flags read false when not filled, the same as an explicit false.
         */
        public boolean getOpen() {
            return open;
        }

        public boolean getMember_exclusive() {
            return member_exclusive;
        }

        public boolean isWishlist() {
            return wishlist;
        }

        /**
         * Overwrites the flag on this entry only; nothing here syncs it with other entries for the
         * same seller_id.
         */
        public void setWishlist(boolean wishlist) {
            this.wishlist = wishlist;
        }

        public boolean getZoneNotesUnfold() {
            return zoneNotesUnfold;
        }

        public void setZoneNotesUnfold(boolean zoneNotesUnfold) {
            this.zoneNotesUnfold = zoneNotesUnfold;
        }

        public boolean getZoneShippingUnfold() {
            return zoneShippingUnfold;
        }

        public void setZoneShippingUnfold(boolean zoneShippingUnfold) {
            this.zoneShippingUnfold = zoneShippingUnfold;
        }

        public StatsBean getStats() {
            return stats;
        }

        public List<Seller.ProductsBean> getProducts() {
            return products;
        }

        public List<CampaignsBean> getCampaigns() {
            return campaigns;
        }
    }

    /**
     * The counters are ints here, unlike the string counters in SellerDetalsBean.StatsBean, and
     * missing values read as 0.
     */
    public static class StatsBean {
        private int order;
        private int contact;
        private int violation;

        public int getOrder() {
            return order;
        }

        public int getContact() {
            return contact;
        }

        public int getViolation() {
            return violation;
        }
    }
}
