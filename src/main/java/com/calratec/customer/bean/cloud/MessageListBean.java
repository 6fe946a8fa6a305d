/*
 * Adds nothing to BaseBean; it carries just the status fields.
 */
package com.calratec.customer.bean.cloud;

public class MessageListBean extends BaseBean {
}
