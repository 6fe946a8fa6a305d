/*
 * Adds no members, so it holds only BaseBean's content.
 */
package com.calratec.customer.bean.cloud;

public class StoreInfoBean extends BaseBean {
}
