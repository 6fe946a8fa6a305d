/*
 * Renders each product of one seller's order as a row with its image, name, model, price and
 * quantity, an optional store-name line, a return button and an add button. The image and the name
 * both open the product detail screen. The return button opens the return screen, and the add
 * button is passed to the adapter's item-child click listener. The order status is stored through
 * setOrderStatus and read on every bind, so it has to be set before the rows are bound;
 * OrderSellerAdapter does this before attaching the adapter.
 */
package com.calratec.customer.ui.order.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.OrderProductsBean.SellersBean.ProductsBean
import com.calratec.customer.enums.OrderStatus
import com.calratec.customer.ui.order.ApplyReturnActivity
import com.calratec.customer.ui.product.ProductDetailActivity

/**
 * Product adapter in order details
 */
class OrderProductAdapter(data: List<ProductsBean>, val isShowStoreName: Boolean) :
    BaseQuickAdapter<ProductsBean, OrderProductAdapter.ViewHolder>(
        R.layout.item_order_product,
        data
    ) {

    /**
     * Each view is looked up once when the holder is created, and the holder is then reused for
     * every product that gets bound to it.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val image = itemView.findViewById<ImageView>(R.id.item_product_img)
        val tvName = itemView.findViewById<TextView>(R.id.item_product_tv_name)
        val tvAttr = itemView.findViewById<TextView>(R.id.item_product_tv_attr)
        val tvAmount = itemView.findViewById<TextView>(R.id.item_product_tv_new_price)
        val btnReturn = itemView.findViewById<TextView>(R.id.item_product_btn_return)
        val btnAdd = itemView.findViewById<TextView>(R.id.item_product_btn_add)
        val tvTax = itemView.findViewById<TextView>(R.id.item_product_tv_tax)
        val tvSellerName = itemView.findViewById<TextView>(R.id.item_product_tv_store)
    }

    /**
     * Defaults to empty, so the return-button check compares against this empty value until
     * setOrderStatus is called.
     */
    private var orderStatus: String = ""

    override fun convert(holder: ViewHolder, item: ProductsBean) {
        // The same placeholder is used while loading and on failure, so a recycled row never keeps
        // the previous product's image.
        Glide.with(mContext).load(item.image)
            .placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder)
            .into(holder.image)
        holder.image.setOnClickListener {
            Bundle().apply {
                this.putInt("productId", item.product_id)
                // The image and the name send identical extras, so both open the same detail
                // screen for this product.
                this.putBoolean("isShow", false)
            }.also {
                mContext.startActivity(
                    Intent(
                        mContext,
                        ProductDetailActivity::class.java
                    ).putExtras(it)
                )
            }
        }
        holder.tvName.text = item.name
        holder.tvName.setOnClickListener {
            Bundle().apply {
                this.putInt("productId", item.product_id)
                this.putBoolean("isShow", false)
            }.also {
                mContext.startActivity(
                    Intent(
                        mContext,
                        ProductDetailActivity::class.java
                    ).putExtras(it)
                )
            }
        }
        holder.tvAttr.text = item.model
        // For example, a seller_price_format of "5.00" and a seller_quantity of 2 give "5.00×2".
        val price = "${item.seller_price_format}×${item.seller_quantity}"
        holder.tvAmount.text = price
        if (isShowStoreName) {
            holder.tvSellerName.visibility = View.VISIBLE
            // The store_tip string is used as a prefix, and the store name is appended directly
            // after it.
            holder.tvSellerName.text = mContext.getString(R.string.store_tip) + item.store_name
        } else {
            holder.tvSellerName.visibility = View.GONE
        }
        // The button and its listener are set only for completed orders, and the button is hidden
        // on every other bind so a recycled row cannot show it.
        if (orderStatus == OrderStatus.COMPLETED.code) {
            holder.btnReturn.visibility = View.VISIBLE
            holder.btnReturn.setOnClickListener {
                Bundle().apply {
                    this.putInt("orderProductId", item.order_product_id)
                    // The return screen receives quantity, while the price line shows
                    // seller_quantity.
                    this.putInt("quantity", item.quantity)
                }.also {
                    mContext.startActivity(
                        Intent(
                            mContext,
                            ApplyReturnActivity::class.java
                        ).putExtras(it)
                    )
                }
            }
        } else {
            holder.btnReturn.visibility = View.GONE
        }
        // A product_id below 1, such as 0, hides the button, but the click listener is still
        // attached.
        holder.btnAdd.visibility = if (item.product_id < 1) View.GONE else View.VISIBLE
        holder.btnAdd.setOnClickListener {
            // The position is read when the click happens rather than when the row is bound, so it
            // follows the row if items shift.
            onItemChildClickListener?.onItemChildClick(this@OrderProductAdapter, it, holder.adapterPosition)
        }
    }

    fun setOrderStatus(orderStatus: String) {
        this.orderStatus = orderStatus
    }
}
