/*
 * A WebView that reports each scroll change to one optional callback after the base class has
 * handled it.
 */
package com.calratec.customer.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class CustomWebView : WebView {

    constructor(context: Context) : super(context)

    constructor(context:Context,attr: AttributeSet) : super(context,attr)

    private var onScrollChangeListener:((Int, Int, Int, Int) -> Unit)? =null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollChangeListener?.invoke(l,t,oldl,oldt)
    }

    /**
     * Replaces any earlier listener; the callback receives the new left and top scroll positions,
     * then the old ones.
     */
    fun setOnSchollChangedListener(listener: ((Int, Int, Int, Int) -> Unit)) {
        onScrollChangeListener = listener
    }

}
