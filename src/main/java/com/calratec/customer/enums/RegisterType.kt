/*
 * Lists registration channels, telephone or email, each with a lowercase type.
 */
package com.calratec.customer.enums

enum class RegisterType(val type: String) {
    TELEPHONE("telephone"),
    EMAIL("email")
}
