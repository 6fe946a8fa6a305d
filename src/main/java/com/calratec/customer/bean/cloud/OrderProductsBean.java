/*
 * Holds an order's products grouped by seller: the outer object lists sellers, and each seller
 * carries its id, name and own product list. Every field is private with only a getter, so no
 * shown code assigns them, and anything not filled keeps Java's default of null, 0 or false.
 * Unlike most beans in this package, it does not extend BaseBean.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class OrderProductsBean {
    private List<SellersBean> sellers;

    /**
     * Returns the stored list itself, so it is null when no list was filled, and changes made
     * through it alter this object.
     */
    public List<SellersBean> getSellers() {
        return sellers;
    }

    public static class SellersBean {
        private int seller_id;
        private String seller_name;
        private List<ProductsBean> products;

        public int getSeller_id() {
            return seller_id;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public static class ProductsBean {
            private int product_id;
            private int order_product_id;
            private String name;
            private String model;
            private String image;
            /**
             * quantity and seller_quantity are separate fields, and nothing here ties one to the
             * other.
             */
            private int quantity;
            private String seller_price_format;
            private int seller_quantity;
            private String store_name;

            public int getProduct_id() {
                return product_id;
            }

            public int getOrder_product_id() {
                return order_product_id;
            }

            public String getName() {
                return name;
            }

            public String getModel() {
                return model;
            }

            public String getImage() {
                return image;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getSeller_price_format() {
                return seller_price_format;
            }

            public int getSeller_quantity() {
                return seller_quantity;
            }

            public String getStore_name() {
                return store_name;
            }
        }
    }
}
