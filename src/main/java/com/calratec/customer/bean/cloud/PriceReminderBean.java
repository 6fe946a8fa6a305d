/*
 * Declares no members, so it carries only what BaseBean holds.
 */
package com.calratec.customer.bean.cloud;

public class PriceReminderBean extends BaseBean {
}
