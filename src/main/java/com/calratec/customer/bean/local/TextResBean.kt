package com.calratec.customer.bean.local

/**
 *  资源内容为Text内容
 */
data class TextResBean(
    val name: String,
    val title:String
)
