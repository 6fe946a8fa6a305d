/*
 * Holds one media item, a thumb, a src and a video flag, and does not extend BaseBean.
 */
package com.calratec.customer.bean.cloud;

public class ImagesBean {
    private String thumb;
    private String src;
    private boolean is_video;

    public String getThumb() {
        return thumb;
    }

    public String getSrc() {
        return src;
    }

    public boolean isIs_video() {
        return is_video;
    }
}
