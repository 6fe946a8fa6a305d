/*
 * Renders each cart zone as a card on the checkout screen. It hides the cart-only controls of the
 * shared zone layout and nests a SellerAdapter list of that zone's sellers in each card.
 */
package com.calratec.customer.ui.cart.adapter

import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CartMultiBean

class CheckoutProductAdapter(data:List<CartMultiBean.ZonesBean>):BaseQuickAdapter<CartMultiBean.ZonesBean,BaseViewHolder>(R.layout.item_cart_zone,data){
    override fun convert(helper: BaseViewHolder, item: CartMultiBean.ZonesBean) {
        // These views belong to the shared zone layout and are hidden on every bind, because
        // recycled rows must not keep a visible state.
        helper.getView<View>(R.id.cart_zone_title).visibility=View.GONE
        helper.getView<View>(R.id.cart_discount_view).visibility=View.GONE
        helper.getView<View>(R.id.ll_btn_confirm).visibility=View.GONE
        helper.getView<View>(R.id.item_cart_zones_check).visibility=View.GONE
        // This overrides the hide above: zone_id 0 keeps the title gone and any other id shows it.
        // The same test sets isZoneSeller for the nested seller list.
        helper.getView<View>(R.id.cart_zone_title).isVisible = item.zone_id != 0
        helper.getView<TextView>(R.id.item_cart_tv_store_name).text = item.zone_name
        helper.getView<RecyclerView>(R.id.seller_rc)
            .adapter = SellerAdapter(item.sellers,isZoneSeller =item.zone_id != 0 )
        helper.getView<RecyclerView>(R.id.seller_rc).layoutManager =
            LinearLayoutManager(mContext)
    }
}
