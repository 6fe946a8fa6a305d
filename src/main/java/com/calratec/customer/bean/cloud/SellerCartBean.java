/*
 * Wraps a list of cart products, each holding a list of model entries. The model type has no
 * fields, so it carries no data of its own.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class SellerCartBean extends BaseBean {

    private List<ProductBean> product;

    public List<ProductBean> getProduct() {
        return product;
    }

    public SellerCartBean setProduct(List<ProductBean> product) {
        this.product = product;
        return this;
    }

    public static class ProductBean {

        private List<ProductModelBean> model;

        public List<ProductModelBean> getModel() {
            return model;
        }

        public ProductBean setModel(List<ProductModelBean> model) {
            this.model = model;
            return this;
        }
    }

    /**
     * This class is empty, so any values for a model entry have nowhere to be stored.
     */
    public static class ProductModelBean {
    }
}
