/*
 * Holds a language option with currency and icon.
 */
package com.calratec.customer.bean.local

import android.graphics.drawable.Drawable

/**
 * Compared by identity, not field values.
 */
class LanguageBean(
    val id: Int,
    val fullName: String,
    val shortName: String,
    val code: String,
    val currency: String,
    val selected: Boolean,
    val icon: Drawable
) {

  // 输入内容,默认为空
  var inputContent: String = ""

}
