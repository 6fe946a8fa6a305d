/*
 * Describes one featured product with prices in numeric and preformatted form, flags, a minimum, a
 * cart quantity and its seller. Only cart_quantity can be changed after creation. Every other
 * field keeps whatever value it was filled with from outside, or its Java default.
 */
package com.calratec.customer.bean.cloud.productdetail;

import com.calratec.customer.bean.cloud.wechat.RecentProducts;

public class FeatruedProductBean {
    private int product_id;
    private String name;
    private String model;
    private String image;
    private double price;
    private String price_format;
    private double origin_price;
    private String origin_price_format;
    private boolean tax_type;
    private boolean is_new;
    /**
     * An int, so an absent value reads as 0.
     */
    private int minimum;
    private int cart_quantity;
    /**
     * Reuses RecentProducts.SellerBean, which holds seller id, zone id, zone name and company.
     */
    private RecentProducts.SellerBean seller;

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

    public boolean isTax_type() {
        return tax_type;
    }

    public boolean isIs_new() {
        return is_new;
    }

    public int getMinimum() {
        return minimum;
    }

    public int getCart_quantity() {
        return cart_quantity;
    }

    /**
     * The single setter, which lets the quantity be updated in place without rebuilding the
     * object.
     */
    public void setCart_quantity(int cart_quantity) {
        this.cart_quantity = cart_quantity;
    }

    public RecentProducts.SellerBean getSeller() {
        return seller;
    }
}
