/*
 * A reply carrying only BaseBean's errorCode, message and customParams, with no fields of its own.
 */
package com.calratec.customer.bean.cloud;

public class RatingBean extends BaseBean {
}
