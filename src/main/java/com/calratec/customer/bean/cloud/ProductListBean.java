/*
 * Holds one page of product listings, with paging numbers, a filter object and one entry per
 * product. Each DataBean implements MultiItemEntity from BaseRecyclerViewAdapterHelper, so a
 * multi-type adapter calls getItemType to pick that entry's layout. Most fields are read-only;
 * only itemType and cart_quantity have setters, so those are the two values client code can change
 * in place.
 */
package com.calratec.customer.bean.cloud;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class ProductListBean extends BaseBean {
    /**
     * The paging numbers are kept as received, and nothing in this class checks that current_page
     * is at or below last_page.
     */
    private int current_page;
    private int last_page;
    private List<DataBean> data;
    private FilterBean filters;

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public FilterBean getFilters() {
        return filters;
    }

    public static class DataBean implements MultiItemEntity {
        /**
         * Not part of the product fields: it has a setter and defaults to 0, so every entry
         * reports item type 0 until setItemType is called.
         */
        private int itemType;
        private long product_id;
        private String name;
        private String model;
        private String image;
        /**
         * price and origin_price hold numbers for arithmetic, while the _format strings beside
         * them are separate fields. Nothing here derives one from the other, so they can disagree.
         */
        private double price;
        private String price_format;
        private double origin_price;
        private String origin_price_format;
        private boolean tax_type;
        private boolean is_new;
        private boolean is_master;
        private int minimum;
        private int quantity;
        private int cart_quantity;
        private int seller_id;
        private int seller_zone_id;
        private String seller_zone_name;
        /**
         * store_name, company and seller_zone_name also exist inside seller. getStore_name,
         * getCompany and getSeller_zone_name read only these flat copies, never the nested
         * SellerBean.
         */
        private String store_name;
        private String company;
        private SellerBean seller;
        private List<CampaignsBean> campaigns;

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public long getProduct_id() {
            return product_id;
        }

        public String getName() {
            return name;
        }

        public String getModel() {
            return model;
        }

        public String getImage() {
            return image;
        }

        public double getPrice() {
            return price;
        }

        public String getPrice_format() {
            return price_format;
        }

        public double getOrigin_price() {
            return origin_price;
        }

        public String getOrigin_price_format() {
            return origin_price_format;
        }

        public boolean getTax_type() {
            return tax_type;
        }

        public boolean getIs_new() {
            return is_new;
        }

        public boolean isIs_master() {
            return is_master;
        }

        public int getMinimum() {
            return minimum;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getCart_quantity() {
            return cart_quantity;
        }

        /**
         * There is no bounds check against minimum or quantity, so any int, including a negative
         * one, is stored as given.
         */
        public void setCart_quantity(int cart_quantity) {
            this.cart_quantity = cart_quantity;
        }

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

        public SellerBean getSeller() {
            return seller;
        }

        public List<CampaignsBean> getCampaigns() {
            return campaigns;
        }

        public static class SellerBean {
            private String store_name;
            private String company;
            private String seller_zone_name;

            public String getStore_name() {
                return store_name;
            }

            public String getCompany() {
                return company;
            }

            public String getSeller_zone_name() {
                return seller_zone_name;
            }
        }
    }
}
