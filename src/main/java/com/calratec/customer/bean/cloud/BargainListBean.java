/*
 * Adds nothing to BaseBean; only status, message and custom params.
 */
package com.calratec.customer.bean.cloud;

public class BargainListBean extends BaseBean {
}
