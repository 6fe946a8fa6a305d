/*
 * Holds app-wide settings: a splash image, minimum and latest version strings, an upgrade link, a
 * hot-search word list, a has_city flag and a nested version tree. The tree runs from
 * AppVersionBean to one branch per platform (ios, android), then to one leaf each for customer and
 * seller, and every leaf has its own latest version and upgrade link. The iOS and Android leaves
 * have the same two fields but are separate classes (CustomerBean and CustomerBeanX, SellerBean
 * and SellerBeanX), so a leaf from one platform cannot be assigned to the other.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class SettingBean extends BaseBean {

    private String splash_image;
    /**
     * Versions are stored as text. String.compareTo orders them character by character, so "1.10"
     * sorts before "1.9", and a numeric comparison needs parsing.
     */
    private String minimum_version;
    private String latest_version;
    /**
     * This top-level link sits alongside the per-platform links inside app_version, and nothing
     * here chooses between them.
     */
    private String upgrade_link;
    /**
     * This field and every nested level below it are null until set, so reading
     * getApp_version().getAndroid().getCustomer().getLatest() needs a null check at each step.
     */
    private AppVersionBean app_version;
    /**
     * The word list is null until set, and the getter returns the same list object.
     */
    private List<String> hot_search;
    /**
     * This flag defaults to false when it is never set.
     */
    private boolean has_city;

    public boolean isHas_city() {
        return has_city;
    }

    public void setHas_city(boolean has_city) {
        this.has_city = has_city;
    }

    public String getSplash_image() {
        return splash_image;
    }

    public void setSplash_image(String splash_image) {
        this.splash_image = splash_image;
    }

    public String getMinimum_version() {
        return minimum_version;
    }

    public void setMinimum_version(String minimum_version) {
        this.minimum_version = minimum_version;
    }

    public String getLatest_version() {
        return latest_version;
    }

    public void setLatest_version(String latest_version) {
        this.latest_version = latest_version;
    }

    public String getUpgrade_link() {
        return upgrade_link;
    }

    public void setUpgrade_link(String upgrade_link) {
        this.upgrade_link = upgrade_link;
    }

    public AppVersionBean getApp_version() {
        return app_version;
    }

    public void setApp_version(AppVersionBean app_version) {
        this.app_version = app_version;
    }

    public List<String> getHot_search() {
        return hot_search;
    }

    public void setHot_search(List<String> hot_search) {
        this.hot_search = hot_search;
    }

    public static class AppVersionBean {
        private IosBean ios;
        private AndroidBean android;

        public IosBean getIos() {
            return ios;
        }

        public void setIos(IosBean ios) {
            this.ios = ios;
        }

        public AndroidBean getAndroid() {
            return android;
        }

        public void setAndroid(AndroidBean android) {
            this.android = android;
        }

        public static class IosBean {
            /**
             * The getters return the stored leaf objects themselves, so changes made to a returned
             * leaf show up in this bean.
             */
            private CustomerBean customer;
            private SellerBean seller;

            public CustomerBean getCustomer() {
                return customer;
            }

            public void setCustomer(CustomerBean customer) {
                this.customer = customer;
            }

            public SellerBean getSeller() {
                return seller;
            }

            public void setSeller(SellerBean seller) {
                this.seller = seller;
            }

            public static class CustomerBean {

                /**
                 * The version text and the link are independent. Setting one leaves the other
                 * unchanged, and nothing checks that the link matches the version.
                 */
                private String latest;
                private String upgrade_link;

                public String getLatest() {
                    return latest;
                }

                public void setLatest(String latest) {
                    this.latest = latest;
                }

                public String getUpgrade_link() {
                    return upgrade_link;
                }

                public void setUpgrade_link(String upgrade_link) {
                    this.upgrade_link = upgrade_link;
                }
            }

            public static class SellerBean {

                private String latest;
                private String upgrade_link;

                public String getLatest() {
                    return latest;
                }

                public void setLatest(String latest) {
                    this.latest = latest;
                }

                public String getUpgrade_link() {
                    return upgrade_link;
                }

                public void setUpgrade_link(String upgrade_link) {
                    this.upgrade_link = upgrade_link;
                }
            }
        }

        public static class AndroidBean {
            private CustomerBeanX customer;
            private SellerBeanX seller;

            public CustomerBeanX getCustomer() {
                return customer;
            }

            public void setCustomer(CustomerBeanX customer) {
                this.customer = customer;
            }

            public SellerBeanX getSeller() {
                return seller;
            }

            public void setSeller(SellerBeanX seller) {
                this.seller = seller;
            }

            public static class CustomerBeanX {

                private String latest;
                private String upgrade_link;

                public String getLatest() {
                    return latest;
                }

                public void setLatest(String latest) {
                    this.latest = latest;
                }

                public String getUpgrade_link() {
                    return upgrade_link;
                }

                public void setUpgrade_link(String upgrade_link) {
                    this.upgrade_link = upgrade_link;
                }
            }

            public static class SellerBeanX {

                private String latest;
                private String upgrade_link;

                public String getLatest() {
                    return latest;
                }

                public void setLatest(String latest) {
                    this.latest = latest;
                }

                public String getUpgrade_link() {
                    return upgrade_link;
                }

                public void setUpgrade_link(String upgrade_link) {
                    this.upgrade_link = upgrade_link;
                }
            }
        }
    }
}
