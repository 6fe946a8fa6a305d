/*
 * Declares nothing beyond what it inherits from BaseBean.
 */
package com.calratec.customer.bean.cloud;

public class WeiboBean extends BaseBean {
}
