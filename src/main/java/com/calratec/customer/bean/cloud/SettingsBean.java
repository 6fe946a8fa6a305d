/*
 * Holds a second shape of app settings: push-notification keys under app_push_notification and
 * then jpush, a minimum version and download link for each of Android and iOS, a splash image, a
 * keyword list and a has_city flag. Each nested level is null until set, so reaching a key means
 * checking every step, as in getApp_push_notification().getJpush().getApp_key().
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class SettingsBean extends BaseBean {

    private AppPushNotificationBean app_push_notification;
    private AppAndroidBean app_android;
    private AppIosBean app_ios;
    private String app_splash_image;
    /**
     * The keyword list is null until set. The getter returns the same list object, so edits made
     * through it change this bean.
     */
    private List<String> app_keywords;
    /**
     * This flag has the same name as the one in SettingBean, and it defaults to false when never
     * set.
     */
    private boolean has_city;

    public boolean isHas_city() {
        return has_city;
    }

    public void setHas_city(boolean has_city) {
        this.has_city = has_city;
    }

    public AppPushNotificationBean getApp_push_notification() {
        return app_push_notification;
    }

    public void setApp_push_notification(AppPushNotificationBean app_push_notification) {
        this.app_push_notification = app_push_notification;
    }

    public AppAndroidBean getApp_android() {
        return app_android;
    }

    public void setApp_android(AppAndroidBean app_android) {
        this.app_android = app_android;
    }

    public AppIosBean getApp_ios() {
        return app_ios;
    }

    public void setApp_ios(AppIosBean app_ios) {
        this.app_ios = app_ios;
    }

    public String getApp_splash_image() {
        return app_splash_image;
    }

    public void setApp_splash_image(String app_splash_image) {
        this.app_splash_image = app_splash_image;
    }

    public List<String> getApp_keywords() {
        return app_keywords;
    }

    public void setApp_keywords(List<String> app_keywords) {
        this.app_keywords = app_keywords;
    }

    public static class AppPushNotificationBean {

        private JpushBean jpush;

        public JpushBean getJpush() {
            return jpush;
        }

        public void setJpush(JpushBean jpush) {
            this.jpush = jpush;
        }

        public static class JpushBean {

            private String app_key;
            /**
             * The secret is stored as a plain String and returned unchanged by getMaster_secret.
             */
            private String master_secret;

            public String getApp_key() {
                return app_key;
            }

            public void setApp_key(String app_key) {
                this.app_key = app_key;
            }

            public String getMaster_secret() {
                return master_secret;
            }

            public void setMaster_secret(String master_secret) {
                this.master_secret = master_secret;
            }
        }
    }

    /**
     * AppAndroidBean and AppIosBean have identical fields but are distinct types, so one cannot be
     * assigned where the other is expected.
     */
    public static class AppAndroidBean {

        /**
         * The version is held as text. String.compareTo would put "2.10" before "2.9", so numeric
         * ordering needs parsing.
         */
        private String min_version;
        private String download_url;

        public String getMin_version() {
            return min_version;
        }

        public void setMin_version(String min_version) {
            this.min_version = min_version;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }
    }

    public static class AppIosBean {

        private String min_version;
        private String download_url;

        public String getMin_version() {
            return min_version;
        }

        public void setMin_version(String min_version) {
            this.min_version = min_version;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }
    }
}
