/*
 * Holds a list of product entries on top of what BaseBean carries. Each entry has an id, name,
 * model, image, a numeric and a preformatted price, a numeric and a preformatted original price,
 * and a new flag. No constructor or setter fills any field, so each keeps its Java default (0,
 * 0.0, false or null) unless filled from outside, for example by reflection.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class WishListBean extends BaseBean {
    /**
     * Null, not empty, when nothing has filled it, so callers should check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int product_id;
        private String name;
        private String model;
        private String image;
        private double price;
        private String price_format;
        private double origin_price;
        private String origin_price_format;
        /**
         * Its getter is isIs_new, the usual boolean getter form for a field spelled is_new.
         */
        private boolean is_new;

        public int getProduct_id() {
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

        public boolean isIs_new() {
            return is_new;
        }
    }
}
