/*
 * Holds a list of items for a multi-type list view, where each item carries fatherTitle,
 * fatherTitlePath, fatherId and a type code.
 */
package com.calratec.customer.bean.cloud;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SellerProductBean extends BaseBean {

    private List<DataBean> data;

    /**
     * The constructor stores the given list reference directly, without copying it, and no getter
     * is declared for it here.
     */
    public SellerProductBean(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements MultiItemEntity {
        private String fatherTitle;
        private String fatherTitlePath;
        private int fatherId;
        private int type;

        public String getFatherTitle() {
            return fatherTitle;
        }

        public DataBean setFatherTitle(String fatherTitle) {
            this.fatherTitle = fatherTitle;
            return this;
        }

        public String getFatherTitlePath() {
            return fatherTitlePath;
        }

        public DataBean setFatherTitlePath(String fatherTitlePath) {
            this.fatherTitlePath = fatherTitlePath;
            return this;
        }

        public int getFatherId() {
            return fatherId;
        }

        public DataBean setFatherId(int fatherId) {
            this.fatherId = fatherId;
            return this;
        }

        public int getType() {
            return type;
        }

        public DataBean setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Returns the same value as getType. The adapter library's MultiItemEntity interface reads
         * this value to decide which registered layout each item gets.
         */
        @Override
        public int getItemType() {
            return type;
        }
    }
}
