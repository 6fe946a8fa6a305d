/*
 * Holds per-variant values for a product as a Serializable bean: a product_id, a key,
 * variant_labels, a numeric price beside a preformatted price_format, the int counts quantity,
 * minimum and cart_quantity, and a select value. Each accessor reads or writes one field, and no
 * method checks one count against another.
 */
package com.calratec.customer.bean.cloud.productdetail;

import java.io.Serializable;

public class SkusBean implements Serializable{
    private int cart_quantity ;
    private int minimum ;

    /**
     * select is the only field given an explicit initial value, but 0 is also the int default, so
     * the initializer changes nothing.
     */
    private int select = 0;
    private int product_id;

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public int getCart_quantity() {
        return cart_quantity;
    }

    public void setCart_quantity(int cart_quantity) {
        this.cart_quantity = cart_quantity;
    }

    public int getMinimum() {
        return minimum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    private String variant_labels;
    /**
     * price_format is stored separately and is never derived from price, so updating one leaves
     * the other unchanged.
     */
    private double price;
    private String price_format;
    private int quantity;
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getVariant_labels() {
        return variant_labels;
    }

    public void setVariant_labels(String variant_labels) {
        this.variant_labels = variant_labels;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPrice_format() {
        return price_format;
    }

    public void setPrice_format(String price_format) {
        this.price_format = price_format;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
