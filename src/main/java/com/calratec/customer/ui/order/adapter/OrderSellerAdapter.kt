/*
 * Groups an order's products by seller. Each row shows the seller name, a nested list of that
 * seller's products and a contact button. On every bind, a new OrderProductAdapter is built for
 * the seller's products with store names shown, and it receives the current order status. The zone
 * id given at construction decides whether the contact button starts a chat with the seller or
 * with the zone.
 */
package com.calratec.customer.ui.order.adapter

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.OrderProductsBean.SellersBean
import com.calratec.customer.session.StartChatHelper
import com.calratec.customer.widget.decoration.OrderDetailDecoration

/**
 * Merchant adapter in order details
 */
class OrderSellerAdapter(data: List<SellersBean>, zone_id: Int) :
    BaseQuickAdapter<SellersBean, OrderSellerAdapter.ViewHolder>(
        R.layout.item_order_product_parent,
        data
    ) {
    private var sellerZoneId = zone_id

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName = itemView.findViewById<TextView>(R.id.seller_zone_name)
        val tvRc = itemView.findViewById<RecyclerView>(R.id.order_product_rc)
        val tvConnectBtn = itemView.findViewById<LinearLayoutCompat>(R.id.order_connect_service)
    }

    private var orderStatus: String = ""

    override fun convert(holder: ViewHolder, item: SellersBean) {
        holder.tvName.text = item.seller_name
        // A new child adapter is created on each bind, which means a status set later only reaches
        // rows that are bound again.
        val adapter = OrderProductAdapter(item.products, true)
        adapter.setOrderStatus(orderStatus)
        holder.tvRc.layoutManager = LinearLayoutManager(mContext)
        // A recycled holder already carries the decoration
        if (holder.tvRc.itemDecorationCount == 0) {
            holder.tvRc.addItemDecoration(OrderDetailDecoration())
        }
        holder.tvRc.adapter = adapter
        holder.tvConnectBtn.setOnClickListener {

            // A zone id of 0 chats with the seller_id and passes zone 0. Any other value, such as
            // 12, calls startP2PMessage(0, 12, context) and ignores the seller.
            if (sellerZoneId == 0) {
                StartChatHelper.startP2PMessage(
                    item.seller_id,
                    0,
                    mContext
                )
            } else {
                StartChatHelper.startP2PMessage(
                    0,
                    sellerZoneId,
                    mContext
                )
            }

        }
    }

    fun setOrderStatus(orderStatus: String) {
        this.orderStatus = orderStatus
    }
}
