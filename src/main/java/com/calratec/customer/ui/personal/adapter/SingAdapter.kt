/*
 * Lists check-in point records, one row each with the time added, the points earned and a
 * description.
 */
package com.calratec.customer.ui.personal.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CheckinBean

class SingAdapter(data: List<CheckinBean.PointsBean>) :
    BaseQuickAdapter<CheckinBean.PointsBean, SingAdapter.ViewHolder>(R.layout.item_sign_rc, data) {
    override fun convert(holder: ViewHolder, item: CheckinBean.PointsBean) {
        holder.timeTv.text = item.date_added
        // Points are shown as plain digits via toString, with no label or unit.
        holder.rewardTv.text = item.points.toString()
        holder.descriptionTv.text = item.description
    }

    /**
     * item_sign_rc must contain all three ids, otherwise the non-null properties fail when the
     * holder is created.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val timeTv: TextView = itemView.findViewById(R.id.time_tv)
        val rewardTv: TextView = itemView.findViewById(R.id.reward_tv)
        val descriptionTv: TextView = itemView.findViewById(R.id.description_tv)
    }
}
