/*
 * Extends BaseBean's status fields with one int list position, which stays 0 until it is set.
 */
package com.calratec.customer.bean.cloud;

public class AddWishListSellerBean extends BaseBean {
    private int listPosition;

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }
}
