/*
 * Draws a vertical track with a dot beside each RecyclerView row, and fills a gap above rows of
 * view type 1. getItemOffsets reserves space for each view type and stores the pixel sizes in
 * shared fields. onDraw reads those fields to place the line, the dot and the fill, so sizes stay
 * zero until an offsets pass has run. Type 3 rows draw the line from the dot down, type 4 rows
 * draw it down to the dot, and other types draw it through the whole row.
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

class TrackDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint()
    /**
     * Left inset in pixels; the track's x is half of it, e.g. 60dp at density 2 gives 120px and a
     * line at x = 60.
     */
    private var width = 0
    private var height // 除 1、3 外类型下间隙高度
            = 0
    private var headerHeight // 1 类型下 间隙高度
            = 0
    private var radius // 圆点半径
            = 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // The view type picks both the insets here and the branch in onDraw, so the two chains
        // must stay in step.
        val viewHolder = parent.getChildViewHolder(view)
        val type = viewHolder.itemViewType
        when (type) {
            1 -> {
                // Type 1 sets only headerHeight, so width, height and radius keep the values from
                // the last other row measured.
                headerHeight = DimensionCompat.dp2px(parent.context, 16f)
                outRect.set(0, headerHeight, 0, 0)
            }
            3 -> {
                // Type 3 gets no top gap, matching onDraw starting its line at the dot instead of
                // above the row.
                width = DimensionCompat.dp2px(parent.context, 60f)
                outRect.set(
                    width,
                    0,
                    DimensionCompat.dp2px(parent.context, 8f),
                    0
                )
            }
            4 -> {
                width = DimensionCompat.dp2px(parent.context, 60f)
                height = DimensionCompat.dp2px(parent.context, 12f)
                // Type 4 adds a 12dp bottom gap on top of the usual 12dp top gap.
                outRect.set(width, height, DimensionCompat.dp2px(parent.context, 8f), DimensionCompat.dp2px(parent.context, 12f))
                radius = DimensionCompat.dp2px(parent.context, 3f)
            }
            else -> {
                width = DimensionCompat.dp2px(parent.context, 60f)
                height = DimensionCompat.dp2px(parent.context, 12f)
                outRect.set(width, height, DimensionCompat.dp2px(parent.context, 8f), 0)
                radius = DimensionCompat.dp2px(parent.context, 3f)
            }
        }
        paint.isAntiAlias = true
        // The 1dp stroke width is what drawLine uses; FILL makes drawCircle a solid dot.
        paint.strokeWidth = DimensionCompat.dp2px(parent.context, 1f).toFloat()
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val viewHolder = parent.getChildViewHolder(child)
            val type = viewHolder.itemViewType
            if (type == 1) {
                paint.color = ContextCompat.getColor(parent.context, R.color.bg_color)
                // Covers exactly the top gap reserved for type 1, from child.top minus
                // headerHeight down to child.top.
                val top = child.top - headerHeight
                val rect = Rect(0, top, child.width, child.top)
                c.drawRect(rect, paint)
            } else {
                paint.color = ContextCompat.getColor(parent.context, R.color.text_default)
                val sx = width / 2 // 垂直线起点x
                // Starting height pixels above the child carries the line through the top gap
                // toward the row above.
                var sy = child.top - height // 垂直线起点y
                val ex = width / 2 // 垂直线终点x
                var ey = child.bottom // 垂直线终点y
                val cx = width / 2 // 圆点中心点x
                // Vertical middle of the row, e.g. top 100 and bottom 160 give 130; the dot sits
                // here for every non-1 type.
                val cy = child.top + (child.bottom - child.top) / 2 // 圆点中心点y
                if (type == 3) {
                    // With top 100 and bottom 160, a type 3 line runs from 130 to 160.
                    sy = child.top + (child.bottom - child.top) / 2
                }
                if (type == 4) {
                    // A type 4 line ends at the dot, running from top minus height down to the
                    // middle.
                    ey = child.top + (child.bottom - child.top) / 2
                }
                c.drawLine(sx.toFloat(), sy.toFloat(), ex.toFloat(), ey.toFloat(), paint)
                if (type == 3) {
                    // Each child's branch sets its color first, so the theme color stays on this
                    // row's dot only.
                    paint.color = ContextCompat.getColor(parent.context, R.color.themeColor)
                }
                c.drawCircle(cx.toFloat(), cy.toFloat(), radius.toFloat(), paint)
            }
        }
    }
}
