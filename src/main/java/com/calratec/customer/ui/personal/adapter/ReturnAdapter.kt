/*
 * Binds each after-sales return record into an item_return row, one row per element of the list
 * passed in. Each bind fills the text fields from the record. The row's button forwards its clicks
 * to whatever item-child click listener the owning screen has registered on the adapter.
 */
package com.calratec.customer.ui.personal.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.OrderReturnBean

class ReturnAdapter(data: List<OrderReturnBean.OrderReturnsBean>) :
    BaseQuickAdapter<OrderReturnBean.OrderReturnsBean, ReturnAdapter.ViewHolder>(R.layout.item_return, data) {

    override fun convert(holder: ViewHolder, item: OrderReturnBean.OrderReturnsBean) {
        // The id is built from the server_id string, then "#", then return_id, so a return_id of
        // 12 shows that label followed by "#12".
        holder.tvId.text = mContext.getString(R.string.server_id) + "#" + item.return_id
        holder.tvName.text = item.product
        holder.tvStatus.text = mContext.getString(R.string.label_status) + item.status_name
        holder.tvTime.text = item.date_added
        holder.btn.setOnClickListener {
            // adapterPosition is read when the click happens rather than captured at bind time, so
            // the index stays right after rows shift. While a row is being removed it can be
            // RecyclerView.NO_POSITION.
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvId: TextView = itemView.findViewById(R.id.item_return_tv_id)
        val tvName: TextView = itemView.findViewById(R.id.item_return_tv_name)
        val tvStatus: TextView = itemView.findViewById(R.id.item_return_tv_status)
        val tvTime: TextView = itemView.findViewById(R.id.item_return_tv_time)
        val btn: TextView = itemView.findViewById(R.id.item_return_tv_btn)
    }
}
