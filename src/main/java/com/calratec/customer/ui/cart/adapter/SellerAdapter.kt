/*
 * Renders cart sellers, each with a nested vertical list of its products and an optional
 * horizontal strip of campaigns. A flag fixed at construction decides whether seller titles look
 * nested or top-level. Every bind builds fresh adapters for both inner lists from the bound item.
 */
package com.calratec.customer.ui.cart.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CartMultiBean
import com.calratec.customer.ui.product.adapter.ProductCampaignsAdapter

/**
 * When isZoneSeller is true, titles are drawn as regular 14sp text. Otherwise they are drawn
 * fake-bold at 16sp.
 */
class SellerAdapter(data: List<CartMultiBean.ZonesBean.SellersBean>, val isZoneSeller: Boolean) :
    BaseQuickAdapter<CartMultiBean.ZonesBean.SellersBean, BaseViewHolder>(R.layout.item_cart_seller, data) {

    override fun convert(helper: BaseViewHolder, item: CartMultiBean.ZonesBean.SellersBean) {
        // These parts of the shared seller layout are not used by this adapter, so they are hidden
        // on every bind.
        helper.getView<View>(R.id.item_cart_seller_check).visibility = View.GONE
        helper.getView<View>(R.id.seller_discount_view).visibility = View.GONE
        helper.getView<View>(R.id.tv_sub_mini).visibility = View.GONE
        val tvTitle = helper.getView<TextView>(R.id.item_cart_tv_seller_name)
        if (isZoneSeller) {
            tvTitle.paint.isFakeBoldText = false
            // TextView.setTextSize(float) takes scaled pixels, so 14f means 14sp.
            tvTitle.textSize = 14f
        } else {
            tvTitle.paint.isFakeBoldText = true
            tvTitle.textSize = 16f
        }
        tvTitle.text = item.seller_name

        val productRc = helper.getView<RecyclerView>(R.id.product_rc)
        val products = item.products
        // A new adapter and layout manager are created on every bind, so the nested list's scroll
        // state is not kept when the row is rebound.
        val adapter = SellerProductAdapter(products)
        productRc.adapter = adapter
        productRc.layoutManager = LinearLayoutManager(mContext)

        //商家促销 campaigns
        val rvCampaigns = helper.getView<RecyclerView>(R.id.rv_campaigns)
        // A null or empty campaign list hides the strip. The else branch sets VISIBLE explicitly
        // because a recycled row may have been hidden for an earlier seller.
        if (item.campaigns.isNullOrEmpty()) {
            rvCampaigns.visibility = View.GONE
        } else {
            rvCampaigns.visibility = View.VISIBLE
            rvCampaigns.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            rvCampaigns.adapter = ProductCampaignsAdapter(data = item.campaigns)
        }
    }

}
