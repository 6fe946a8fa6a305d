package com.calratec.customer.bean.cloud;

public class UnreviewedProductBean extends BaseBean {
    public static class DataBean {
        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
