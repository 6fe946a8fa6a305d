/*
 * An option entry: title, plus nullable image and value, all mutable.
 */
package com.calratec.customer.bean.local

data class OptionsItemBean(

        var title: String,
        var imageRes: String?,
        var value: String?
)
