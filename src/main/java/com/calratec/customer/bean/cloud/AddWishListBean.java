/*
 * Adds nothing to BaseBean, so it holds only the error code, message and custom params.
 */
package com.calratec.customer.bean.cloud;

public class AddWishListBean extends BaseBean {
}
