/*
 * Shows the business types as a single-choice list. Tapping a row marks only that item as checked
 * and redraws every row. It then forwards the tap to the listener set with setOnItemClickListener.
 */
package com.calratec.customer.ui.welcome.business

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R

class BusinessTypeAdapter(data: ArrayList<BusinessTypeBean>): BaseQuickAdapter<BusinessTypeBean,BusinessTypeAdapter.BusinessHolder>(
    R.layout.item_business,data
){


    override fun convert(helper: BusinessHolder, item: BusinessTypeBean) {
        helper.tvTitle.text = item.title
        helper.tv_msg.text = item.msg
        helper.cbCheck.isChecked = item.isCheck
        helper.itemView.setOnClickListener {
            // This compares by reference, because BusinessTypeBean is not a data class, so only
            // the tapped instance stays checked.
            data.forEach {
                it.isCheck = it == item
            }
            notifyDataSetChanged()
            // onItemClickListener is called without a null check, so a listener must be set before
            // any row is tapped.
            onItemClickListener.onItemClick(this,it,helper.layoutPosition)
        }
    }

    class BusinessHolder(view: View): BaseViewHolder(view){
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tv_msg = view.findViewById<TextView>(R.id.tv_msg)
        val cbCheck = view.findViewById<CheckBox>(R.id.cb_check)
    }
}
