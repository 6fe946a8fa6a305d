/*
 * Holds a titled list of help entries, each with an id, a name, content, an IM account, chat text
 * and button strings, and a line flag.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class HelpCategoriesBean extends BaseBean {
    private String title;
    private List<DataBean> data;

    public String getTitle() {
        return title;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String content;
        private String im_account;
        private String chat_text;
        private String chat_button;
        /**
         * The only field with a setter, so it can change after parsing; it reads false when the
         * reply omits it, and its getter is getLine rather than isLine.
         */
        private boolean line;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getIm_account() {
            return im_account;
        }

        public String getChat_text() {
            return chat_text;
        }

        public String getChat_button() {
            return chat_button;
        }

        public boolean getLine() {
            return line;
        }

        public void setLine(boolean line) {
            this.line = line;
        }
    }
}
