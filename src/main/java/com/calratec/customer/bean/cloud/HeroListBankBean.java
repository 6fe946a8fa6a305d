/*
 * Adds nothing to BaseBean, so it holds only the status fields.
 */
package com.calratec.customer.bean.cloud;

public class HeroListBankBean extends BaseBean {
}
