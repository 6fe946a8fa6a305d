package com.calratec.customer.session.file;

import java.util.ArrayList;

/**
 * Data of the text-and-images message: thumbnails for the grid, images at full size for the preview.
 */
public class ImageBean {
    private String text;
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> thumbnails = new ArrayList<>();

    public String getText() {
        return text;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<String> getThumbnails() {
        return thumbnails;
    }
}
