/*
 * Holds an upload's url, code and path. Only path has a setter, so url and code stay null unless
 * something outside this class fills them.
 */
package com.calratec.customer.bean.cloud;

public class UploadBean extends BaseBean {
    private String url;
    private String code;
    private String path;

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
