/*
 * Shows the categories as a multi-choice grid, where each row has a name, a checkbox and an image
 * loaded with Glide. A tap flips only that item's isCheck, then redraws the rows and notifies the
 * listener. The items are the same objects taken from BusinessContentBean, so the activity reads
 * the checked state straight from adapter.data.
 */
package com.calratec.customer.ui.welcome.business

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.BusinessContentBean

class BusinessTypeContentAdapter(data: List<BusinessContentBean.CategoriesBean>)  : BaseQuickAdapter<BusinessContentBean.CategoriesBean, BusinessTypeContentAdapter.BusinessContentHolder>(
    R.layout.item_business_content,data
){

    override fun convert(helper: BusinessContentHolder, item: BusinessContentBean.CategoriesBean) {
        helper.tvTitle.text = item.name
        helper.cbCheck.isChecked = item.isCheck
        // Loads into the holder's ImageView on every bind, so a recycled row shows the current
        // item's image.
        Glide.with(helper.iv_img).load(item.image).into(helper.iv_img)
        helper.itemView.setOnClickListener {
            // Toggling the item itself means a second tap unchecks it, while other items keep
            // their state.
            item.isCheck = !item.isCheck
            notifyDataSetChanged()
            onItemClickListener.onItemClick(this,it,helper.layoutPosition)
        }
    }

    class BusinessContentHolder(view: View): BaseViewHolder(view){
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val iv_img = view.findViewById<ImageView>(R.id.iv_img)

        val cbCheck = view.findViewById<CheckBox>(R.id.cb_check)
    }
}
