package com.calratec.customer.compat

import android.content.Context

object DimensionCompat {
    /** dp to whole pixels, rounded to nearest. */
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
