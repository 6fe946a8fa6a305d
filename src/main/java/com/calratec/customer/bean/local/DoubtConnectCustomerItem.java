/*
 * A list row whose content and accessId are set by the constructor and have no setters;
 * getItemType returns the constant 4 for a multi-type adapter.
 */
package com.calratec.customer.bean.local;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DoubtConnectCustomerItem implements MultiItemEntity {

    private String content;//文字说明部分
    private String buttonText;// 按钮文字
    private String accessId;// 接入时需要的参数

    public String getButtonText() {
        return buttonText;
    }

    /**
     * Returns this so the call can be chained after construction; buttonText stays null until this
     * is called.
     */
    public DoubtConnectCustomerItem setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public DoubtConnectCustomerItem(String content, String accessId) {
        this.content = content;
        this.accessId = accessId;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
