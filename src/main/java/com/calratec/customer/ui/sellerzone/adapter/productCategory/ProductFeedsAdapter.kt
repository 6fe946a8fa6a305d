/*
 * Binds the product cards inside a seller feed post. Each card shows the product image, the
 * current price and the original price, and the original price is struck through. Tapping a card
 * opens the product detail screen for that card's product_id, with false as the third argument.
 * The Holder finds the card's views once, so convert only fills them.
 */
package com.calratec.customer.ui.sellerzone.adapter.productCategory

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.SellerDetalsBean
import com.calratec.customer.ui.product.ProductDetailActivity
import com.calratec.customer.widget.load

class ProductFeedsAdapter(data: List<SellerDetalsBean.FeedsBean.ProductsBean>) : BaseQuickAdapter<SellerDetalsBean.FeedsBean.ProductsBean, ProductFeedsAdapter.Holder>(R.layout.item_seller_feeds_product, data) {

    override fun convert(helper: Holder, item: SellerDetalsBean.FeedsBean.ProductsBean) {
        helper.image.load(item.image)
        helper.tv_price.text = item.price_format
        helper.tv_old_price.text = item.origin_price_format
        // Strike-through is added to the paint flags already on this view, rather than replacing
        // them.
        helper.tv_old_price.paintFlags = helper.tv_old_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // The listener is replaced on every bind, so a recycled card opens the product it is
        // showing now, not an earlier one.
        helper.itemView.setOnClickListener {
            ProductDetailActivity.start(mContext, item.product_id, false)
        }
    }

    /**
     * These lookups run once per holder. Views missing from item_seller_feeds_product come back
     * null and fail later in convert.
     */
    class Holder(view: View) : BaseViewHolder(view) {
        val tv_price = view.findViewById<TextView>(R.id.tv_price)
        val tv_old_price = view.findViewById<TextView>(R.id.tv_old_price)
        val image = view.findViewById<ImageView>(R.id.iv_image)
    }
}
