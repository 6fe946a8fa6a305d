/*
 * Adds four strings to BaseBean: store name, description, avatar and share URL, each read through
 * a getter only.
 */
package com.calratec.customer.bean.cloud;

public class SellerMessageBean extends BaseBean {
    private String store_name;
    private String description;
    private String avatar;
    private String share_url;

    public String getStore_name() {
        return store_name;
    }

    public String getDescription() {
        return description;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getShare_url() {
        return share_url;
    }
}
