/*
 * Shows its text on one ellipsized line until tapped, then on as many lines as it needs; every tap
 * flips folded and fold() reapplies maxLines and ellipsize from it.
 */
package com.calratec.customer.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** TextView folded to one line; a tap unfolds or folds it again. */
class FoldTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    constructor(context: Context) : this(context, null)

    private var folded = true

    init {
        // Run once here so the view starts folded before any tap.
        fold()
        setOnClickListener {
            folded = !folded
            fold()
        }
    }

    private fun fold() {
        maxLines = if (folded) 1 else Int.MAX_VALUE
        ellipsize = if (folded) TextUtils.TruncateAt.END else null
    }
}
