/*
 * A plain View that keeps the context it was built with and, on each measure pass, records the
 * height spec's size in dashHeight. Drawing is left entirely to the base class.
 */
package com.calratec.customer.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class DashView : View {
    private var spaceWidth = 0
    private var dashWidth = 0
    private var dashHeight = 0
    private var mContext: Context? = null

    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        mContext = context
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        mContext = context
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Taken from the spec rather than measuredHeight, so under an UNSPECIFIED spec it can
        // differ from the height super just set.
        dashHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }

}
