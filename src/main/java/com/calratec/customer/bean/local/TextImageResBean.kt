/*
 * Pairs a name with an Int image reference; equality uses both.
 */
package com.calratec.customer.bean.local

data class TextImageResBean(
    val name: String,
    val imageRes:Int
)
