package com.calratec.customer.database.entity

/**
 * Data class: equals, hashCode and copy cover every field, so changing any var changes equality
 * and hash.
 */
data class Account(
    var _id: Long,
    var firstName: String,
    var lastName: String?,
    @Deprecated("Use first_name and last_name instead")
    var username: String?,
    var password: String?,
    var phone: String?,
    var callingCode: String?,
    var email: String?,
    var token: String?,
    var avatar: String?,
    var unpaidOrders: Int,
    var paidOrders: Int,
    var shippedOrders: Int,
    var nonReviewedOrders: Int,
    var cart_num: Long,
    var isLogin: Boolean
)
