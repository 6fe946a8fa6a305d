/*
 * Binds each seller or zone entry to a list row: avatar, name, counts, a horizontal strip of
 * product thumbnails, a zone label, expandable shipping and notes lines, stats, a VIP badge,
 * favorite and share buttons, and campaign chips. The expand and collapse state is kept on the
 * data item itself in zoneShippingUnfold and zoneNotesUnfold. A toggle flips that flag and calls
 * notifyItemChanged, which runs convert again for that row. Favorite and share clicks, and root
 * clicks when isResponseRootClick is false, are passed to onItemChildClickListener with the row's
 * current adapter position. changeWishListStatus writes a new isWishlist value into the matching
 * item and rebinds it, so the favorite icon shows the new state.
 */
package com.calratec.customer.ui.sellerzone.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.SellerZoneBean
import com.calratec.customer.bean.cloud.productdetail.Seller
import com.calratec.customer.ui.product.ProductDetailActivity
import com.calratec.customer.ui.product.adapter.ProductCampaignsAdapter
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.utils.setOnCheckLoginClickListener
import com.calratec.customer.widget.load

/**
 * 卖家或者站点列表
 */
class SellerZoneListAdapter(
    data: List<SellerZoneBean.DataBean>,
    val isShareFavorites: Boolean = true,//是否需要收藏和分享
    val isResponseRootClick: Boolean = true//是否响应root整体点击事件
) :
    BaseQuickAdapter<SellerZoneBean.DataBean, SellerZoneListAdapter.ViewHolder>(R.layout.item_seller_zone, data) {
    /**
     * Runs on every bind, including rebinds triggered by the toggles below. Rows are recycled, so
     * each branch sets visibility and listeners explicitly; otherwise a row would keep leftover
     * state from the item it showed before.
     */
    override fun convert(helper: ViewHolder, item: SellerZoneBean.DataBean) {
        load(helper.img, item.avatar)
        // The closed label is visible only when open is false.
        helper.tvClosed.visibility = if (item.open) View.GONE else View.VISIBLE

        if (item.store_name.isNullOrBlank()) {
            helper.tvName.text = mContext.getText(R.string.no_store_name)
        } else helper.tvName.text = item.store_name
        helper.tvMsg.text = item.description
        helper.tvMini.text = mContext.getString(R.string.mini_money) + "" + item.minimum_subtotal_format
        // This visibility is replaced further down by the seller_zone_id branch, so it is not the
        // final state of tvMini.
        helper.tvMini.visibility =
            if (item.minimum_subtotal_format.isNotEmpty()) View.VISIBLE else View.GONE
        helper.tvProductNum.text =
            mContext.getString(R.string.product_num) + "" + item.products_count
        helper.tvProductNum.visibility =
            if (item.products_count.isNotEmpty()) View.VISIBLE else View.GONE


        // A fresh thumbnail adapter is built on every bind. The "more" footer is added only when
        // there are more than three products: with 4 products the footer appears and opens
        // SellerCenterActivity with a trailing argument of 1, while with 3 products there is no
        // footer.
        val sellerZoneListImageAdapter = SellerZoneListImageAdapter(item.products)
        sellerZoneListImageAdapter.removeAllFooterView()
        if (!item.products.isNullOrEmpty() && item.products.size > 3) {
            val footerView =
                LayoutInflater.from(mContext).inflate(R.layout.item_footer_store_more, null)
            footerView.setOnClickListener {
                SellerCenterActivity.start(
                    mContext,
                    item.seller_id,
                    item.seller_zone_id,
                    1
                )

            }
            sellerZoneListImageAdapter.addFooterView(footerView)
            // Sets the footer container to wrap its content so it sits inline in the horizontal
            // strip instead of taking its default size.
            sellerZoneListImageAdapter.footerLayout.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
        }

        helper.sellerZoneRc.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        helper.sellerZoneRc.adapter = sellerZoneListImageAdapter
        // A thumbnail click reads the clicked entry as Seller.ProductsBean. It opens
        // ProductDetailActivity with productId and with isShow set to false.
        sellerZoneListImageAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as Seller.ProductsBean
            val bundle = Bundle()
            bundle.putInt("productId", bean.product_id)
            bundle.putBoolean("isShow", false)
            mContext.startActivity(
                Intent(mContext, ProductDetailActivity::class.java).putExtras(
                    bundle
                )
            )
        }
        // A seller_zone_id of 0 gives a plain seller row: the minimum amount is shown and the
        // station label is hidden. Any other id hides the minimum and shows the station label, but
        // only when seller_zone_name is not blank; the name is then prefixed with only_station.
        if (item.seller_zone_id == 0) {
            helper.tvMini.visibility = View.VISIBLE
            helper.sellerZoneStation.visibility = View.GONE
        } else {
            helper.tvMini.visibility = View.GONE
            helper.sellerZoneStation.visibility = View.VISIBLE
            if (item.seller_zone_name.isNullOrBlank()) {
                helper.sellerZoneStation.visibility = View.GONE
            } else {
                helper.sellerZoneStation.visibility = View.VISIBLE
                helper.sellerZoneStation.text =
                    mContext.getString(R.string.only_station) + item.seller_zone_name
            }
        }
        // The shipping line is shown only when shipping text exists. When collapsed it is a single
        // line with the down arrow; when unfolded it wraps with the up arrow.
        if (item.shipping.isNullOrBlank()) {
            helper.zoneShipping.visibility = View.GONE
            helper.shippingUnfold.visibility = View.GONE
        } else {
            helper.shippingUnfold.visibility = View.VISIBLE
            helper.shippingUnfold.setImageResource(if (item.zoneShippingUnfold) R.drawable.cart_up else R.drawable.cart_down)
            helper.zoneShipping.visibility = View.VISIBLE
            helper.zoneShipping.text =
                mContext.getString(R.string.freight_tip) + item.shipping
            helper.zoneShipping.isSingleLine =
                !item.zoneShippingUnfold
            // The row and the arrow both flip the same flag. adapterPosition is read at click
            // time, so the correct row is rebound even if the list has shifted since binding.
            helper.ll_shipping.setOnClickListener {
                item.zoneShippingUnfold =
                    !item.zoneShippingUnfold
                notifyItemChanged(helper.adapterPosition)
            }
            helper.shippingUnfold.setOnClickListener {
                item.zoneShippingUnfold =
                    !item.zoneShippingUnfold
                notifyItemChanged(helper.adapterPosition)
            }
        }
        // The notes line follows the same expand pattern as shipping, using its own flag, a
        // discount_tip prefix and its own pair of click targets.
        if (item.notes.isNullOrBlank()) {
            helper.zoneNotes.visibility = View.GONE
            helper.zoneNotesUnfold.visibility = View.GONE
        } else {
            helper.zoneNotesUnfold.visibility = View.VISIBLE
            helper.zoneNotesUnfold.setImageResource(if (item.zoneNotesUnfold) R.drawable.cart_up else R.drawable.cart_down)
            helper.zoneNotes.visibility = View.VISIBLE
            helper.zoneNotes.text =
                mContext.getString(R.string.discount_tip) + item.notes
            helper.zoneNotes.isSingleLine =
                !item.zoneNotesUnfold
            helper.ll_notes.setOnClickListener {
                item.zoneNotesUnfold =
                    !item.zoneNotesUnfold
                notifyItemChanged(helper.adapterPosition)
            }
            helper.zoneNotesUnfold.setOnClickListener {
                item.zoneNotesUnfold =
                    !item.zoneNotesUnfold
                notifyItemChanged(helper.adapterPosition)
            }
        }

        // When stats is missing, the fields are blanked and the neutral background is applied, so
        // a recycled row cannot show the previous seller's numbers. A violation count of 0 uses
        // the gray background; any other count uses the gray-yellow one.
        if (item.stats != null) {
            helper.orderLevel.text = item.stats.order.toString()
            // The contact figure is shown as a percentage, so a value of 95 is displayed as "95%".
            helper.answerRate.text = item.stats.contact.toString() + "%"
            helper.violationNum.text = item.stats.violation.toString()
            if (item.stats.violation == 0) helper.violationNum.setBackgroundResource(R.drawable.gray_signle)
            else helper.violationNum.setBackgroundResource(R.drawable.gray_yellow_signle)
        } else {
            helper.orderLevel.text = ""
            helper.answerRate.text = ""
            helper.violationNum.text = ""
            helper.violationNum.setBackgroundResource(R.drawable.gray_signle)
        }

        if (item.member_exclusive) {
            helper.imgVip.visibility = View.VISIBLE
        } else {
            helper.imgVip.visibility = View.GONE
        }

        // Favorite uses setOnCheckLoginClickListener rather than a plain listener. It passes
        // iv_favorites as the view, while share passes the clicked view, so the listener can tell
        // the two apart.
        if (isShareFavorites) {
            helper.iv_favorites.isSelected = item.isWishlist
            helper.iv_favorites.visibility = View.VISIBLE
            helper.iv_share.visibility = View.VISIBLE
            helper.iv_favorites.setOnCheckLoginClickListener {
                onItemChildClickListener?.onItemChildClick(
                    this,
                    helper.iv_favorites,
                    helper.adapterPosition
                )
            }
            helper.iv_share.setOnClickListener {
                onItemChildClickListener?.onItemChildClick(
                    this,
                    it,
                    helper.adapterPosition
                )
            }
        } else {
            helper.iv_favorites.visibility = View.GONE
            helper.iv_share.visibility = View.GONE
        }
        // With isResponseRootClick true, the row opens SellerCenterActivity with the seller and
        // zone ids and, unlike the footer, no trailing argument. Otherwise the click goes to the
        // child-click listener.
        helper.llItem.setOnClickListener {
            if (isResponseRootClick) SellerCenterActivity.start(
                mContext,
                item.seller_id,
                item.seller_zone_id
            )
            else onItemChildClickListener?.onItemChildClick(this, it, helper.adapterPosition)
        }

        // Campaign chips are hidden when the list is null or empty. Otherwise a new
        // ProductCampaignsAdapter is attached on each bind.
        item.campaigns.let {
            if (it.isNullOrEmpty()) {
                helper.rvCampaigns.visibility = View.GONE
            } else {
                helper.rvCampaigns.visibility = View.VISIBLE
                helper.rvCampaigns.layoutManager =
                    LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                helper.rvCampaigns.adapter = ProductCampaignsAdapter(data = item.campaigns)
            }
        }
    }

    /**
     * Looks up every row view once per holder, so convert does not call findViewById on each bind.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val llItem = itemView.findViewById<View>(R.id.ll_item)
        val imgVip = itemView.findViewById<ImageView>(R.id.iv_seller_vip)
        val iv_favorites = itemView.findViewById<ImageView>(R.id.iv_favorites)
        val iv_share = itemView.findViewById<ImageView>(R.id.iv_share)
        val img: ImageView = itemView.findViewById(R.id.seller_zone_img)
        val tvName: TextView = itemView.findViewById(R.id.seller_zone_name)
        val tvMini: TextView = itemView.findViewById(R.id.seller_zone_mini)
        val tvProductNum: TextView = itemView.findViewById(R.id.seller_product_num)
        val tvMsg: TextView = itemView.findViewById(R.id.seller_zone_msg)
        val sellerZoneRc: RecyclerView = itemView.findViewById(R.id.seller_zone_rc)
        val zoneNotes: TextView = itemView.findViewById(R.id.zone_notes)
        val zoneNotesUnfold = itemView.findViewById<ImageView>(R.id.zone_notes_unfold)
        val zoneShipping: TextView = itemView.findViewById(R.id.zone_shipping)
        val shippingUnfold = itemView.findViewById<ImageView>(R.id.shipping_unfold)
        val sellerZoneStation: TextView = itemView.findViewById(R.id.seller_zone_station)
        val orderLevel: TextView = itemView.findViewById(R.id.tv_order_level)
        val answerRate: TextView = itemView.findViewById(R.id.tv_reply_rate)
        val violationNum: TextView = itemView.findViewById(R.id.tv_violation_num)

        val ll_shipping = itemView.findViewById<LinearLayout>(R.id.ll_shipping)
        val ll_notes = itemView.findViewById<LinearLayout>(R.id.ll_notes)
        val tvClosed = itemView.findViewById<TextView>(R.id.tv_closed)
        val rvCampaigns = itemView.findViewById<RecyclerView>(R.id.rv_campaigns)

    }

    /***
     * 改变收藏的状态
     */
    fun changeWishListStatus(sellerId: Int?, sellerZoneId: Int?, wishList: Boolean) {
        // Finds the first item whose seller_id and seller_zone_id both match. If either id is
        // null, nothing matches. For example, sellerId 5 and sellerZoneId 0 match only an item
        // with 5 and 0. When there is no match, index is -1 and nothing changes.
        val index = data.indexOfFirst { sellerId != null && it.seller_id == sellerId && sellerZoneId != null && sellerZoneId == it.seller_zone_id }
        if (index > -1) {
            data[index].isWishlist = wishList
            // Rebinding this row runs convert again, which sets iv_favorites.isSelected from the
            // updated isWishlist.
            notifyItemChanged(index)
        }
    }
}
