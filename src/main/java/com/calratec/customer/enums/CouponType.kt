/*
 * Lists coupon kinds, each carrying a one-letter string type.
 */
package com.calratec.customer.enums

enum class CouponType(val type: String) {
    P("P"),
    F("F")
}
