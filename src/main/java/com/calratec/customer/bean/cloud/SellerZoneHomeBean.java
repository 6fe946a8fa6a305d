/*
 * Holds the details of one seller zone: id, name, images, description, an account string, counts
 * and campaigns. Its stats field reuses SellerZoneBean.StatsBean, so the counters are ints as in
 * the zone list, not strings as in SellerDetalsBean. All fields are read-only through getters.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class SellerZoneHomeBean extends BaseBean {
    private int seller_zone_id;
    private String name;
    private String image;
    private String background_image;
    private String description;
    private String im_account;
    private String products_count;
    private String minimum_subtotal_format;
    private SellerZoneBean.StatsBean stats;
    private List<CampaignsBean> campaigns;

    public int getSeller_zone_id() {
        return seller_zone_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getBackground_image() {
        return background_image;
    }

    public String getDescription() {
        return description;
    }

    public String getIm_account() {
        return im_account;
    }

    public String getProducts_count() {
        return products_count;
    }

    public String getMinimum_subtotal_format() {
        return minimum_subtotal_format;
    }

    public SellerZoneBean.StatsBean getStats() {
        return stats;
    }

    public List<CampaignsBean> getCampaigns() {
        return campaigns;
    }
}
