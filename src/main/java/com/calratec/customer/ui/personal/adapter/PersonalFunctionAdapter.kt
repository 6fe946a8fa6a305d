/*
 * Binds each text-and-image entry to a row showing its icon and name. The holder looks up both
 * views once, so convert only sets their content.
 */
package com.calratec.customer.ui.personal.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.local.TextImageResBean

class PersonalFunctionAdapter(data: MutableList<TextImageResBean>) :
    BaseQuickAdapter<TextImageResBean, PersonalFunctionAdapter.ViewHolder>
        (R.layout.item_personal_function,data) {

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val image: ImageView = itemView.findViewById<ImageView>(R.id.item_personal_function_img)!!
        val name: TextView = itemView.findViewById<TextView>(R.id.item_personal_function_tv_name)!!
    }

    override fun convert(holder: ViewHolder?, item: TextImageResBean?) {
        // imageRes is used as a resource id, so it must refer to a drawable.
        holder!!.image.setImageResource(item!!.imageRes)
        holder.name.text = item.name
    }
}
