/*
 * Describes a recently seen product with numeric and preformatted prices, a special price, tax and
 * new flags, and a seller. Its nested SellerBean, holding seller id, zone id, zone name and
 * company, is also the seller type of FeatruedProductBean. No field has a setter.
 */
package com.calratec.customer.bean.cloud.wechat;

public class RecentProducts {
    private int product_id;
    private String name;
    private String model;
    private String image;
    private double price;
    private String price_format;
    private double origin_price;
    private String origin_price_format;
    /**
     * Unlike price and origin_price this is a String, so it is null rather than 0 when absent.
     */
    private String special;
    private String special_format;
    private boolean tax_type;
    private boolean is_new;
    private SellerBean seller;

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

    public String getSpecial() {
        return special;
    }

    public String getSpecial_format() {
        return special_format;
    }

    public boolean isTax_type() {
        return tax_type;
    }

    public boolean isIs_new() {
        return is_new;
    }

    public SellerBean getSeller() {
        return seller;
    }

    /**
     * Shared with FeatruedProductBean, so adding or renaming a field here changes both product
     * shapes.
     */
    public static class SellerBean {
        private int seller_id;
        private int seller_zone_id;
        private String seller_zone_name;
        private String company;

        public int getSeller_id() {
            return seller_id;
        }

        public int getSeller_zone_id() {
            return seller_zone_id;
        }

        public String getSeller_zone_name() {
            return seller_zone_name;
        }

        public String getCompany() {
            return company;
        }
    }
}
