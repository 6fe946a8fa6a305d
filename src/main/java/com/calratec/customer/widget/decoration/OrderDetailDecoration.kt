/*
 * Reserves a line of DimensionCompat.dp2px(0.5f) above every row except the first, and paints it
 * in onDraw in the line_color_light colour across the list's width inside its padding.
 */
package com.calratec.customer.widget.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.R
import com.calratec.customer.compat.DimensionCompat

/** Thin line_color_light divider between the product rows of an order. */
class OrderDetailDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val top = if (parent.getChildAdapterPosition(view) > 0) DimensionCompat.dp2px(parent.context, 0.5f) else 0
        outRect.set(0, top, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Both the size and the colour are looked up again on every draw, from the list's context.
        val line = DimensionCompat.dp2px(parent.context, 0.5f)
        paint.color = ContextCompat.getColor(parent.context, R.color.line_color_light)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The test <= 0 skips both the first row and views with no adapter position
            // (NO_POSITION is -1), matching the zero offset that getItemOffsets gives them.
            if (parent.getChildAdapterPosition(child) <= 0) continue
            c.drawRect(
                parent.paddingLeft.toFloat(), (child.top - line).toFloat(),
                (parent.width - parent.paddingRight).toFloat(), child.top.toFloat(), paint
            )
        }
    }
}
