/*
 * Plain data holder for one customer's profile and account counters: names, contact fields, avatar
 * links, an access token, a newsletter flag, order counts by stage, cart, wishlist and message
 * counts, and a referrer link. It has no logic beyond a getter and setter for each field, and
 * nothing here checks one field or links it with another.
 */
package com.calratec.customer.bean.cloud;

public class DistributionBean extends BaseBean {

    /**
     * This is a primitive int, so an unset id reads as 0 rather than null, and callers cannot tell
     * a missing id from an id of 0.
     */
    private int customer_id;
    private String firstname;
    private String lastname;
    private String email;
    /**
     * The calling code is stored apart from telephone, and nothing here joins the two. A caller
     * that needs a full number must combine them itself.
     */
    private String calling_code;
    private String telephone;
    private String avatar;
    private String social_avatar;
    /**
     * The counters from cart_number down to msg_count are plain ints that start at 0. Their
     * setters accept any value, negatives included, with no bounds check.
     */
    private int cart_number;
    private String access_token;
    /**
     * This flag defaults to false when it is never set.
     */
    private boolean newsletter;
    /**
     * The three order counts are stored separately and no total is kept, so any sum has to be
     * computed by the caller.
     */
    private int unpaid_orders;
    private int paid_orders;
    private int shipped_orders;
    private int unreviewed_order_products;
    private int wishlist;
    private int msg_count;
    /**
     * The referrer link is stored as given, neither parsed nor validated, and it is null until
     * set.
     */
    private String referrer_url;

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCalling_code() {
        return calling_code;
    }

    public void setCalling_code(String calling_code) {
        this.calling_code = calling_code;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSocial_avatar() {
        return social_avatar;
    }

    public void setSocial_avatar(String social_avatar) {
        this.social_avatar = social_avatar;
    }

    public int getCart_number() {
        return cart_number;
    }

    public void setCart_number(int cart_number) {
        this.cart_number = cart_number;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public boolean isNewsletter() {
        return newsletter;
    }

    public void setNewsletter(boolean newsletter) {
        this.newsletter = newsletter;
    }

    public int getUnpaid_orders() {
        return unpaid_orders;
    }

    public void setUnpaid_orders(int unpaid_orders) {
        this.unpaid_orders = unpaid_orders;
    }

    public int getPaid_orders() {
        return paid_orders;
    }

    public void setPaid_orders(int paid_orders) {
        this.paid_orders = paid_orders;
    }

    public int getShipped_orders() {
        return shipped_orders;
    }

    public void setShipped_orders(int shipped_orders) {
        this.shipped_orders = shipped_orders;
    }

    public int getUnreviewed_order_products() {
        return unreviewed_order_products;
    }

    public void setUnreviewed_order_products(int unreviewed_order_products) {
        this.unreviewed_order_products = unreviewed_order_products;
    }

    public int getWishlist() {
        return wishlist;
    }

    public void setWishlist(int wishlist) {
        this.wishlist = wishlist;
    }

    public int getMsg_count() {
        return msg_count;
    }

    public void setMsg_count(int msg_count) {
        this.msg_count = msg_count;
    }

    public String getReferrer_url() {
        return referrer_url;
    }

    public void setReferrer_url(String referrer_url) {
        this.referrer_url = referrer_url;
    }
}
