/*
 * A ViewPager whose swipe paging can be switched off. While noScroll is set, both touch handlers
 * return false, so the pager neither intercepts nor consumes touches and leaves them to child
 * views.
 */
package com.calratec.customer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class BanViewPager : ViewPager {
    /**
     * Starts true, so swiping stays off until setNoScroll(false) is called.
     */
    private var noScroll = true

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    fun setNoScroll(noScroll: Boolean) {
        this.noScroll = noScroll;
    }

    override fun scrollTo(x: Int, y: Int) {
        super.scrollTo(x, y)
    }

    override fun onTouchEvent(arg0: MotionEvent): Boolean {
        return if (noScroll) {
            false
        } else {
            super.onTouchEvent(arg0)
        }
    }

    override fun onInterceptTouchEvent(arg0: MotionEvent): Boolean {
        return if (noScroll) {
            false
        } else {
            super.onInterceptTouchEvent(arg0)
        }
    }
}
