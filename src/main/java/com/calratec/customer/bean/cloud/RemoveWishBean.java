/*
 * Adds one settable int, position, to BaseBean; it stays 0 until setPosition is called.
 */
package com.calratec.customer.bean.cloud;

public class RemoveWishBean extends BaseBean {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
