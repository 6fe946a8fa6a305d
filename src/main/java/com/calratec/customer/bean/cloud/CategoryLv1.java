/*
 * A category parsed from a reply, with a children list of the same type, that also acts as an
 * Observer counting checked items. Each update call with Boolean.TRUE adds one to checkCount, and
 * any other argument removes one, but update never takes the count below zero. The count is local
 * state, and setCheckCount lets a caller reset it directly.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CategoryLv1 implements Observer {
    private int category_id;
    private int parent_id;
    private String name;
    private String image;
    private String original_image;
    /**
     * Nested with the same type, so a category tree of any depth parses into it; null when the key
     * is absent.
     */
    private List<CategoryLv1> children;
    private int unread_count;
    private int num;
    private int checkCount;

    // CategoryItem cells of this category report their check state here.
    @Override
    public void update(Observable o, Object arg) {
        // The sender is ignored, so one item reporting twice counts twice. Example: three TRUE
        // updates and then one FALSE leave 2, while FALSE or null at 0 keeps 0.
        if (Boolean.TRUE.equals(arg)) checkCount++;
        else if (checkCount > 0) checkCount--;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public String getOriginal_image() {
        return original_image;
    }

    public List<CategoryLv1> getChildren() {
        return children;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }
}
