/*
 * Holds login user details; among its fields only avatar is nullable.
 */
package com.calratec.customer.bean.local

data class LoginEntity(
    val nickname: String,
    val avatar: String?,
    val uid: String,
    val type: String
)
