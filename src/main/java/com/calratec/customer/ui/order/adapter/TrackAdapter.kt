/*
 * Shows order tracking as a mixed list. Item type 1 is a header that uses the option-row layout,
 * and types 2 to 4 are tracking steps that share one layout. Every entity's itemType has to match
 * its class, because type 1 is cast to TrackHeader and types 2 to 4 are cast to TrackBody. A
 * mismatch throws ClassCastException during binding. Type 3 differs from the other step types only
 * in that its station title is painted in the theme color.
 */
package com.calratec.customer.ui.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calratec.customer.R
import com.calratec.customer.bean.local.TrackBody
import com.calratec.customer.bean.local.TrackHeader

/**
 * Order tracking Adapter
 */
class TrackAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init {
        // Header rows reuse common_item_option, so they are bound through its item_option_* ids
        // and not the track ids.
        addItemType(1, R.layout.common_item_option)
        addItemType(2, R.layout.item_track)
        addItemType(3, R.layout.item_track)
        addItemType(4, R.layout.item_track)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.item_track_tv_title)
        val tvTime: TextView = itemView.findViewById(R.id.item_track_tv_time)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {
        // The branch is chosen by view type, and any type other than 1 to 4 binds nothing.
        when (holder.itemViewType) {
            1 -> {
                val header = item as TrackHeader
                val tvTitle = holder.getView<TextView>(R.id.item_option_tv_title)
                val tvValue = holder.getView<TextView>(R.id.item_option_tv_value)
                val arrow = holder.getView<ImageView>(R.id.item_option_arrow)
                val tvMessage = holder.getView<TextView>(R.id.item_option_tv_message)
                tvTitle.text = header.name
                tvValue.text = header.number
                // The header has no action, so the option row's arrow is hidden.
                arrow.visibility = View.GONE
                // The message line collapses when the message is null, empty or whitespace, and it
                // is shown with the text otherwise.
                if (header.message.isNullOrBlank()) {
                    tvMessage.visibility = View.GONE
                } else {
                    tvMessage.visibility = View.VISIBLE
                    tvMessage.text = header.message
                }
            }
            2 -> {
                val track = item as TrackBody
                val title = holder.getView<TextView>(R.id.item_track_tv_title)
                val time = holder.getView<TextView>(R.id.item_track_tv_time)
                title.text = track.station
                time.text = track.time
            }
            3 -> {
                val track = item as TrackBody
                val title = holder.getView<TextView>(R.id.item_track_tv_title)
                val time = holder.getView<TextView>(R.id.item_track_tv_time)
                title.text = track.station
                // RecyclerView pools holders by view type, so this colored title stays with type 3
                // rows and never carries over to a type 2 or type 4 row.
                title.setTextColor(ContextCompat.getColor(mContext, R.color.themeColor))
                time.text = track.time
            }
            4 -> {
                val track = item as TrackBody
                val title = holder.getView<TextView>(R.id.item_track_tv_title)
                val time = holder.getView<TextView>(R.id.item_track_tv_time)
                title.text = track.station
                time.text = track.time
            }
        }
    }
}
