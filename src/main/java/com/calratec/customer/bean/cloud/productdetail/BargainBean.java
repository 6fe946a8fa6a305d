/*
 * Carries the state of a product bargain as a Serializable bean: amounts and prices as Strings,
 * flags as booleans, ids as ints, a boxed Long seconds value and a list of DetailsBean entries. It
 * has no logic of its own, and every accessor just reads or writes one field. Nothing keeps
 * related fields such as percent and percent_number consistent with each other. Because Java
 * serialization writes the whole object graph, including the details list, DetailsBean also
 * implements Serializable.
 */
package com.calratec.customer.bean.cloud.productdetail;

import com.calratec.customer.bean.cloud.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization stores BaseBean's fields only if BaseBean is itself Serializable; otherwise
 * those fields are rebuilt by BaseBean's no-argument constructor when the object is read back.
 */
public class BargainBean extends BaseBean implements Serializable {


    /**
     * These amount fields are Strings, so comparing or summing them needs parsing first, and any
     * one that is never set stays null.
     */
    private String need_bargain;
    private String total;
    private String purchase;
    private String residue;
    /**
     * percent is a String and percent_number is a double; the class never derives one from the
     * other, so each must be set on its own.
     */
    private String percent;
    private double percent_number;
    private String product_price;
    private String price;
    /**
     * The boolean flags default to false when never set, so false also covers the case where no
     * value was supplied.
     */
    private boolean bargain_self;
    private String sponsor_avatar;
    /**
     * Its accessors are isIs_actioned and setIs_actioned, which keep the full field name after the
     * is prefix.
     */
    private boolean is_actioned;
    private boolean expire;
    private boolean complete;
    private String bargain_link;
    private boolean is_bargain_product;
    private boolean runtime;
    private String sponsor_name;
    private String price_format;
    private int order_id;
    private int bargain_id;
    /**
     * Unlike the other numbers this is a boxed Long, so it can be null; unboxing the result of
     * getSeconds into a long throws NullPointerException if it was never set.
     */
    private Long seconds;
    /**
     * Null until set; for this bean to serialize, every element must be Serializable and the List
     * instance itself must be a serializable implementation such as ArrayList.
     */
    private List<DetailsBean> details;

    public String getPrice_format() {
        return price_format;
    }

    public void setPrice_format(String price_format) {
        this.price_format = price_format;
    }

    public boolean isIs_actioned() {
        return is_actioned;
    }

    public void setIs_actioned(boolean is_actioned) {
        this.is_actioned = is_actioned;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getBargain_id() {
        return bargain_id;
    }

    public void setBargain_id(int bargain_id) {
        this.bargain_id = bargain_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isIs_bargain_product() {
        return is_bargain_product;
    }

    public void setIs_bargain_product(boolean is_bargain_product) {
        this.is_bargain_product = is_bargain_product;
    }

    public boolean isRuntime() {
        return runtime;
    }

    public void setRuntime(boolean runtime) {
        this.runtime = runtime;
    }

    public String getSponsor_name() {
        return sponsor_name;
    }

    public void setSponsor_name(String sponsor_name) {
        this.sponsor_name = sponsor_name;
    }

    public boolean isBargain_self() {
        return bargain_self;
    }

    public void setBargain_self(boolean bargain_self) {
        this.bargain_self = bargain_self;
    }

    public String getBargain_link() {
        return bargain_link;
    }

    public void setBargain_link(String bargain_link) {
        this.bargain_link = bargain_link;
    }

    public String getSponsor_avatar() {
        return sponsor_avatar;
    }

    public void setSponsor_avatar(String sponsor_avatar) {
        this.sponsor_avatar = sponsor_avatar;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getNeed_bargain() {
        return need_bargain;
    }

    public void setNeed_bargain(String need_bargain) {
        this.need_bargain = need_bargain;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPurchase() {
        return purchase;
    }

    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    public String getResidue() {
        return residue;
    }

    public void setResidue(String residue) {
        this.residue = residue;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public double getPercent_number() {
        return percent_number;
    }

    public void setPercent_number(double percent_number) {
        this.percent_number = percent_number;
    }

    public Long getSeconds() {
        return seconds;
    }

    public void setSeconds(Long seconds) {
        this.seconds = seconds;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isExpire() {
        return expire;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    /**
     * One entry of details. It is Serializable because the enclosing list is serialized together
     * with its parent bean.
     */
    public static class DetailsBean implements Serializable {
        /**
         * Stays 0 when never set, so 0 does not identify a real entry here.
         */
        private int customer_id;

        public int getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(int customer_id) {
            this.customer_id = customer_id;
        }

        private String avatar ;
        private String customer;
        private String date_added;
        private String price;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCustomer() {
            return customer;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
