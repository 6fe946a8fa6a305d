/*
 * Reserves the gap in getItemOffsets and paints it in onDraw under the same rules, so painted
 * bands match the reserved space. A gap goes above every row except the first unless showFirst is
 * set, and below the last row only when showLast is set. For example, with height 10, three rows
 * and showLast: row 0 gets no gap, rows 1 and 2 get 10 above, and row 2 also gets 10 below.
 */
package com.calratec.customer.widget.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * Gap of [height] px filled with [color] between the rows of a vertical list; [showFirst] also
 * puts one above the first row and [showLast] one below the last.
 */
class Decoration(
    @ColorInt color: Int,
    private val height: Int,
    private val showFirst: Boolean = false,
    private val showLast: Boolean = false
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views with no adapter position, such as rows being removed, get no offset.
        if (position == RecyclerView.NO_POSITION) return
        val top = if (position > 0 || showFirst) height else 0
        val bottom = if (showLast && position == state.itemCount - 1) height else 0
        outRect.set(0, top, 0, bottom)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        // Each band spans the list's width inside its padding, not the child's width.
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            if (position > 0 || showFirst) {
                c.drawRect(left, (child.top - height).toFloat(), right, child.top.toFloat(), paint)
            }
            if (showLast && position == state.itemCount - 1) {
                c.drawRect(left, child.bottom.toFloat(), right, (child.bottom + height).toFloat(), paint)
            }
        }
    }
}
