/*
 * Shows a list of LoginMethod values, one row per method from the item_login layout, filling each
 * row's image and label from the method's icon and displayId.
 */
package com.calratec.customer.ui.account.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.enums.LoginMethod

class LoginAdapter(data: List<LoginMethod>) :
        BaseQuickAdapter<LoginMethod, LoginAdapter.ViewHolder>(R.layout.item_login, data) {
    /**
     * The item's icon is applied as an image resource, and its displayId is handed straight to
     * setText.
     */
    override fun convert(holder: ViewHolder?, item: LoginMethod?) {
        holder!!.img.setImageResource(item!!.icon)
        holder.tvName.setText(item.displayId)
    }

    /**
     * Both views are looked up once per holder, so convert only assigns values on each bind.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val img = itemView.findViewById<ImageView>(R.id.item_login_img)!!
        val tvName = itemView.findViewById<TextView>(R.id.item_login_tv_name)!!
    }
}
