/*
 * Lists seller label groups, each with a title and a LabelFilterLayout of its labels. reset marks
 * every item and rebinds them all; convert then clears each layout's selection once and drops the
 * flag, so later rebinds keep the user's choices.
 */
package com.calratec.customer.ui.sellerzone.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.SellerFilterBean
import com.calratec.customer.widget.LabelFilterLayout

class FilterLabelsAdapter(data: List<SellerFilterBean.SellerLabelBean>) : BaseQuickAdapter<SellerFilterBean.SellerLabelBean, FilterLabelsAdapter.Holder>(R.layout.item_seller_home_list_filter, data) {

    override fun convert(helper: Holder, item: SellerFilterBean.SellerLabelBean) {

        helper.tvTitle.text = item.name
        helper.ll_labels.setData(item.seller_labels)

        // isReset is a one-shot flag: clearing it here stops later rebinds from wiping selections
        // again.
        if (item.isReset){
            helper.ll_labels.resetStatus()
            item.isReset = false
        }

    }

    fun reset() {
        data.forEach {
            it.isReset = true
        }
        notifyDataSetChanged()
    }

    class Holder(view: View) : BaseViewHolder(view) {
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val ll_labels = view.findViewById<LabelFilterLayout>(R.id.ll_labels)
    }
}
