/*
 * A WebView meant to sit two levels inside a scrolling container. It keeps touches for itself,
 * except for a downward drag while the page is at its top; that drag lets the grandparent take
 * over the gesture.
 */
package com.calratec.customer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

class ItemWebView : WebView {
    /**
     * Last vertical scroll offset from onScrollChanged; 0 means the page is at its top.
     */
    private var t = 0

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    )

    private var oldX = 0f

    var oldY = 0f

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {//手指按下去
                this.parent.parent.requestDisallowInterceptTouchEvent(true)
                oldY = ev.y
                oldX = ev.x
            }
            MotionEvent.ACTION_MOVE -> {//手指移动
                val moveY = ev.y - oldY
                val moveX = ev.x
                // E.g. a touch down at y=100 moving to y=130 gives moveY=30; with t=0 the outer
                // container may intercept and scroll.
                if (moveY> 0 && t == 0){
                    this.parent.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_UP -> {
                this.parent.parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        this.t = t
        super.onScrollChanged(l, t, oldl, oldt)
    }
}
