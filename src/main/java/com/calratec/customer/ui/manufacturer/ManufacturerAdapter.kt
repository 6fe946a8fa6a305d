/*
 * Binds manufacturer items for a BaseQuickAdapter grid. convert writes each item's name into the
 * ViewHolder's text view and loads its image with Glide, showing a placeholder while loading and
 * on error.
 */
package com.calratec.customer.ui.manufacturer

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.ManufacturerBean

class ManufacturerAdapter(data: List<ManufacturerBean.DataBean>) : BaseQuickAdapter<ManufacturerBean.DataBean, ManufacturerAdapter.ViewHolder>(R.layout.item_manufacturer, data) {
    override fun convert(helper: ViewHolder?, item: ManufacturerBean.DataBean?) {
        // When AppConfig.debug is set, the name is prefixed with the manufacturer id in brackets;
        // for example, id 12 with name Acme shows as [12]Acme.
        if (AppConfig.debug){
            helper!!.tvName.text = "[${item!!.manufacturer_id}]${item.name}"
        }else{
            helper!!.tvName.text = item!!.name
        }
        Glide.with(mContext)
            .load(item.image)
            .placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder)
            .into(helper.img)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Views are looked up once per holder, and the !! throws at holder creation if the item
         * layout lacks either id.
         */
        val img: ImageView = itemView.findViewById<ImageView>(R.id.item_manufacturer_img)!!
        val tvName: TextView = itemView.findViewById<TextView>(R.id.item_manufacturer_tv_name)!!
    }
}
