/*
 * Binds one feed post per row. Each row shows a seller header (avatar, name and stats), the post
 * date and text, a three-column image grid and a product list. Holders are reused, so every seller
 * view is either filled or cleared on each bind. The nested lists get a new adapter on each bind.
 * A tap on the report area goes to the adapter's item-child-click listener with the row's
 * position, so the screen that set that listener handles the report.
 */
package com.calratec.customer.ui.feeds.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.SellerDetalsBean
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.ui.sellerzone.adapter.productCategory.ImageFeedsAdapter
import com.calratec.customer.ui.sellerzone.adapter.productCategory.ProductFeedsAdapter
import com.calratec.customer.widget.load

class FeedsAdapter(data: List<SellerDetalsBean.FeedsBean>) :
    BaseQuickAdapter<SellerDetalsBean.FeedsBean, FeedsAdapter.Holder>(R.layout.item_feeds, data) {

    /**
     * Both seller branches set or clear the same views; dropping a branch would leave the previous
     * row's seller showing in a reused holder.
     */
    override fun convert(helper: Holder, item: SellerDetalsBean.FeedsBean) {
        val seller = item.seller
        if (seller != null) {
            load(helper.iv_seller_photo, seller.avatar)
            helper.tv_seller_name.text = seller.name
            helper.itemView.setOnClickListener {
                // A seller id of zero or less opens nothing, so the row stays tappable but does
                // nothing.
                if (seller.seller_id > 0) {
                    SellerCenterActivity.start(mContext, seller.seller_id, 0)
                }

            }
            if (seller.stats != null) {
                helper.ll_status.visibility = View.VISIBLE
                val stats = seller.stats
                if (stats != null) {
                    // A missing order or violation count shows as "0". Contact is shown as a
                    // percentage, so 87 becomes "87%".
                    helper.tv_order.text = stats.order ?: "0"
                    helper.tv_contact.text = "${stats.contact.toString()}%"
                    helper.tv_violation.text = stats.violation ?: "0"
                }
            } else {
                // INVISIBLE rather than GONE keeps the stats block's space, so the header keeps
                // the same height with or without stats.
                helper.ll_status.visibility = View.INVISIBLE
            }
        } else {
            // Clears what a reused holder still shows and removes its click listener, so a post
            // without a seller can't open the previous row's seller.
            helper.iv_seller_photo.setImageDrawable(null)
            helper.tv_seller_name.text = null
            helper.itemView.setOnClickListener(null)
            helper.ll_status.visibility = View.INVISIBLE
        }
        helper.tvDate.text = item.created_at
        helper.tv_text.text = item.text
        if (item.images != null && item.images!!.isNotEmpty()) {
            helper.rv_image.visibility = View.VISIBLE
            // Five images lay out as a row of three and a row of two. The layout manager and
            // adapter are replaced on every bind.
            helper.rv_image.layoutManager = GridLayoutManager(mContext, 3)
            helper.rv_image.adapter = ImageFeedsAdapter(item.images)
        } else {
            helper.rv_image.visibility = View.GONE
        }
        if (item.products != null && item.products!!.isNotEmpty()) {
            helper.rv_product.visibility = View.VISIBLE
            helper.rv_product.adapter = ProductFeedsAdapter(item.products)
        } else {
            // With no products the list is GONE, so it takes no space in the row.
            helper.rv_product.visibility = View.GONE
        }
        // layoutPosition is read when the click happens rather than at bind time, so the position
        // stays current if rows have moved since.
        helper.ll_report.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(
                this@FeedsAdapter,
                it,
                helper.layoutPosition
            )
        }
    }

    /**
     * Finds each child view once, when the holder is created, so convert never looks views up
     * again.
     */
    class Holder(view: View) : BaseViewHolder(view) {
        val ll_status: LinearLayout = view.findViewById(R.id.ll_status)
        val iv_seller_photo: ImageView = view.findViewById(R.id.iv_seller_photo)
        val tv_seller_name: TextView = view.findViewById(R.id.tv_seller_name)
        val tv_order: TextView = view.findViewById(R.id.tv_order)
        val tv_contact: TextView = view.findViewById(R.id.tv_contact)
        val tv_violation: TextView = view.findViewById(R.id.tv_violation)
        val tvDate: TextView = view.findViewById(R.id.tv_date)
        val tv_text: TextView = view.findViewById(R.id.tv_text)
        val rv_image: RecyclerView = view.findViewById(R.id.rv_image)
        val rv_product: RecyclerView = view.findViewById(R.id.rv_product)
        val ll_report: View = view.findViewById(R.id.ll_report)
    }
}
