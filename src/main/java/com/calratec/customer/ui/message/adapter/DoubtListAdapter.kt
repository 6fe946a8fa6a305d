/*
 * Binds the help-category rows inside the nested list, and each row's line flag picks one of two
 * styles. When line is false, the title is black with a trailing arrow, the divider shows, and
 * padding is 10dp top and bottom. When line is true, the title is red with no icon, the divider is
 * hidden, and padding depends on where the row sits. In debug builds the title is prefixed with
 * the category id.
 */
package com.calratec.customer.ui.message.adapter

import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.HelpCategoriesBean

class DoubtListAdapter(data: List<HelpCategoriesBean.DataBean>) :
    BaseQuickAdapter<HelpCategoriesBean.DataBean, DoubtListAdapter.ListHolder>(
        R.layout.item_layout_service_doubt_item,
        data
    ) {


    override fun convert(helper: ListHolder, item: HelpCategoriesBean.DataBean) {

        // Every branch below resets colour, drawable, padding and divider, because holders are
        // recycled between the two styles.
        helper.title.text = if (AppConfig.debug) "[${item.id}]${item.name}" else item.name
        if (!item.line) {
            helper.title.setTextColor(mContext.resources.getColor(R.color.text_black))
            helper.title.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getDrawable(R.drawable.ic_arrow_go), null)
            helper.line.visibility = View.VISIBLE
            helper.title.setPadding(0, ConvertUtils.dp2px(10f), 0, ConvertUtils.dp2px(10f))
        } else {
            helper.line.visibility = View.GONE
            // adapterPosition counts header views, so the first data row is at headerLayoutCount.
            // With one header and three rows, itemCount is 4: row 1 gets 10dp top and 6dp bottom,
            // and row 3 gets 6dp top and 10dp bottom. A lone row matches itemCount-1 first and
            // takes the last-row padding.
            when(helper.adapterPosition) {
                itemCount-1 -> {
                    helper.title.setPadding(0, ConvertUtils.dp2px(6f), ConvertUtils.dp2px(6f), ConvertUtils.dp2px(10f))
                }
                headerLayoutCount -> {
                    helper.title.setPadding(0, ConvertUtils.dp2px(10f), ConvertUtils.dp2px(6f), ConvertUtils.dp2px(6f))
                }
                else -> {
                    helper.title.setPadding(0, ConvertUtils.dp2px(6f), ConvertUtils.dp2px(6f), ConvertUtils.dp2px(6f))
                }
            }
            helper.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            helper.title.setTextColor(mContext.resources.getColor(R.color.red_d9))
        }

    }

    /**
     * Looks up the two views once per holder, so convert does not search the view tree on each
     * bind.
     */
    class ListHolder(view: View) : BaseViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.tv_title)
        val line = view.findViewById<View>(R.id.line)
    }

}
