/*
 * Shows the processing history of one after-sales return, one row per history entry, with the
 * date, status and comment each prefixed by a localized label.
 */
package com.calratec.customer.ui.personal.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.OrderReturnDetailBean

/**
 * 售后处理历史适配器
 */
class ReturnHistoryAdapter(data: List<OrderReturnDetailBean.HistoriesBean>) :
    BaseQuickAdapter<OrderReturnDetailBean.HistoriesBean,
            ReturnHistoryAdapter.ViewHolder>(R.layout.item_return_history, data) {

    override fun convert(holder: ViewHolder, item: OrderReturnDetailBean.HistoriesBean) {
        holder.tvDate.text = mContext.getString(R.string.label_date) + item.date_added
        holder.tvStatus.text = mContext.getString(R.string.label_status) + item.status_name
        // A null, empty or whitespace-only comment falls back to the no_data string, so the
        // comment row never shows just its bare label. Both branches keep the same label prefix.
        holder.tvComment.text = if (item.comment.isNullOrBlank()) {
            mContext.getString(R.string.label_comment) + mContext.getString(R.string.no_data)
        } else {
            mContext.getString(R.string.label_comment) + item.comment
        }
    }

    /**
     * Views are looked up once per holder and reused on every later bind of a recycled row.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvDate: TextView = itemView.findViewById(R.id.item_return_history_tv_date)
        val tvStatus: TextView = itemView.findViewById(R.id.item_return_history_tv_status)
        val tvComment: TextView = itemView.findViewById(R.id.item_return_history_tv_comment)
    }
}
