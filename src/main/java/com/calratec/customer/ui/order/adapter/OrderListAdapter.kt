/*
 * Binds each order record to a card row in a quick-adapter list. The row holds header text fields,
 * a set of action buttons chosen by order status, and one inflated product row for each ordered
 * product, added to the card's product container. Taps on cancel, pay, track, confirm and review
 * go to the base adapter's item-child click listener with the holder's current position, so the
 * host screen decides what each one does. Add-to-cart taps go to a separately registered
 * OnProductAddCarListener along with the owning order. The seller header opens the seller center
 * either by seller id or by seller zone id.
 */
package com.calratec.customer.ui.order.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.OrderBean
import com.calratec.customer.enums.OrderStatus
import com.calratec.customer.ui.message.ServiceMessageActivity
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.widget.load

class OrderListAdapter(data: List<OrderBean.DataBean>) :
    BaseQuickAdapter<OrderBean.DataBean, OrderListAdapter.ViewHolder>(R.layout.item_order, data) {

    /**
     * Set through setOnProductAddCarListener; while it is null, add-to-cart taps on product rows
     * do nothing.
     */
    private var onProductAddCarListener : OnProductAddCarListener? = null

    fun setOnProductAddCarListener(onProductAddCarListener: OnProductAddCarListener) {
        this.onProductAddCarListener = onProductAddCarListener
    }

    /**
     * Open class with an empty default body, so callers override only onAddCart; it receives both
     * the tapped product and the order that contains it.
     */
    open class OnProductAddCarListener{
        open fun onAddCart(product : OrderBean.DataBean.OrderProductsBean,order : OrderBean.DataBean){

        }
    }
    /**
     * Runs on every bind, including for recycled holders, so each visibility and listener is set
     * in both branches rather than only when a condition holds.
     */
    override fun convert(holder: ViewHolder?, item: OrderBean.DataBean?) {
        // A zero seller_zone_id opens the seller center by the first product's seller id;
        // otherwise the zone id is passed with seller id 0, e.g. zone 7 starts it with (0, 7).
        if (item != null && item.seller_zone_id == 0) {
            holder?.rlSellerName?.setOnClickListener {
                if (!item.order_products[0]?.seller_id.isNullOrBlank()) {
                    // A seller_id that is not blank but does not parse as an integer is sent as 0.
                    SellerCenterActivity.start(mContext, item.order_products[0]?.seller_id?.toIntOrNull() ?: 0, 0)
                }
            }
        } else {
            holder?.rlSellerName?.setOnClickListener {
                SellerCenterActivity.start(mContext, 0, item?.seller_zone_id)
            }
        }
        holder!!.tvName.text = item!!.store_name
        holder.tvDate.text = "${mContext.resources.getString(R.string.order_item_time)}${item.date_added}"
        holder.tvOrderNum.text = "${mContext.resources.getString(R.string.order_item_num)}${item.order_number}"
        holder.tvStatus.text = item.order_status_name
        holder.tvTotal.text = String.format(mContext.getString(R.string.total_products), "${item.order_products.size}")
        holder.tvAmount.text = "${mContext.getString(R.string.total)}${item.total_format}"
        // All five buttons report the tapped view and the adapterPosition read at click time, so
        // the position stays right after inserts or removals, and one listener must tell them
        // apart by the view passed.
        holder.btnCancel.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }
        holder.btnPay.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }
        holder.btnTrack.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }
        holder.btnComplete.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }
        holder.btnReview.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }
        // The account-period button skips the child-click listener and opens the service message
        // screen directly.
        holder.btnAccountPeriod.setOnClickListener {
            ServiceMessageActivity.start(mContext,true)
        }

        // Track visibility depends only on isHas_tracks and is not changed by the status switch
        // below.
        if (item.isHas_tracks){
            holder.btnTrack.visibility = View.VISIBLE
        }else{
            holder.btnTrack.visibility = View.GONE
        }

        //按钮状态控制
        holder.btnComplete.visibility = View.GONE
        holder.btnCancel.visibility = View.GONE
        holder.btnPay.visibility = View.GONE
        holder.btnReview.visibility = View.GONE
        // Reset to the default grey before the switch, so a recycled row does not keep the red
        // colour from an unpaid order.
        holder.tvStatus.setTextColor(mContext.resources.getColor(R.color.color_black_66))
        // Only the unpaid, shipped, completed and to-be-confirmed codes reveal buttons; paid,
        // cancelled and unknown codes leave cancel, pay, confirm and review hidden.
        when (item.order_status_code) {
            OrderStatus.ONINEUNPAID.code -> { //未支付
                holder.btnCancel.visibility = View.VISIBLE //取消
                holder.tvStatus.setTextColor(mContext.resources.getColor(R.color.red_d9))
                // Pay appears only when payment_code contains "stripe"; other unpaid orders show
                // only cancel.
                if (item.payment_code.contains("stripe")){
                    holder.btnPay.visibility = View.VISIBLE //去支付
                }
            }
            OrderStatus.SHIPPED.code -> {//已发货
                holder.btnComplete.visibility = View.VISIBLE //已收货
            }
            OrderStatus.COMPLETED.code -> {//已完成
                holder.btnReview.visibility = View.VISIBLE //评论
            }
            OrderStatus.ONLINEPAID.code -> {//线上支付成功
            }
            OrderStatus.CANCELLED.code -> {//取消
            }
            OrderStatus.TOBECONFIRMED.code -> {//线上待确认
                holder.btnCancel.visibility = View.VISIBLE //取消
            }
            else -> {//未知
            }
        }

        // Clears the product rows from the previous bind; without this, a recycled card would keep
        // adding rows.
        holder.llProduct.removeAllViews()
        holder.ivMemberExclusive.visibility = if (item.customer.isMember_exclusive) View.VISIBLE else View.GONE
        item.order_products.forEach { bean ->
            val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_order_product, null)
            val tvName: TextView = itemView.findViewById(R.id.item_product_tv_name)
            val tvAttr: TextView = itemView.findViewById(R.id.item_product_tv_attr)
            val tvPrice: TextView = itemView.findViewById(R.id.item_product_tv_new_price)
            val ivImg: ImageView = itemView.findViewById(R.id.item_product_img)
            val tvStore: TextView = itemView.findViewById(R.id.item_product_tv_store)
            val btnAddCart: TextView = itemView.findViewById(R.id.item_product_btn_add)
            btnAddCart.visibility=View.VISIBLE
            // Each row's tap passes its own product together with the enclosing order.
            btnAddCart.setOnClickListener {
                onProductAddCarListener?.onAddCart(bean,item)
            }
            //显示卖家名称
            if (0 != item.seller_zone_id) {
                tvStore.visibility = View.VISIBLE
                tvStore.text = "${mContext.resources.getString(R.string.store_tip)}${bean.company}"
            } else {
                tvStore.visibility = View.INVISIBLE
            }

            // In debug builds the product id is prefixed, e.g. id 42 named Bolt shows "[42]Bolt".
            tvName.text = if (AppConfig.debug) "[${bean.product_id}]${bean.name}" else bean.name
            if (bean.model.isNullOrBlank()) {
                tvAttr.visibility = View.GONE
            } else {
                tvAttr.visibility = View.VISIBLE
                tvAttr.text = bean.model
            }
            // Formatted price followed by quantity, e.g. "5.00" and 3 give "5.00×3".
            tvPrice.text = "${bean.seller_price_format}×${bean.seller_quantity}"
            ivImg.load(bean.image)
            holder.llProduct.addView(itemView)
        }

    }

    /**
     * Looks up each view once per holder. The lookups marked !! need those ids to exist in
     * item_order, while buttons, memberExclusive and rlSellerName may be missing and stay null.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.name)!!
        val ivMemberExclusive: ImageView = itemView.findViewById(R.id.iv_member_exclusive)!!
        val tvDate: TextView = itemView.findViewById(R.id.item_order_tv_date)!!
        val tvOrderNum: TextView = itemView.findViewById(R.id.tv_item_order_num)!!
        val tvStatus: TextView = itemView.findViewById(R.id.item_order_tv_status)!!
        val tvTotal: TextView = itemView.findViewById(R.id.item_order_tv_total)!!
        val tvAmount: TextView = itemView.findViewById(R.id.item_order_tv_amount)!!
        val btnCancel: TextView = itemView.findViewById(R.id.item_order_btn_cancel)!!
        val btnPay: TextView = itemView.findViewById(R.id.item_order_btn_pay)!!
        val btnTrack: TextView = itemView.findViewById(R.id.item_order_btn_track)!!
        val btnComplete: TextView = itemView.findViewById(R.id.item_order_btn_confirm)!!
        val llProduct: LinearLayoutCompat = itemView.findViewById(R.id.item_order_ll_product)!!

        val btnAccountPeriod: View = itemView.findViewById(R.id.item_order_btn_account_period)!!
        val buttons: LinearLayoutCompat? = itemView.findViewById(R.id.buttons)
        val memberExclusive : ImageView? = itemView.findViewById(R.id.iv_member_exclusive)
        val rlSellerName: RelativeLayout? = itemView.findViewById(R.id.rl_seller_name)
        val btnReview = itemView.findViewById<TextView>(R.id.item_order_btn_review)
    }


}
