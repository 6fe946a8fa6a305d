/*
 * Wraps a list of product return records. Each record has a return id, product text, a status id
 * and status name, and the date it was added.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class OrderReturnBean extends BaseBean {

    private List<OrderReturnsBean> order_returns;

    /**
     * Returns the stored list itself, or null if it was never set, and edits made through it
     * change this bean's contents.
     */
    public List<OrderReturnsBean> getOrder_returns() {
        return order_returns;
    }

    public void setOrder_returns(List<OrderReturnsBean> order_returns) {
        this.order_returns = order_returns;
    }

    public static class OrderReturnsBean {

        private int return_id;
        private String product;
        /**
         * status_name is stored next to this id but not derived from it, so the two can disagree
         * if they are set separately.
         */
        private int return_status_id;
        private String status_name;
        /**
         * The date is held as text rather than as a date type, so ordering or comparing dates
         * needs parsing by the caller.
         */
        private String date_added;

        public int getReturn_id() {
            return return_id;
        }

        public void setReturn_id(int return_id) {
            this.return_id = return_id;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public int getReturn_status_id() {
            return return_status_id;
        }

        public void setReturn_status_id(int return_status_id) {
            this.return_status_id = return_status_id;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }
    }
}
