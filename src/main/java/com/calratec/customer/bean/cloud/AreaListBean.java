/*
 * Adds no fields of its own; its nested DataBean pairs an int seller zone id with a name.
 */
package com.calratec.customer.bean.cloud;

public class AreaListBean extends BaseBean {
    public static class DataBean {
        private int seller_zone_id;
        private String name;

        public int getSeller_zone_id() {
            return seller_zone_id;
        }

        public String getName() {
            return name;
        }
    }
}
