/*
 * Declares no members and extends nothing but Object.
 */
package com.calratec.customer.bean.local;

public class VariantEntity {
}
