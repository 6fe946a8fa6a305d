/*
 * Plain holder of a text and a content string; it does not extend BaseBean.
 */
package com.calratec.customer.bean.cloud;

public class CampaignsBean {
    private String text;
    private String content;

    public String getText() {
        return text;
    }

    public String getContent() {
        return content;
    }
}
