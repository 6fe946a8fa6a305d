/*
 * Describes the Room table "account": each row holds one customer's name, contact details, token,
 * avatar, order counts by state, cart number and a login flag.
 */
package com.calratec.customer.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "account")
data class Account(
    @PrimaryKey var _id: Long,
    @ColumnInfo(name = "first_name") var firstName: String,
    @ColumnInfo(name = "last_name") var lastName: String?,
    @Deprecated("Use first_name and last_name instead")
    var username: String?,
    var password: String?,
    var phone: String?,
    @ColumnInfo(name = "calling_code") var callingCode: String?,
    var email: String?,
    var token: String?,
    var avatar: String?,
    @ColumnInfo(name = "unpaid_orders") var unpaidOrders: Int,
    @ColumnInfo(name = "paid_orders") var paidOrders: Int,
    @ColumnInfo(name = "shipped_orders") var shippedOrders: Int,
    @ColumnInfo(name = "non_reviewed_orders") var nonReviewedOrders: Int,
    var cart_num: Long,
    @ColumnInfo(name = "is_login") var isLogin: Boolean
)
