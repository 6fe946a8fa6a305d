/*
 * Lists coupons with a single-choice check box, showing each coupon's discount, name, minimum
 * total and dates. Selection lives in checkArray, keyed by adapter position, and holds one entry
 * after a tap that checks a coupon. Each tap reports the position to the item-child click listener
 * and redraws the whole list. setDefaultCheck preselects the coupon whose code matches, until the
 * first tap stops that preselection.
 */
package com.calratec.customer.ui.cart.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CouponBean
import com.calratec.customer.enums.CouponType
import com.calratec.customer.utils.preferences.AppPreferences

import java.util.Locale

class SelectCouponAdapter(data: List<CouponBean.CouponsBean>) :
    BaseQuickAdapter<CouponBean.CouponsBean, SelectCouponAdapter.ViewHolder>(R.layout.item_select_coupon, data) {

    /**
     * Code of the coupon to preselect; null means there is no default.
     */
    private var defaultCode: String? = null
    /**
     * Set by any tap and cleared by setDefaultCheck; while it is true, defaultCode no longer adds
     * a check.
     */
    private var isClick = false
    /**
     * Maps adapter position to checked state; positions that are absent read as unchecked.
     */
    val checkArray = SparseBooleanArray()

    override fun convert(holder: ViewHolder?, item: CouponBean.CouponsBean?) {
        // In Chinese locales a percentage coupon shows (100 - discount) / 10.0 in the coupon_off
        // format, so a discount of 20 gives 8.0. Other locales show it as -20%.
        if (item!!.type == CouponType.P.type) {
            if (AppPreferences.getInstance().language.contains(Locale.CHINESE.language)) {
                holder!!.tvTitle.text = String.format(mContext.getString(R.string.coupon_off), ((100 - item.discount) / 10.0))
            } else {
                val text = "-" + item.discount + "%"
                holder!!.tvTitle.text = text
            }

        } else if (item.type == CouponType.F.type) {
            holder!!.tvTitle.text = item.discount_format
        }
        holder!!.tvName.text = item.name
        holder.tvLimit.text = String.format(mContext.getString(R.string.coupon_limit), item.total_format)


        holder.tvTime.text = item.date_start + " - " + item.date_end
        // Single choice: tapping the checked coupon clears the selection
        holder.check.setOnClickListener {
            isClick = true
            // The listener runs only after checkArray is updated, so it sees the new selection.
            // notifyDataSetChanged then rebinds every row so each box matches the array.
            if (checkArray.get(holder.adapterPosition, false)) {
                checkArray.clear()
                if(onItemChildClickListener!=null)
                    onItemChildClickListener.onItemChildClick(
                        this@SelectCouponAdapter,
                        it,
                        holder.adapterPosition
                    )
                notifyDataSetChanged()
            } else {
                checkArray.clear()
                checkArray.put(holder.adapterPosition, true)
                if(onItemChildClickListener!=null)
                    onItemChildClickListener.onItemChildClick(
                        this@SelectCouponAdapter,
                        it,
                        holder.adapterPosition
                    )
                notifyDataSetChanged()
            }
        }
        // The default is applied during binding, so a matching row is checked only when it is
        // bound and only before the first tap.
        if (null != defaultCode) {
            if (item.code == defaultCode && !isClick) {
                checkArray.put(holder.adapterPosition, true)
            }
        }
        holder.check.isChecked = checkArray.get(holder.adapterPosition, false)
    }

    fun setDefaultCheck(code: String) {
        defaultCode = code
        isClick = false
        notifyDataSetChanged()
    }


    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val check: CheckBox = view.findViewById<CheckBox>(R.id.item_select_coupon_cb)!!
        val tvTitle: TextView = view.findViewById<TextView>(R.id.item_select_coupon_tv_title)!!
        val tvName: TextView = view.findViewById<TextView>(R.id.item_select_coupon_tv_name)!!
        val tvLimit: TextView = view.findViewById<TextView>(R.id.item_select_coupon_tv_limit)!!
        val tvTime: TextView = view.findViewById<TextView>(R.id.item_select_coupon_tv_time)!!
    }
}
