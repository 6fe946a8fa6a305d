/*
 * Holds a list of reviews, each tied to a product and an order line by product_id and
 * order_product_id, and carrying an author, avatar, text, rating, date and images. All fields are
 * read-only, and the date stays a string that is never parsed here.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class ReviewBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int product_id;
        private int order_product_id;
        private String author;
        private String customer_avatar;
        private String text;
        private int rating;
        private String date_added;
        private List<ImagesBean> images;

        public int getProduct_id() {
            return product_id;
        }

        public int getOrder_product_id() {
            return order_product_id;
        }

        public String getAuthor() {
            return author;
        }

        public String getCustomer_avatar() {
            return customer_avatar;
        }

        public String getText() {
            return text;
        }

        /**
         * rating is a plain int with no range check in this class.
         */
        public int getRating() {
            return rating;
        }

        public String getDate_added() {
            return date_added;
        }

        public List<ImagesBean> getImages() {
            return images;
        }
    }
}
