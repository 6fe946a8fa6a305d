/*
 * Lists reward point history entries, filling each row's title, date and point count straight from
 * the entry with no labels added.
 */
package com.calratec.customer.ui.personal.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.RewardBean

class RewardHistoryAdapter(data: List<RewardBean.RewardsBean>) :
    BaseQuickAdapter<RewardBean.RewardsBean, RewardHistoryAdapter.ViewHolder>(R.layout.item_reward_history, data) {
    override fun convert(holder: ViewHolder, item: RewardBean.RewardsBean) {
        holder.tvTitle.text = item.description
        holder.tvDate.text = item.date_added
        // points goes through toString, so setText always receives text and the value shows as
        // plain digits with no unit.
        holder.tvScore.text = item.points.toString()
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.item_reward_history_tv_title)
        val tvDate: TextView = itemView.findViewById(R.id.item_reward_history_tv_date)
        val tvScore: TextView = itemView.findViewById(R.id.item_reward_history_tv_score)
    }
}
