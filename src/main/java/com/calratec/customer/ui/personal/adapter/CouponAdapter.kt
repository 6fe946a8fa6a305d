/*
 * Binds each coupon to a list row showing its name, minimum-spend text, validity range and a
 * discount label. The form of the label depends on the coupon type and the app language.
 */
package com.calratec.customer.ui.personal.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CouponBean
import com.calratec.customer.enums.CouponType
import com.calratec.customer.enums.Language
import com.calratec.customer.utils.preferences.AppPreferences

class CouponAdapter (data: List<CouponBean.CouponsBean>) :
    BaseQuickAdapter<CouponBean.CouponsBean, CouponAdapter.ViewHolder>(R.layout.item_coupon, data) {
    override fun convert(holder: ViewHolder?, item: CouponBean.CouponsBean?) {
        holder!!.tvName.text = item!!.name
        holder.tvLimit.text = String.format(mContext.getString(R.string.coupon_limit), item.total_format)
        holder.tvTime.text = item.date_start + " - " + item.date_end
        val type = item.type
        // For type P the discount is a percentage. In simplified Chinese it is shown as the part
        // paid, in tenths, so a discount of 20 becomes (100 - 20) / 10.0 = 8.0; in other languages
        // it is shown as -20%.
        if (type == CouponType.P.type) {
            if (AppPreferences.instance.languageCode.contains(Language.CHINESE_SIMPLIFIED.code)) {
                holder.tvDisc.text = String.format(mContext.getString(R.string.coupon_off), (100 - item.discount) / 10.0)
            } else {
                holder.tvDisc.text = "-" + item.discount + "%"
            }
        } else if (type == CouponType.F.type) {
            // For type F the preformatted amount is shown as it is. Any other type leaves whatever
            // text the discount view already held.
            holder.tvDisc.text = item.discount_format
        }

    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById<TextView>(R.id.item_coupon_tv_name)!!
        val tvDisc: TextView = itemView.findViewById<TextView>(R.id.item_coupon_tv_discount)!!
        val tvLimit: TextView = itemView.findViewById<TextView>(R.id.item_coupon_tv_limit)!!
        val tvTime: TextView = itemView.findViewById<TextView>(R.id.item_coupon_tv_time)!!
    }
}
