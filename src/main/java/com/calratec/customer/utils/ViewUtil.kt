/*
 * Declares ViewUtil as a singleton object with no members.
 */
package com.calratec.customer.utils

object ViewUtil {
}
