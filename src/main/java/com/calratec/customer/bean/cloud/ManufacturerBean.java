/*
 * Holds a data list of manufacturers, each with id, name and image strings.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class ManufacturerBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id is a String, so compare it as text and not as a number.
         */
        private String manufacturer_id;
        private String name;
        private String image;

        public String getManufacturer_id() {
            return manufacturer_id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
