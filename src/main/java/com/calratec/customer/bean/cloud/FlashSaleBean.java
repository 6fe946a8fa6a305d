/*
 * Carries the state of one timed sale: price text, start and end times, a countdown in seconds,
 * begun and out flags, and a cart count. It is declared Serializable, and its own fields are all
 * Strings or primitives, which Java serialization can write.
 */
package com.calratec.customer.bean.cloud;

import java.io.Serializable;

public class FlashSaleBean extends BaseBean implements Serializable {

    private String price_format;
    /**
     * The price is kept as text beside price_format, and no numeric value is parsed here, so any
     * arithmetic needs a conversion by the caller.
     */
    private String price;
    private String start_time;
    private String end_time;
    /**
     * The countdown is set on its own, apart from start_time and end_time. Nothing recomputes it,
     * so it holds only the last value given.
     */
    private int second;
    private boolean begin;
    private boolean out;
    private int cart_count;

    public String getPrice_format() {
        return price_format;
    }

    public void setPrice_format(String price_format) {
        this.price_format = price_format;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isBegin() {
        return begin;
    }

    public void setBegin(boolean begin) {
        this.begin = begin;
    }

    public boolean isOut() {
        return out;
    }

    public void setOut(boolean out) {
        this.out = out;
    }

    public int getCart_count() {
        return cart_count;
    }

    public void setCart_count(int cart_count) {
        this.cart_count = cart_count;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
