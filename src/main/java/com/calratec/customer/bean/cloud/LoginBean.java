/*
 * Holds the data for a signed-in customer: identity and contact fields, avatar links, an access
 * token, messaging credentials, order and wishlist counters, company and business details, payment
 * settings, and two nested types for stats and followed categories. It has no behaviour beyond
 * getters and setters. Some setters return this for chaining while others return void, so a chain
 * stops at the first void setter. No field is derived from another; telephone_with_calling_code,
 * for instance, is stored as given rather than built from calling_code and telephone.
 */
package com.calratec.customer.bean.cloud;

import java.util.ArrayList;

public class LoginBean extends BaseBean {

    /**
     * This id is a boxed Long, so it is null when never set. Unboxing it then throws a
     * NullPointerException, as in long id = bean.getCustomer_id().
     */
    private Long customer_id;
    private String firstname;
    private String lastname;
    private String email;
    private String telephone;
    private String calling_code;
    private String avatar;
    private String social_avatar;
    /**
     * The int counters here and below start at 0 and accept any value, negatives included.
     */
    private int cart_number;
    private String access_token;
    private boolean newsletter;
    private int unpaid_orders;
    private int paid_orders;
    private int shipped_orders;
    private int unreviewed_order_products;
    /**
     * The two messaging values are set separately from access_token and from each other, and no
     * setter checks that both are present.
     */
    private String im_account;
    private String im_token;
    private String telephone_with_calling_code;
    /**
     * This count is kept apart from wishlist_seller, and no combined total is stored.
     */
    private int wishlist_product;   //商品收藏
    private int wishlist_seller;    //店铺收藏
    private String company;
    /**
     * The password is kept as a plain String and returned unchanged by getPassword.
     */
    private String password;
    /**
     * Stats are null until setStats is called, so a caller reading getStats().getShop() must check
     * for null first.
     */
    private StatsBean stats;
    private String business_type;
    /**
     * The field is typed as ArrayList, so the setter accepts only an ArrayList. The getter returns
     * the same list object, so changes made through it show up in this bean.
     */
    private ArrayList<FollowedCategoriesBean> followed_categories;
    /**
     * This count is held as text, so using it as a number needs parsing, which fails on null or on
     * non-digit text.
     */
    private String store_count;
    private String payment_method;
    private String payment_method_name;
    /**
     * This is a boxed Boolean with three states: true, false, or null when never set. A test such
     * as if (getCheque_payment_status()) throws a NullPointerException on null.
     */
    private Boolean cheque_payment_status;

    public String getPayment_method_name() {
        return payment_method_name;
    }

    public LoginBean setPayment_method_name(String payment_method_name) {
        this.payment_method_name = payment_method_name;
        return this;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public LoginBean setPayment_method(String payment_method) {
        this.payment_method = payment_method;
        return this;
    }

    public Boolean getCheque_payment_status() {
        return cheque_payment_status;
    }

    public LoginBean setCheque_payment_status(Boolean cheque_payment_status) {
        this.cheque_payment_status = cheque_payment_status;
        return this;
    }

    public String getStore_count() {
        return store_count;
    }

    public LoginBean setStore_count(String store_count) {
        this.store_count = store_count;
        return this;
    }

    /**
     * isNewsletter and getNewsletter further down both read this same field, so either name
     * returns the same value.
     */
    public boolean isNewsletter() {
        return newsletter;
    }

    public ArrayList<FollowedCategoriesBean> getFollowed_categories() {
        return followed_categories;
    }

    public LoginBean setFollowed_categories(ArrayList<FollowedCategoriesBean> followed_categories) {
        this.followed_categories = followed_categories;
        return this;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public LoginBean setBusiness_type(String business_type) {
        this.business_type = business_type;
        return this;
    }

    public StatsBean getStats() {
        return stats;
    }

    public void setStats(StatsBean stats) {
        this.stats = stats;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getWishlist_product() {
        return wishlist_product;
    }

    public void setWishlist_product(int wishlist_product) {
        this.wishlist_product = wishlist_product;
    }

    public int getWishlist_seller() {
        return wishlist_seller;
    }

    public void setWishlist_seller(int wishlist_seller) {
        this.wishlist_seller = wishlist_seller;
    }

    public String getTelephone_with_calling_code() {
        return telephone_with_calling_code;
    }

    public void setTelephone_with_calling_code(String telephone_with_calling_code) {
        this.telephone_with_calling_code = telephone_with_calling_code;
    }

    public String getIm_account() {
        return im_account;
    }

    public void setIm_account(String im_account) {
        this.im_account = im_account;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public Long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(Long customer_id) {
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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCalling_code() {
        return calling_code;
    }

    public void setCalling_code(String calling_code) {
        this.calling_code = calling_code;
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

    public boolean getNewsletter() {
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

    /**
     * Nested counters for shops, orders and violations, each an int that starts at 0.
     */
    public static class StatsBean {
        private int shop;
        private int order;
        private int violation;

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getShop() {
            return shop;
        }

        public void setShop(int shop) {
            this.shop = shop;
        }

        public int getViolation() {
            return violation;
        }

        public void setViolation(int violation) {
            this.violation = violation;
        }
    }

    /**
     * One followed category as an id and name pair. Both setters return this, so an entry can be
     * built in one expression, for example new
     * FollowedCategoriesBean().setCategory_id(3).setName("Shoes").
     */
    public static class FollowedCategoriesBean {
        private int category_id;
        private String name;

        public int getCategory_id() {
            return category_id;
        }

        public FollowedCategoriesBean setCategory_id(int category_id) {
            this.category_id = category_id;
            return this;
        }

        public String getName() {
            return name;
        }

        public FollowedCategoriesBean setName(String name) {
            this.name = name;
            return this;
        }
    }
}
