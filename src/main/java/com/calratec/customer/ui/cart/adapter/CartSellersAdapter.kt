/*
 * Binds each seller in a shopping cart to a row with a seller header, a campaign strip, notes,
 * shipping text, a minimum-order action and a nested product list. convert works out the seller
 * checkbox from its products' selected flags under the current edit mode. It then builds a fresh
 * CartMultiAdapter for the products and passes that mode and the fold state down. toggleMode and
 * showProduct change adapter-wide state and rebind every row. Depending on the mode, a checkbox
 * tap either changes selected flags in memory or sends cart ids over RxBus.
 */
package com.calratec.customer.ui.cart.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CartMultiBean
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.product.ProductSearchListActivity
import com.calratec.customer.ui.product.adapter.ProductCampaignsAdapter
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.widget.FoldTextView

class CartSellersAdapter(data: List<CartMultiBean.ZonesBean.SellersBean>, show: Boolean) :
    BaseQuickAdapter<CartMultiBean.ZonesBean.SellersBean, CartSellersAdapter.ViewHolder>(R.layout.item_cart_seller, data) {
    /**
     * Fixed at construction. True gives the bold 16sp name with the discount area; false gives the
     * 14sp name with the minimum-subtotal hint.
     */
    private var isShow: Boolean = show
    /**
     * Starts in edit mode. While true, seller checkbox taps change selected flags locally instead
     * of posting cart ids.
     */
    private var isEdit: Boolean = true
    /**
     * One fold flag for the whole adapter, not one per seller: toggling it in any row expands or
     * collapses the product lists of every row.
     */
    private var showCartMult = false
    override fun convert(holder: ViewHolder, item: CartMultiBean.ZonesBean.SellersBean) {
        holder.tvName.text = item.seller_name
        holder.tvName.paint.isFakeBoldText = isShow
        if (isShow) {
            holder.tvName.textSize = 16f
            holder.sellerDiscountView.visibility = View.VISIBLE
            holder.subMini.visibility = View.GONE
        } else {
            // The hint shows only for a positive minimum, e.g. 0 hides it while 30 shows it; its
            // text is set either way.
            if (item.seller_minimum_subtotal > 0) {
                holder.subMini.visibility = View.VISIBLE
            } else {
                holder.subMini.visibility = View.GONE
            }
            holder.subMini.text = mContext.getString(R.string.minimum_amount) + item.seller_minimum_subtotal_format
            holder.tvName.textSize = 14f
            holder.sellerDiscountView.visibility = View.GONE
        }
        holder.tvName.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this@CartSellersAdapter, it, holder.adapterPosition)
        }

        // Each bind builds a new horizontal campaign adapter for the row from the seller's
        // campaigns.
        if (item.campaigns.isNullOrEmpty()) {
            holder.rvCampaigns.visibility = View.GONE
        } else {
            holder.rvCampaigns.visibility = View.VISIBLE
            holder.rvCampaigns.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            holder.rvCampaigns.adapter = ProductCampaignsAdapter(
                    data = item.campaigns
            )
        }

        // Flips the shared flag and rebinds all rows, which pushes the new state to every nested
        // product adapter through showProduct below.
        holder.cartSellerBtn.setOnClickListener {
            showCartMult = !showCartMult
            holder.icUpBtn.isChecked = showCartMult
            notifyDataSetChanged()
        }
        /*判断店铺是否选中*/
        val list: MutableList<Int> = ArrayList()
        // Counts one entry per unselected product, or one per unselected variant when a product
        // has variants; in that case the product's own flag is ignored.
        item.products.forEach {
            if (!it.variants.isNullOrEmpty()) {
                it.variants.forEach { it1 ->
                    if (!isEdit) {
                        if (!it1.selected && it1.isCan_select) {
                            list.add(1)
                        }
                    } else if (!it1.selected) {
                        list.add(1)
                    }
                }
            } else {
                if (!isEdit) {
                    if (!it.selected && it.can_select) {
                        /*如果产品为未选中并且可选的时候,并且不处于编辑状态的时候*/
                        list.add(1)
                    }
                } else {
                    if (!it.selected) {
                        list.add(1)
                    }
                }
            }
        }
        // The seller box is checked only when nothing was counted as unselected. A seller with no
        // products, or whose counted entries are all selected, shows as checked. Variants are
        // counted by the same rules as products without variants.
        item.selected = list.size == 0
        holder.check.isChecked = item.selected
        // The nested list gets a new adapter on each bind, so its mode and fold state are set
        // again from this adapter's fields every time.
        val adapter = CartMultiAdapter(item.products)
        holder.productRc.layoutManager = LinearLayoutManager(mContext)
        holder.productRc.adapter = adapter

        if (isEdit) {
            adapter.toggleMode(true)
        } else {
            adapter.toggleMode(false)
        }
        adapter.showProduct(showCartMult)
        holder.icUpBtn.isChecked = showCartMult
        /*店铺优惠信息*/
        if (item.seller_notes.isNullOrBlank()) {
            holder.cartSellerDiscountView.visibility = View.GONE
        } else {
            holder.cartSellerDiscountView.visibility = View.VISIBLE
            holder.cartSellerDiscount.text = item.seller_notes
        }
        if (item.seller_shipping.isNullOrBlank()) {
            holder.cartSellerShippingView.visibility = View.GONE
        } else {
            holder.cartSellerShippingView.visibility = View.VISIBLE
            holder.cartSellerShipping.text = item.seller_shipping
        }
        holder.tvMinimumAmount.text = mContext.getString(R.string.minimum_amount) + item.seller_minimum_subtotal_format.toString()
        // Compared as a double, so the wander label shows only for exactly zero.
        if (item.seller_minimum_subtotal == 0.0) {
            holder.joinMakeUp.text = mContext.getString(R.string.wander)
        } else {
            holder.joinMakeUp.text = mContext.getString(R.string.get_order)
        }

        // Opens the product search list for this seller, passing the id as a string along with the
        // isShowBand flag.
        holder.joinMakeUp.setOnClickListener {
            val bundle = Bundle().apply {
                putString("seller_id", item.seller_id.toString())
                putBoolean("isShowBand", true)
            }
            mContext.startActivity(Intent(
                    mContext,
                    ProductSearchListActivity::class.java
            ).putExtras(bundle))
        }

        // For any non-zero seller_id this replaces the label picked from the minimum subtotal: a
        // blank or null warning gives the wander label, otherwise the order label.
        if (item.seller_id != 0) {
            if (item.seller_warning.isNullOrBlank()) {
                holder.joinMakeUp.text = mContext.getString(R.string.wander)
            } else {
                holder.joinMakeUp.text = mContext.getString(R.string.get_order)
            }
        }
        holder.tvName.setOnClickListener {
            SellerCenterActivity.start(mContext, item.seller_id, 0)
        }
        /*复选框的选中状态*/
        holder.check.setOnClickListener {
            val cartIdList: MutableList<Int> = ArrayList()
            val cartIdListTwo: MutableList<Int> = ArrayList()
            // The CheckBox has already toggled when this runs, so isChecked is the state the user
            // just chose.
            if (holder.check.isChecked) {
                // In edit mode the flags are changed in memory and UpdateCart is posted so
                // listeners can refresh; no cart ids are sent.
                if (isEdit) {
                    item.products.forEach {
                        if (it.variants.isNullOrEmpty()) {
                            it.selected = true
                        } else {
                            it.variants.forEach { product ->
                                product.selected = true
                            }
                        }
                    }
                    RxBus.post(RxEvents.UpdateCart()) //更新状态
                } else {
                    // Otherwise the ids go out in one event. A product with variants contributes
                    // each variant's cart_id and not its own, e.g. two variants plus one plain
                    // product give three ids.
                    item.products.forEach {
                        if (!it.variants.isNullOrEmpty()) {
                            it.variants.forEach { product ->
                                cartIdList.add(product.cart_id)
                            }
                        } else cartIdList.add(it.cart_id)
                    }
                    RxBus.post(RxEvents.CartSelect(cartIdList))
                }
            } else {
                if (isEdit) {
                    item.products.forEach {
                        if (it.variants.isNullOrEmpty()) {
                            it.selected = false
                        } else {
                            it.variants.forEach { product ->
                                product.selected = false
                            }
                        }
                    }
                    RxBus.post(RxEvents.UpdateCart())
                } else {
                    // Mirrors the select branch, gathering ids the same way and posting
                    // UnCartSelect.
                    item.products.forEach {
                        if (!it.variants.isNullOrEmpty()) {
                            it.variants.forEach { product ->
                                cartIdListTwo.add(product.cart_id)
                            }
                        } else cartIdListTwo.add(it.cart_id)
                    }
                    RxBus.post(RxEvents.UnCartSelect(cartIdListTwo))
                }
            }
        }
    }

    /**
     * Switches edit mode for every row and, through the rebind, for each nested product adapter.
     */
    fun toggleMode(enable: Boolean) {
        isEdit = enable
        notifyDataSetChanged()
    }

    /**
     * Sets the shared fold state from outside, replacing whatever row taps last set, and rebinds
     * all rows.
     */
    fun showProduct(show: Boolean) {
        showCartMult = show
        notifyDataSetChanged()
    }

    /**
     * Resolves the row's child views once when the holder is created, so convert can reach them
     * directly on every bind.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val check: CheckBox = itemView.findViewById(R.id.item_cart_seller_check)
        val image: ImageView = itemView.findViewById(R.id.item_cart_seller_img)
        val tvName: TextView = itemView.findViewById(R.id.item_cart_tv_seller_name)
        val tvMinimumAmount: TextView = itemView.findViewById(R.id.minimum_amount_tv)
        val cartSellerActive: LinearLayoutCompat = itemView.findViewById(R.id.cart_seller_active)
        val tvFree: TextView = itemView.findViewById(R.id.product_free_fee)
        val tvCartSellerGotoProduct: TextView = itemView.findViewById(R.id.cart_seller_goto_product)
        val icUpBtn: CheckBox = itemView.findViewById(R.id.item_cart_select_btn)
        val productRc: RecyclerView = itemView.findViewById(R.id.product_rc)
        val cartSellerBtn: LinearLayoutCompat = itemView.findViewById(R.id.cart_seller_btn)
        val sellerDiscountView: LinearLayoutCompat = itemView.findViewById(R.id.seller_discount_view)
        val cartSellerShippingView: LinearLayoutCompat = itemView.findViewById(R.id.cart_seller_shipping_view)
        val cartSellerDiscountView: LinearLayoutCompat = itemView.findViewById(R.id.cart_seller_discount_view)
        val minimumAmountView: LinearLayoutCompat = itemView.findViewById(R.id.minimum_amount_view)
        val cartSellerShipping: FoldTextView = itemView.findViewById(R.id.cart_seller_shipping)
        val cartSellerDiscount: FoldTextView = itemView.findViewById(R.id.cart_seller_discount)
        val joinMakeUp: TextView = itemView.findViewById(R.id.join_make_up)
        val rvCampaigns: RecyclerView = itemView.findViewById(R.id.rv_campaigns)
        val subMini: TextView = itemView.findViewById(R.id.tv_sub_mini)
    }
}
