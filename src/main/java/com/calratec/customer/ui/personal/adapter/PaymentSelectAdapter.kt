/*
 * Lists payment methods by title, with a single selection held in select. A tap or selCode marks
 * one position, clears the rest and redraws all rows, while showLine can hide the divider of each
 * row.
 */
package com.calratec.customer.ui.personal.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.PaymentMethodsBean

class PaymentSelectAdapter(data: List<PaymentMethodsBean.PaymentBean>,
                           val showLine: Boolean = true) :
    BaseQuickAdapter<PaymentMethodsBean.PaymentBean, PaymentSelectAdapter.PaymentHolder>(R.layout.item_payment_select, data) {

    private val select = SparseBooleanArray()

    override fun convert(helper: PaymentHolder, item: PaymentMethodsBean.PaymentBean) {
        helper.tv_title.apply {
            text = item.title
            isSelected = select.get(helper.adapterPosition)
            setOnClickListener {
                select.clear()
                select.put(helper.adapterPosition, true)
                notifyDataSetChanged()
                // this is the title view, passed on as the clicked view.
                onItemClickListener?.onItemClick(this@PaymentSelectAdapter, this, helper.layoutPosition)
            }
        }
        // The divider is only ever hidden here, so with showLine true it keeps the visibility set
        // in its layout.
        if (!showLine){
            helper.line.visibility = View.GONE
        }
    }

    fun selCode(code: String){
        val index = data.indexOfFirst {
            it.code == code
        }
        // An unknown code leaves the current selection untouched.
        if (index > -1){
            select.clear()
            select.put(index, true)
            notifyDataSetChanged()
        }

    }

    class PaymentHolder(view: View) : BaseViewHolder(view) {
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val line = view.findViewById<View>(R.id.line)
    }
}
