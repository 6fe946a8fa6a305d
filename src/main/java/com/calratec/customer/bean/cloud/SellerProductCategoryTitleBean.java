/*
 * The outer class is only a container. Its nested DataBean is a list row for
 * BaseRecyclerViewAdapterHelper, with a type code, category id, name, title and unread count, and
 * every field has a setter, so rows can be built in code.
 */
package com.calratec.customer.bean.cloud;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SellerProductCategoryTitleBean {
    public static class DataBean implements MultiItemEntity {
        private int type;
        private int categoryId;
        private String name;
        private String title;
        private int unread_count;

        /**
         * getItemType and getType both return type, so setType also decides which adapter layout
         * the row gets; it is 0 until set.
         */
        @Override
        public int getItemType() {
            return type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getUnread_count() {
            return unread_count;
        }

        public void setUnread_count(int unread_count) {
            this.unread_count = unread_count;
        }
    }
}
