/*
 * Holds a list of orders as data, plus a params string with a setter. Each order has its number,
 * date, status code and name, payment code, formatted total, store name, seller zone id, a
 * tracking flag, a customer with a member-exclusive flag, and its product lines. Each product line
 * holds a product id, a quantity, a name, a model, an image, a company, a seller id, a formatted
 * seller price and a seller quantity.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class OrderBean extends BaseBean {
    private List<DataBean> data;
    /**
     * Unlike the order data it has a setter, so a caller can attach it after parsing; it is null
     * until the reply or a caller fills it.
     */
    private String params;

    public List<DataBean> getData() {
        return data;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public static class DataBean {
        private String order_number;
        private String date_added;
        private String order_status_code;
        private String order_status_name;
        private String payment_code;
        private String total_format;
        private String store_name;
        private int seller_zone_id;
        /**
         * False when the reply omits it, as is member_exclusive in CustomerBean.
         */
        private boolean has_tracks;
        private CustomerBean customer;
        private List<OrderProductsBean> order_products;

        public String getOrder_number() {
            return order_number;
        }

        public String getDate_added() {
            return date_added;
        }

        public String getOrder_status_code() {
            return order_status_code;
        }

        public String getOrder_status_name() {
            return order_status_name;
        }

        public String getPayment_code() {
            return payment_code;
        }

        public String getTotal_format() {
            return total_format;
        }

        public String getStore_name() {
            return store_name;
        }

        public int getSeller_zone_id() {
            return seller_zone_id;
        }

        public boolean isHas_tracks() {
            return has_tracks;
        }

        public CustomerBean getCustomer() {
            return customer;
        }

        public List<OrderProductsBean> getOrder_products() {
            return order_products;
        }

        public static class CustomerBean {
            private boolean member_exclusive;

            public boolean isMember_exclusive() {
                return member_exclusive;
            }
        }

        public static class OrderProductsBean {
            /**
             * The product_id is a long while seller_id is a String, so the two ids need different
             * parsing and comparison.
             */
            private long product_id;
            /**
             * The quantity and seller_quantity are separate ints; neither is derived from the
             * other here.
             */
            private int quantity;
            private String name;
            private String model;
            private String image;
            private String company;
            private String seller_id;
            private String seller_price_format;
            private int seller_quantity;

            public long getProduct_id() {
                return product_id;
            }

            public int getQuantity() {
                return quantity;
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

            public String getCompany() {
                return company;
            }

            public String getSeller_id() {
                return seller_id;
            }

            public String getSeller_price_format() {
                return seller_price_format;
            }

            public int getSeller_quantity() {
                return seller_quantity;
            }
        }
    }
}
