/*
 * Renders payment method rows, each with an icon, a title and a checkbox, and keeps one row
 * checked. checkArray maps adapter positions to checked state. convert marks the row whose code
 * equals defaultPayment until the user taps a row. After that, only the tapped position stays set.
 */
package com.calratec.customer.ui.payment

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CheckoutBean

class SelectPaymentAdapter(data: List<CheckoutBean.PaymentMethodsBean>)
    : BaseQuickAdapter<CheckoutBean.PaymentMethodsBean , SelectPaymentAdapter.ViewHolder>(R.layout.item_select_payment , data) {

    private val checkArray = SparseBooleanArray()

    private var defaultPayment : String? = null

    /**
     * Set by any tap so that convert stops forcing the default row back on; setDefaultPayment
     * clears it again.
     */
    private var isClick = false

    fun setDefaultPayment(code : String){
        defaultPayment = code
        isClick = false
        notifyDataSetChanged()
    }

    override fun convert(helper: ViewHolder?, item: CheckoutBean.PaymentMethodsBean?) {
        helper!!.tvName.text = item!!.title
        helper.icon.visibility = View.VISIBLE
        Glide.with(mContext).load(item.icon)
                .placeholder(R.drawable.img_place_holder)
                .error(R.drawable.img_place_holder)
                .into(helper.icon)
        // Example: the default is at position 2 and the user taps position 0. The array becomes
        // {0=true} and isClick turns true, so the redraw leaves row 2 unchecked because the
        // default check is skipped.
        helper.checkBtn.setOnClickListener { view ->
            checkArray.clear()
            checkArray.put(helper.adapterPosition , true)
            isClick = true
            onItemChildClickListener?.onItemChildClick(this , view , helper.adapterPosition)
            notifyDataSetChanged()
        }
        if (defaultPayment != null && item.code == defaultPayment && !isClick){
            checkArray.put(helper.adapterPosition , true)
        }
        // Positions never put into checkArray read as false, so those rows show unchecked.
        helper.check.isChecked = checkArray[helper.adapterPosition]
    }




    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView){
        val icon : ImageView = itemView.findViewById<ImageView>(R.id.item_select_payment_icon)!!
        val tvName : TextView = itemView.findViewById<TextView>(R.id.item_select_payment_tv_name)!!
        val check : CheckBox = itemView.findViewById<CheckBox>(R.id.item_select_payment_check)!!
        val checkBtn : LinearLayoutCompat = itemView.findViewById<LinearLayoutCompat>(R.id.pay_check_btn)!!

    }
}
