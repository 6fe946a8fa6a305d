package com.calratec.customer.bean.local;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A text bubble in the help chat; itemType picks the side (see DoubtAdapter). */
public class DoubtContentItem implements MultiItemEntity {
    private final int itemType;
    private final String content;

    public DoubtContentItem(int itemType, String content) {
        this.itemType = itemType;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
