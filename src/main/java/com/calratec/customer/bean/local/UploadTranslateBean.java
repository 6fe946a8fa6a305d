/*
 * Holds a per-language title and content, keyed by an int language id. It is the only fully
 * mutable class here: every field has a setter, and nothing is inherited.
 */
package com.calratec.customer.bean.local;

public class UploadTranslateBean {
    private int language_id;
    private String title;
    private String content;

    public int getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(int language_id) {
        this.language_id = language_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
