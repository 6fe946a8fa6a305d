/*
 * Holds a seller's profile on top of nothing inherited: ids, zone name, company, avatar,
 * description, notes, shipping text, a share url, a minimum subtotal, a wishlist flag, stats and a
 * short product list. ProductsBean describes each listed product with id, name, image and
 * preformatted price only. No field has a setter.
 */
package com.calratec.customer.bean.cloud.productdetail;

import com.calratec.customer.bean.cloud.SellerZoneBean;
import java.util.List;

public class Seller {
    private int seller_id;
    private int seller_zone_id;
    private String seller_zone_name;
    private String company;
    private String avatar;
    private String description;
    private String notes;
    private String shipping;
    private String share_url;
    /**
     * Kept as a String, so comparing it with a numeric subtotal needs parsing.
     */
    private String minimum_subtotal;
    private boolean wishlist;
    private SellerZoneBean.StatsBean stats;
    private List<ProductsBean> products;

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

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public String getNotes() {
        return notes;
    }

    public String getShipping() {
        return shipping;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getMinimum_subtotal() {
        return minimum_subtotal;
    }

    /**
     * A boolean getter named with get rather than is. Callers use getWishlist().
     */
    public boolean getWishlist() {
        return wishlist;
    }

    public SellerZoneBean.StatsBean getStats() {
        return stats;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    /**
     * Carries only a formatted price and no numeric one, so these entries can be displayed but not
     * summed.
     */
    public static class ProductsBean {
        private int product_id;
        private String name;
        private String image;
        private String price_format;

        public int getProduct_id() {
            return product_id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getPrice_format() {
            return price_format;
        }
    }
}
