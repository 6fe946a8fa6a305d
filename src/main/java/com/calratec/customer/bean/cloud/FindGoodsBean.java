/*
 * Holds a data list of entries, each with a string id, a nested i18n title, a creation time, a
 * status name and a replies value.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class FindGoodsBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id is a String here, while FindGoodsContentBean reads id as an int.
         */
        private String id;
        private I18nBean i18n;
        private String created_at;
        private String status_name;
        /**
         * Replies arrive as a string, so a count must be parsed before any arithmetic.
         */
        private String replies;

        public String getId() {
            return id;
        }

        public I18nBean getI18n() {
            return i18n;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getReplies() {
            return replies;
        }

        public static class I18nBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
