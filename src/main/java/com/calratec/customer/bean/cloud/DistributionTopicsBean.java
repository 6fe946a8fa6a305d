/*
 * Adds nothing to BaseBean; it carries only its status fields.
 */
package com.calratec.customer.bean.cloud;

public class DistributionTopicsBean extends BaseBean {
}
