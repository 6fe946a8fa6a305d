/*
 * Describes filter options as groups of labels. The top list holds the groups, and each group
 * lists its labels through seller_labels, which uses the same type, so one class serves both
 * levels.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class SellerFilterBean extends BaseBean {

    private List<SellerLabelBean> seller_label_groups;

    public List<SellerLabelBean> getSeller_label_groups() {
        return seller_label_groups;
    }

    public void setSeller_label_groups(List<SellerLabelBean> seller_label_groups) {
        this.seller_label_groups = seller_label_groups;
    }

    public static class SellerLabelBean {
        private int id;
        private String name;
        /**
         * This list is null for a label with no children. The getter returns the same list object,
         * so code walking the tree must check each level for null.
         */
        private List<SellerLabelBean> seller_labels;
        /**
         * Both flags start false. Their setters drop the is prefix (setSel, setReset) and return
         * this for chaining.
         */
        private boolean isSel;
        private boolean isReset;


        public boolean isReset() {
            return isReset;
        }

        public SellerLabelBean setReset(boolean reset) {
            isReset = reset;
            return this;
        }

        public boolean isSel() {
            return isSel;
        }

        public SellerLabelBean setSel(boolean sel) {
            isSel = sel;
            return this;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SellerLabelBean> getSeller_labels() {
            return seller_labels;
        }

        public void setSeller_labels(List<SellerLabelBean> seller_labels) {
            this.seller_labels = seller_labels;
        }
    }
}
