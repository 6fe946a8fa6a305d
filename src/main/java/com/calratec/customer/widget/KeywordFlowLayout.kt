/*
 * Turns a list of keyword strings into styled TextView labels inside the wrapping FlowLayout, and
 * routes each label's tap, together with the keyword it shows, to the single listener set by
 * setOnItemClickListener.
 */
package com.calratec.customer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.calratec.customer.R
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.widget.flowlayout.FlowLayout

/**
 * Search keywords as tappable labels that wrap to new rows.
 */
class KeywordFlowLayout : FlowLayout {

    /**
     * Read at tap time, so a listener set after setData still receives clicks; while it is null,
     * taps do nothing.
     */
    private var listener: ((View, String) -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    fun setData(keywords: List<String>) {
        // Replaces rather than appends, so calling setData twice leaves only the second list's
        // labels.
        removeAllViews()
        val padding = DimensionCompat.dp2px(context, 12f)
        val margin = DimensionCompat.dp2px(context, 6f)
        keywords.forEach { keyword ->
            val textView = TextView(context)
            // LinearLayoutCompat.LayoutParams is a MarginLayoutParams, which FlowLayout's
            // checkLayoutParams accepts and its measure and layout passes cast to when reading the
            // margins.
            val params = LinearLayoutCompat.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            params.setMargins(margin, margin, margin, margin)
            textView.layoutParams = params
            textView.setPadding(padding, padding / 2, padding, padding / 2)
            textView.text = keyword
            textView.setTextColor(resources.getColor(R.color.text_black))
            textView.background = context.getDrawable(R.drawable.shape_bg_btn_seller_filter_label)
            textView.setOnClickListener { listener?.invoke(it, keyword) }
            addView(textView)
        }
    }

    fun setOnItemClickListener(listener: (View, String) -> Unit) {
        this.listener = listener
    }
}
