/*
 * Holds a list of coupons, each with an id, a name, a code, a type, an int discount with its
 * formatted text, a formatted total, and start and end date strings. CheckoutBean reuses
 * CouponsBean for its valid coupons.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class CouponBean extends BaseBean {
    private List<CouponsBean> coupons;

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public static class CouponsBean {
        private int coupon_id;
        private String name;
        private String code;
        private String type;
        /**
         * An int field, so Gson fails on a fractional discount in the reply; discount_format holds
         * the display text.
         */
        private int discount;
        private String discount_format;
        private String total_format;
        /**
         * The start and end dates stay strings; nothing here parses or compares them.
         */
        private String date_start;
        private String date_end;

        public int getCoupon_id() {
            return coupon_id;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getType() {
            return type;
        }

        public int getDiscount() {
            return discount;
        }

        public String getDiscount_format() {
            return discount_format;
        }

        public String getTotal_format() {
            return total_format;
        }

        public String getDate_start() {
            return date_start;
        }

        public String getDate_end() {
            return date_end;
        }
    }
}
