/*
 * Serves as a load-more footer for a SmartRefreshLayout, built from an inflated layout whose label
 * shows a pull hint plus a caller-given title. The layout drives it through the RefreshFooter
 * callbacks. onMoving shifts this view up by the drag offset, onFinish stops any running frame
 * animations, and most other callbacks do nothing. setTitle can be called any time after
 * construction to change or hide the label.
 */
package com.calratec.customer.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.calratec.customer.R
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class CategoryRefreshFooter @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), RefreshFooter {//实现RefreshFooter接口

    override fun getView(): View {//真实的视图就是自己，不能返回null
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {//加载动画样式
        return SpinnerStyle.Translate
    }

    /**
     * Keeps no no-more-data state of its own and reports false to the layout.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return false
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
     * View.inflate with a non-null root attaches the layout to this view and returns the root, so
     * footerView is this footer.
     */
    private val footerView: View = View.inflate(context, R.layout.layout_category_footer, this)
    /**
     * Must stay after footerView, because properties initialise in declaration order and the label
     * exists only once the layout is inflated.
     */
    private val tv = getView().findViewById<TextView>(R.id.up_pull_tv)

    /**
     * Moves opposite to the offset: an offset of 40 sets translationY to -40, so the view rises as
     * the drag grows.
     */
    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        footerView.translationY = -offset.toFloat()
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
     * The null checks make this a no-op when no animation has been set; returning 0 asks the
     * layout for no extra delay before it finishes.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {//结束动画
        if (mAnimRefresh != null && mAnimRefresh!!.isRunning) mAnimRefresh!!.stop()
        if (mAnimPull != null && mAnimPull!!.isRunning) mAnimPull!!.stop()
        return 0
    }

    /**
     * A null title hides the label with GONE so it takes no space. Otherwise the drag_pull string
     * is prepended with no separator, so a title of "Shoes" shows that text followed directly by
     * "Shoes".
     */
    fun setTitle(title: String?) {
        if (title != null) {
            tv.visibility = View.VISIBLE
            tv.text = context.getString(R.string.drag_pull) + title
        } else {
            tv.visibility = View.GONE
        }
    }
}
