/*
 * A category row holding a level, a title and a list of HelpCategoriesBean.DataBean entries. Its
 * setters return this so they can be chained, and getItemType always returns 1.
 */
package com.calratec.customer.bean.local;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calratec.customer.bean.cloud.HelpCategoriesBean;

import java.util.List;

public class DoubtListItem implements MultiItemEntity {


    /**
     * No constructor sets this field, so it is 0 until setCategoryLevel is called, which lies
     * outside the 1 or 2 the comment lists.
     */
    private int category ;//1 一级 ,2 二级
    private String title ;//分类的名字
    private List<HelpCategoriesBean.DataBean> doubtList ;//问题列表

    public int getCategoryLevel() {
        return category;
    }

    public DoubtListItem setCategoryLevel(int category) {
        this.category = category;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public DoubtListItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public List<HelpCategoriesBean.DataBean> getDoubtList() {
        return doubtList;
    }

    public DoubtListItem setDoubtList(List<HelpCategoriesBean.DataBean> doubtList) {
        this.doubtList = doubtList;
        return this;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
