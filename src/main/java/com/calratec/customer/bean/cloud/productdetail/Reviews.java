/*
 * Holds one review: author, text, a float rating, the date added as a string, and a list of images
 * typed by the ImagesBean in the parent package. The class has only getters.
 */
package com.calratec.customer.bean.cloud.productdetail;

import com.calratec.customer.bean.cloud.ImagesBean;
import java.util.List;

public class Reviews {
    private String author;
    private String text;
    private float rating;
    private String date_added;
    private List<ImagesBean> images;

    public String getAuthor() {
        return author;
    }

    public String getText() {
        return text;
    }

    public float getRating() {
        return rating;
    }

    public String getDate_added() {
        return date_added;
    }

    public List<ImagesBean> getImages() {
        return images;
    }
}
