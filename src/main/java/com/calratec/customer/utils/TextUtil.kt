/*
 * Holds text helpers for TextView and String, plus a top-level wrapper that gives Java callers
 * textChangeColor under a JVM name.
 */
package com.calratec.customer.utils

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * 设置文本区间颜色
 */
fun TextView.textChangeColor(changeColor: Array<String>, color: Int) {
    val spannableStringBuilder = SpannableStringBuilder()
    // Copying through toString drops any spans already on the text, so earlier styling is lost.
    spannableStringBuilder.append(text.toString())
    if (spannableStringBuilder.isNullOrEmpty()) return
    for (i in changeColor.indices) {
        val span = ForegroundColorSpan(color)
        // Only the first occurrence of each string is colored. A string that is absent gives -1
        // and is skipped.
        val startIndex = spannableStringBuilder.indexOf(changeColor[i])
        val endIndex = startIndex + changeColor[i].length
        if (startIndex > -1) {
            spannableStringBuilder.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    this.text = spannableStringBuilder
}

/**
 * A null or empty receiver is replaced by the lazily called v. A blank string such as " " is
 * returned unchanged.
 */
inline fun String?.isNullOrEmptyBlank(v: () -> String?): String? {
    return if (this.isNullOrEmpty()) {
        v()
    } else {
        this
    }
}

@JvmName("textChangeColorOf")
fun textChangeColor(textView: TextView, changeColor: Array<String>, color: Int) = textView.textChangeColor(changeColor, color)
