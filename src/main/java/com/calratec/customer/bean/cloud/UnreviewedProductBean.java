/*
 * Lists products, each with a product_id, order_product_id, name and image. ReviewBean.DataBean
 * carries the same id pair, so an entry here and a review there can be matched by those two ints.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class UnreviewedProductBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int product_id;
        private int order_product_id;
        private String name;
        private String image;

        public int getProduct_id() {
            return product_id;
        }

        public int getOrder_product_id() {
            return order_product_id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
