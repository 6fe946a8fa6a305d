/*
 * Binds each seller feed post with its date, text, an optional image grid and an optional product
 * list. Each nested list is built from that post's own images or products and is hidden when they
 * are null or empty. ImageFeedsAdapter fills the three-column grid and sizes its cells to match.
 * ProductFeedsAdapter fills the product list.
 */
package com.calratec.customer.ui.sellerzone.adapter.productCategory

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.SellerDetalsBean

class SellerFeedsAdapter(data: List<SellerDetalsBean.FeedsBean>) :
    BaseQuickAdapter<SellerDetalsBean.FeedsBean, SellerFeedsAdapter.Holder>(R.layout.item_seller_feeds_image, data) {

    override fun convert(helper: Holder, item: SellerDetalsBean.FeedsBean) {
        helper.tvDate.text = item.created_at
        helper.tv_text.text = item.text
        if (!item.images.isNullOrEmpty()) {
            helper.rv_image.visibility = View.VISIBLE
            // A new layout manager and a new adapter are created on each bind. A recycled row
            // therefore never keeps the images of an earlier post.
            helper.rv_image.layoutManager = GridLayoutManager(mContext, 3)
            helper.rv_image.adapter = ImageFeedsAdapter(item.images)
        } else {
            // GONE takes the grid out of the layout, so a post without images leaves no blank gap.
            helper.rv_image.visibility = View.GONE
        }
        if (!item.products.isNullOrEmpty()) {
            helper.rv_product.visibility = View.VISIBLE
            // A new adapter is set each time, so the list always shows the products of the post
            // now bound.
            helper.rv_product.adapter = ProductFeedsAdapter(item.products)
        } else {
            helper.rv_product.visibility = View.GONE
        }
    }

    class Holder(view: View) : BaseViewHolder(view) {
        val tvDate = view.findViewById<TextView>(R.id.tv_date)
        val tv_text = view.findViewById<TextView>(R.id.tv_text)
        val rv_image = view.findViewById<RecyclerView>(R.id.rv_image)
        val rv_product = view.findViewById<RecyclerView>(R.id.rv_product)
    }
}
