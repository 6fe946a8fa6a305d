/*
 * Serves as a pull-down header for a SmartRefreshLayout, mirroring CategoryRefreshFooter: an
 * inflated layout carries a label made of a pull hint and a caller-given title. onMoving follows
 * the drag offset, onFinish stops any running frame animations, and most other RefreshHeader
 * callbacks are empty.
 */
package com.calratec.customer.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.calratec.customer.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class CategoryRefreshHeader @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), RefreshHeader {//实现RefreshHeader接口

    override fun getView(): View {//真实的视图就是自己，不能返回null
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {//加载动画样式
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    private var mAnimRefresh: AnimationDrawable? = null
    private var mAnimPull: AnimationDrawable? = null

    /**
     * Inflating with this as root attaches the layout here and returns this view. The tv lookup
     * below needs that done first, because properties initialise in declaration order.
     */
    private val headerView: View = View.inflate(context, R.layout.layout_category_hearder, this)
    private val tv = getView().findViewById<TextView>(R.id.down_pull_tv)

    /**
     * Unlike the footer, the sign is kept: an offset of 40 sets translationY to 40, moving the
     * view down with the drag.
     */
    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        headerView.translationY = offset.toFloat()
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {//初始化

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    /**
     * Stops each animation only if it exists and is running, then returns 0 so the layout adds no
     * delay before finishing.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {//结束动画
        if (mAnimRefresh != null && mAnimRefresh!!.isRunning) mAnimRefresh!!.stop()
        if (mAnimPull != null && mAnimPull!!.isRunning) mAnimPull!!.stop()
        return 0
    }

    /**
     * A null title hides the label entirely; any other title is shown right after the drag_down
     * string with nothing between them.
     */
    fun setTitle(title: String?) {
        if (title != null) {
            tv.visibility = View.VISIBLE
            tv.text = context.getString(R.string.drag_down) + title
        } else {
            tv.visibility = View.GONE
        }
    }
}
