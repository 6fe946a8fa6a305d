/*
 * Builds wrapping rows of fixed-size selectable labels from seller filter beans and keeps each
 * label's selection in step with its bean. setData copies the list and rebuilds every child. A tap
 * notifies the listener, then flips the bean's isSel and restyles the label. resetStatus clears
 * the selection in both beans and views.
 */
package com.calratec.customer.widget

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.blankj.utilcode.util.ConvertUtils
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.SellerFilterBean
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.widget.flowlayout.FlowLayout

/**
 * 供货商筛选的标签布局（可自适应换行）
 */
class LabelFilterLayout : FlowLayout {

    private var listener: ((View, SellerFilterBean.SellerLabelBean) -> Unit)? = null
    /**
     * Holds the caller's bean objects, since addAll copies references, so isSel changes made here
     * are visible to the caller.
     */
    private var dataList = ArrayList<SellerFilterBean.SellerLabelBean>()

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    private fun initView() {
        // Removes the old labels first, so repeated setData calls do not append duplicates.
        removeAllViews()
        dataList.forEach { addItemView(it) }
    }

    private fun addItemView(bean: SellerFilterBean.SellerLabelBean) {
        val itemPadding = DimensionCompat.dp2px(context, 8f)
        val itemMargin = DimensionCompat.dp2px(context, 6f)
        val tempTextView = TextView(context)
        // Each label is 130 by 40 dp with 6 dp margins and 16 dp horizontal padding (8 dp
        // doubled); long names take two lines and then end in an ellipsis.
        val params = LinearLayoutCompat.LayoutParams(
            ConvertUtils.dp2px(130f),
            ConvertUtils.dp2px(40f)
        )
        tempTextView.textSize = 12f
        tempTextView.maxLines = 2
        tempTextView.ellipsize = TextUtils.TruncateAt.END
        tempTextView.gravity = Gravity.CENTER

        params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin)
        tempTextView.layoutParams = params
        tempTextView.setPadding(itemPadding * 2, 0, itemPadding * 2, 0)
        // In debug builds the id is prefixed, e.g. id 5 with name Rice shows as [5]Rice.
        tempTextView.text = if (AppConfig.debug) "[${bean.id}]${bean.name}" else bean.name
        tempTextView.background =
            tempTextView.context.getDrawable(R.drawable.shape_bg_btn_seller_filter_label)
        tempTextView.setTextColor(tempTextView.context.resources.getColor(R.color.text_black))
        tempTextView.isSelected = bean.isSel
        tempTextView.typeface =
            if (tempTextView.isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

        tempTextView.setOnClickListener {
            // The listener runs before the toggle, so it sees the bean's isSel from before the
            // tap.
            listener?.invoke(it, bean)
            bean.isSel = !bean.isSel
            tempTextView.isSelected = bean.isSel
            tempTextView.typeface =
                if (tempTextView.isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        addView(tempTextView)
    }

    fun setOnItemClickListener(listener: (View, SellerFilterBean.SellerLabelBean) -> Unit) {
        this.listener = listener
    }

    /**
     * 设置数据
     */
    fun setData(dataList: List<SellerFilterBean.SellerLabelBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        initView()
    }

    fun resetStatus() {
        // With no data there are no labels, so nothing needs resetting.
        if (dataList.isNotEmpty()) {
            dataList.forEach {
                it.isSel = false
            }
            (0 until childCount).forEach { index ->
                val childAt = getChildAt(index)
                childAt.isSelected = false
                if (childAt is TextView) {
                    childAt.typeface = Typeface.DEFAULT
                }
            }
        }
    }
}
