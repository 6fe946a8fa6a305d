/*
 * A list item for a category that is also an Observable. getItemType returns the stored type, so a
 * multi-type adapter can choose a layout for each item. Each call to notifyObservers marks the
 * item changed first, so every call reaches registered observers. CategoryLv1 implements Observer:
 * its update counts a Boolean.TRUE argument up and any other argument down, so passing the item's
 * check state as the argument keeps that count in step.
 */
package com.calratec.customer.bean.cloud;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.Observable;

public class CategoryItem extends Observable implements MultiItemEntity {
    /**
     * Returned by getItemType, so the value set here decides which layout the adapter binds.
     */
    private int type;
    private int category_id;
    private int parent_id;
    private int mainId;
    private String name;
    private String image;
    private String original_image;

    @Override
    public int getItemType() {
        return type;
    }

    // Observable ignores notifyObservers until setChanged() is called; CategoryLv2Adapter relies on it.
    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        // Observable clears the changed flag again once it has notified, so each call needs its
        // own setChanged.
        super.notifyObservers(arg);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public int getMainId() {
        return mainId;
    }

    public void setMainId(int mainId) {
        this.mainId = mainId;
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

    public void setImage(String image) {
        this.image = image;
    }

    public String getOriginal_image() {
        return original_image;
    }

    public void setOriginal_image(String original_image) {
        this.original_image = original_image;
    }
}
