/*
 * Presents shipping methods as a single-choice list, marking the chosen title through its selected
 * state. A title click or selCode clears the selection map, marks one position and rebinds every
 * row. A click also forwards to the adapter's item click listener. A flag set at construction can
 * hide each row's divider.
 */
package com.calratec.customer.ui.cart.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.ShippingMethodsBean

class ShippingSelectAdapter(data: List<ShippingMethodsBean>, val showLine: Boolean = true) :
    BaseQuickAdapter<ShippingMethodsBean, ShippingSelectAdapter.PaymentHolder>(R.layout.item_payment_select, data) {

    /**
     * Every writer clears this map before adding an entry, so it holds at most one true entry. An
     * empty map means nothing is selected.
     */
    val select = SparseBooleanArray()

    override fun convert(helper: PaymentHolder, item: ShippingMethodsBean) {
        val tv_Title = helper.tv_title
        tv_Title.text = item.title
        // Positions missing from the map read as false, which leaves the title unselected.
        tv_Title.isSelected = select.get(helper.adapterPosition)
        tv_Title.setOnClickListener {
            select.clear()
            select.put(helper.adapterPosition, true)
            notifyDataSetChanged()
            // The listener is called after the rebind is requested, and it receives the title view
            // rather than the whole row.
            onItemClickListener?.onItemClick(this@ShippingSelectAdapter, tv_Title, helper.layoutPosition)
        }

        // The divider is only ever hidden, never reset. Because showLine is fixed for the
        // adapter's lifetime, all rows still agree.
        helper.line.run { if (!showLine) visibility = View.GONE }
    }

    fun selCode(code: String) {
        // For example, with codes ["a", "b"], selCode("b") selects position 1. A code with no
        // match leaves the current selection unchanged.
        val adapterPosition = data.indexOfFirst { it.code == code }
        if (adapterPosition > -1) {
            select.clear()
            select.put(adapterPosition, true)
            notifyDataSetChanged()
        }
    }

    class PaymentHolder(view: View) : BaseViewHolder(view) {
        val tv_title = view.findViewById<TextView>(R.id.tv_item_title)
        val line = view.findViewById<View>(R.id.line)
    }
}
