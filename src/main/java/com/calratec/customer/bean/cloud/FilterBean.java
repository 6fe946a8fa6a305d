/*
 * Groups filter options from a reply: seller zones typed AreaListBean.DataBean, merchants and
 * suppliers that share SellerBean (an int id and a company), categories typed
 * LoginBean.FollowedCategoriesBean, and custom categories with an id and a name. It does not
 * extend BaseBean, so it carries no error code or message.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class FilterBean {
    private List<AreaListBean.DataBean> seller_zones;
    private List<SellerBean> merchants;
    private List<SellerBean> suppliers;
    private List<LoginBean.FollowedCategoriesBean> categories;
    private List<CustomCategoriesBean> custom_categories;

    public List<AreaListBean.DataBean> getSeller_zones() {
        return seller_zones;
    }

    public List<SellerBean> getMerchants() {
        return merchants;
    }

    public List<SellerBean> getSuppliers() {
        return suppliers;
    }

    public List<LoginBean.FollowedCategoriesBean> getCategories() {
        return categories;
    }

    public List<CustomCategoriesBean> getCustom_categories() {
        return custom_categories;
    }

    /**
     * The seller_id here is an int, while OrderBean's product lines read seller_id as a String.
     */
    public static class SellerBean {
        private int seller_id;
        private String company;

        public int getSeller_id() {
            return seller_id;
        }

        public String getCompany() {
            return company;
        }
    }

    public static class CustomCategoriesBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
