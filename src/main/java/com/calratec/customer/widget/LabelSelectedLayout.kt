/*
 * Shows LabelSelectedItem objects as toggleable labels in a FlowLayout. The items are the caller's
 * own objects, so each tap writes isSelected straight into them. select() mirrors that state on
 * the view as the selected flag and bold type.
 */
package com.calratec.customer.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calratec.customer.R
import com.calratec.customer.bean.local.LabelSelectedItem
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.widget.flowlayout.FlowLayout

/** Wrapping row of labels; a tap toggles the label's isSelected (read back by the filter screen). */
class LabelSelectedLayout : FlowLayout {

    /**
     * Holds the same item references the caller passed in, which lets resetStatus clear them
     * without the caller sending the list again.
     */
    private val dataList = ArrayList<LabelSelectedItem>()

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    fun setData(data: List<LabelSelectedItem>) {
        dataList.clear()
        dataList.addAll(data)
        removeAllViews()
        dataList.forEach { addItemView(it) }
    }

    private fun addItemView(item: LabelSelectedItem) {
        val padding = DimensionCompat.dp2px(context, 12f)
        val margin = DimensionCompat.dp2px(context, 6f)
        val label = TextView(context)
        label.textSize = 12f
        label.setPadding(padding, padding / 2, padding, padding / 2)
        label.text = item.name
        label.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_btn_seller_filter_label)
        label.setTextColor(ContextCompat.getColor(context, R.color.text_black))
        label.layoutParams = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            .apply { setMargins(margin, margin, margin, margin) }
        // Each label starts from the item's current state, so items that arrive already selected
        // render selected and bold.
        select(label, item.isSelected)
        label.setOnClickListener {
            item.isSelected = !item.isSelected
            select(label, item.isSelected)
        }
        addView(label)
    }

    private fun select(label: TextView, selected: Boolean) {
        label.isSelected = selected
        label.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    /** Clears every selection in place. */
    fun resetStatus() {
        dataList.forEach { it.isSelected = false }
        // Casts every child to TextView, which holds as long as children are added only by
        // addItemView.
        for (i in 0 until childCount) select(getChildAt(i) as TextView, false)
    }
}
