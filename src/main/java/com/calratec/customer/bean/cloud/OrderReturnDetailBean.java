/*
 * Declares no fields of its own beyond BaseBean; it only nests HistoriesBean, whose three text
 * fields hold one history entry.
 */
package com.calratec.customer.bean.cloud;

public class OrderReturnDetailBean extends BaseBean {
    public static class HistoriesBean {
        private String date_added;
        private String status_name;
        private String comment;

        public String getDate_added() {
            return date_added;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getComment() {
            return comment;
        }
    }
}
