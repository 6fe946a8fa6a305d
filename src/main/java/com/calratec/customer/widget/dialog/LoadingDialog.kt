/*
 * Builds its content in init: a padded vertical box with a text_black background, holding a
 * ProgressBar and the loading string in white.
 */
package com.calratec.customer.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calratec.customer.R
import com.calratec.customer.compat.DimensionCompat

/** Modal spinner with "Loading…", built in code. A tap outside does not close it. */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        val padding = DimensionCompat.dp2px(context, 20f)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(ContextCompat.getColor(context, R.color.text_black))
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                setText(R.string.loading)
                setTextColor(Color.WHITE)
            })
        }
        setContentView(content)
        // A transparent window background leaves only the dark content box visible instead of the
        // dialog's default frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Only taps outside are ignored; the dialog stays cancelable, so the back key can still
        // close it.
        setCanceledOnTouchOutside(false)
    }
}
