/*
 * Holds a reply's list of categories, each with an int id, a name, an image string and a check
 * flag.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class BusinessContentBean extends BaseBean {
    private List<CategoriesBean> categories;

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public static class CategoriesBean {
        private int category_id;
        private String name;
        private String image;
        /**
         * The check flag is the only field with a setter; it reads false unless the reply or a
         * caller sets it.
         */
        private boolean check;

        public int getCategory_id() {
            return category_id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
