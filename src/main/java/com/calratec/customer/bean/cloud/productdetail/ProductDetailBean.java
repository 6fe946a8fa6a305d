/*
 * Holds a product's full detail on top of BaseBean: identity, text, prices, stock and cart
 * quantities, a countdown in seconds, flags, seller, variant data, images, discounts, campaigns,
 * reviews and featured products. Nested ImagesBean, DiscountsBean and VariantDataBean shape the
 * list elements. Only cart_quantity has a setter. Every list stays null rather than empty unless
 * filled, so callers must check each one before iterating.
 */
package com.calratec.customer.bean.cloud.productdetail;

import com.calratec.customer.bean.cloud.BaseBean;
import com.calratec.customer.bean.cloud.CampaignsBean;
import java.util.List;

public class ProductDetailBean extends BaseBean {
    private int product_id;
    private String name;
    private String model;
    private String image;
    private String tracking_url;
    private String specifications;
    private double price;
    private String price_format;
    private double origin_price;
    private String origin_price_format;
    private int minimum;
    private int quantity;
    private int cart_quantity;
    /**
     * A long, unlike the int quantities, so large second counts do not overflow.
     */
    private long special_seconds;
    private boolean tax_type;
    private boolean added_wishlist;
    private boolean group_sale_status;
    /**
     * The shown Seller class holds profile text, stats and a product list, and is richer than the
     * SellerBean used in featured entries.
     */
    private Seller seller;
    private VariantDataBean variant_data;
    private List<ImagesBean> images;
    private List<DiscountsBean> discounts;
    private List<CampaignsBean> campaigns;
    private List<Reviews> reviews;
    /**
     * Its element type is the shown FeatruedProductBean, each with its own cart_quantity that can
     * be set separately from this product's.
     */
    private List<FeatruedProductBean> featured_products;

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

    public String getTracking_url() {
        return tracking_url;
    }

    public String getSpecifications() {
        return specifications;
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
     * The only mutator, so the cart count can change after loading while all other data stays as
     * filled.
     */
    public void setCart_quantity(int cart_quantity) {
        this.cart_quantity = cart_quantity;
    }

    public long getSpecial_seconds() {
        return special_seconds;
    }

    /**
     * Uses the get prefix, while FeatruedProductBean and RecentProducts expose the same field
     * through isTax_type. Callers must use the name each class declares.
     */
    public boolean getTax_type() {
        return tax_type;
    }

    public boolean isAdded_wishlist() {
        return added_wishlist;
    }

    public boolean isGroup_sale_status() {
        return group_sale_status;
    }

    public Seller getSeller() {
        return seller;
    }

    public VariantDataBean getVariant_data() {
        return variant_data;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public List<DiscountsBean> getDiscounts() {
        return discounts;
    }

    public List<CampaignsBean> getCampaigns() {
        return campaigns;
    }

    public List<Reviews> getReviews() {
        return reviews;
    }

    public List<FeatruedProductBean> getFeatured_products() {
        return featured_products;
    }

    /**
     * This nested type differs from com.calratec.customer.bean.cloud.ImagesBean, which Reviews
     * imports. The two are not interchangeable.
     */
    public static class ImagesBean {
        private String large;

        public String getLarge() {
            return large;
        }
    }

    public static class DiscountsBean {
        /**
         * A String, not a number, so any arithmetic on it needs parsing first.
         */
        private String quantity;
        private String price_format;

        public String getQuantity() {
            return quantity;
        }

        public String getPrice_format() {
            return price_format;
        }
    }

    public static class VariantDataBean {
        /**
         * SkusBean resolves to a type in this package, since it is not imported.
         */
        private List<SkusBean> skus;

        public List<SkusBean> getSkus() {
            return skus;
        }
    }
}
