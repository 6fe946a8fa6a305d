/*
 * Has no members of its own; everything it carries comes from BaseBean.
 */
package com.calratec.customer.bean.cloud;

public class SaveReturnBean extends BaseBean {
}
