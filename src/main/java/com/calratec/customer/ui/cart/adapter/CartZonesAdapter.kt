/*
 * Binds each cart zone row: header visibility, note and shipping texts, the minimum-subtotal
 * label, totals, a zone-wide select checkbox, a nested list of the zone's sellers and a checkout
 * button. Two mode flags, isEdit and showCartMult, are set through toggleMode and showProduct,
 * which rebind every row so that convert passes the flags on to a freshly built
 * CartSellersAdapter. Selection changes leave this adapter as RxBus events, or as edits to the
 * shared beans. In checkout mode it posts cart ids with CartSelect or UnCartSelect. In edit mode
 * it flips the beans' selected flags and posts UpdateCart.
 */
package com.calratec.customer.ui.cart.adapter

import android.content.Intent
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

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
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.widget.FoldTextView

import java.util.ArrayList

class CartZonesAdapter(data: List<CartMultiBean.ZonesBean>) :
    BaseQuickAdapter<CartMultiBean.ZonesBean, CartZonesAdapter.ViewHolder>(R.layout.item_cart_zone, data) {

    /**
     * true: edit mode, false: checkout mode
     */
    private var isEdit: Boolean = true
    /**
     * Forwarded to every nested CartSellersAdapter through showProduct on each bind; changed only
     * by showProduct below.
     */
    private var showCartMult: Boolean = false

    override fun convert(holder: ViewHolder, item: CartMultiBean.ZonesBean) {
        item.let {
            // Only the title row depends on zone_id here; zone 0 also differs later in how the
            // checkout button is enabled and in the ids CheckCart carries.
            when (it.zone_id) {
                //0-div区域
                0 -> {
                    holder.cartZoneTitle.visibility = View.GONE
                }
                else -> {
                    holder.cartZoneTitle.visibility = View.VISIBLE
                }
            }
            holder.tvName.text = it.zone_name
            holder.tvName.setOnClickListener { view -> onItemChildClickListener?.onItemChildClick(this, view, holder.adapterPosition) }

            //折扣
            if (it.zone_notes.isNullOrBlank()) {
                // isNullOrBlank hides the row for null, empty or whitespace-only notes; both
                // branches set visibility because recycled holders may keep the state from an
                // earlier zone.
                holder.cartStoreDiscountView.visibility = View.GONE
            } else {
                holder.cartStoreDiscountView.visibility = View.VISIBLE
                holder.cartStoreDiscount.text = it.zone_notes
            }
            //满减
            if (it.zone_shipping.isNullOrBlank()) {
                holder.cartStoreShippingView.visibility = View.GONE
            } else {
                holder.cartStoreShippingView.visibility = View.VISIBLE
                holder.cartStoreShipping.text = it.zone_shipping
            }
            // For non-zero zones this label is reassigned below from zone_warning, so the
            // minimum-subtotal test decides the label only for zone 0.
            if (it.zone_minimum_subtotal == 0) {
                holder.joinMakeUp.text = mContext.getString(R.string.wander)
            } else {
                holder.joinMakeUp.text = mContext.getString(R.string.get_order)
            }
            holder.amountTvGroup.text =
                mContext.getString(R.string.minimum_amount) + it.zone_minimum_subtotal_format.toString()
            // Opens the product search for this zone, passing the zone id as a string under
            // seller_zone_id along with the isShowBand flag.
            holder.joinMakeUp.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("seller_zone_id", item.zone_id.toString())
                bundle.putBoolean("isShowBand", true)
                mContext.startActivity(
                    Intent(
                        mContext,
                        ProductSearchListActivity::class.java
                    ).putExtras(bundle)
                )
            }
            if (item.zone_id != 0) {
                holder.joinMakeUp.text = if (item.zone_warning.isNullOrBlank()) {
                    mContext.getString(R.string.wander)
                } else {
                    mContext.getString(R.string.get_order)
                }
            }
            holder.tvSpecies.text = it.zone_items_quantity_format
            holder.tvPrice.text = it.zone_total_format

            // Counts unselected entries; the zone is checked only when none remain
            var productList = ArrayList<Int>()
            // Example: in checkout mode, a zone whose only unselected entry is a variant with
            // isCan_select false adds nothing, so the zone shows checked; in edit mode the same
            // variant adds 1 and the box stays clear. A product with a non-empty variant list is
            // judged by its variants only, and its own selected flag is ignored.
            it.sellers.forEach { seller ->
                seller.products.forEach { product ->
                    if (!product.variants.isNullOrEmpty()) {
                        product.variants?.forEach { variant ->
                            if (!isEdit) {
                                if (!variant.selected && variant.isCan_select) {
                                    productList.add(1)
                                }
                            } else {
                                if (!variant.selected) {
                                    productList.add(1)
                                }
                            }
                        }
                    } else {//非多规格
                        if (!isEdit) {
                            if (!product.selected) {
                                if (product.can_select) {
                                    productList.add(1)
                                }
                            }
                        } else {
                            if (!product.selected) {
                                productList.add(1)
                            }
                        }
                    }
                }
            }
            // The result is written back into the bean, not only the view; a zone with no sellers
            // or no products leaves the list empty and counts as checked.
            it.select = productList.size == 0
            holder.check.isChecked = it.select

            // A new nested adapter is built on every bind over the same sellers list, so bean
            // edits made here and in the nested rows act on the same objects; the second argument
            // tells it whether this is zone 0.
            val adapter = CartSellersAdapter(it.sellers, it.zone_id == 0)
            holder.sellerRc.layoutManager = LinearLayoutManager(mContext)
            holder.sellerRc.adapter = adapter

            //编辑
            if (isEdit) {
                adapter.toggleMode(true)
            } else {//结算
                adapter.toggleMode(false)
            }
            adapter.showProduct(showCartMult)
            // The expand/collapse toggle is reset to unchecked on every bind, including after any
            // rebind caused by toggleMode or showProduct.
            holder.icUpBtn.isChecked = false
            // A CheckBox toggles itself before its click listener runs, so isChecked here is
            // already the new state the user asked for.
            holder.check.setOnClickListener {
                val listTrueCart = ArrayList<Int>()
                val listFalseCart = ArrayList<Int>()
                if (holder.check.isChecked) {
                    // Checkout mode leaves the beans unchanged and sends every cart id in the
                    // zone, including entries whose can_select flag is false, so whoever receives
                    // CartSelect decides what is actually selected.
                    if (!isEdit) {
                        item.sellers.forEach { sellers ->
                            sellers.products.forEach { products ->
                                if (products.variants.isNullOrEmpty()) {
                                    listTrueCart.add(products.cart_id)
                                } else {
                                    products.variants?.forEach { children ->
                                        listTrueCart.add(children.cart_id)
                                    }
                                }
                            }
                        }
                        RxBus.post(RxEvents.CartSelect(listTrueCart))
                    } else {
                        // Edit mode marks every product or variant locally, then posts UpdateCart
                        // with no ids; the change is visible only through the shared bean objects.
                        item.sellers.forEach { sellers ->
                            sellers.products.forEach { products ->
                                if (products.variants.isNullOrEmpty()) {
                                    products.selected = true
                                } else {
                                    products.variants.forEach { children ->
                                        children.selected = true
                                    }
                                }
                            }
                        }
                        RxBus.post(RxEvents.UpdateCart())
                    }
                } else {
                    // Mirrors the checked branch: it collects the same ids for UnCartSelect in
                    // checkout mode and clears the flags in edit mode.
                    if (!isEdit) {
                        item.sellers.forEach { sellers ->
                            sellers.products.forEach { products ->
                                if (products.variants.isNullOrEmpty()) {
                                    listFalseCart.add(products.cart_id)
                                } else {
                                    products.variants?.forEach { children ->
                                        listFalseCart.add(children.cart_id)
                                    }
                                }
                            }
                        }
                        RxBus.post(RxEvents.UnCartSelect(listFalseCart))
                    } else {
                        item.sellers.forEach { sellers ->
                            sellers.products.forEach { products ->
                                if (products.variants.isNullOrEmpty()) {
                                    products.selected = false
                                } else {
                                    products.variants.forEach { children ->
                                        children.selected = false
                                    }
                                }
                            }
                        }
                        RxBus.post(RxEvents.UpdateCart())
                    }
                }
            }
            // Checkout cannot be pressed while editing, whatever the warnings say.
            if (isEdit) {//编辑
                holder.tvCheckBtn.isEnabled = false
            } else {//点击结算
                if (item.zone_id != 0) {//活动区域
                    // A non-zero zone can check out only when zone_warning is null or blank.
                    holder.tvCheckBtn.isEnabled = item.zone_warning.isNullOrBlank()
                } else {//div区域
                    // Example: with two sellers, one of which has a non-blank seller_warning, the
                    // list holds 1 entry and the button is disabled; it is enabled only when no
                    // seller has a warning.
                    val productListBand = ArrayList<Int>()
                    item.sellers.forEach { sellers ->
                        if (!sellers.seller_warning.isNullOrBlank()) {
                            productListBand.add(1)
                        }
                    }
                    holder.tvCheckBtn.isEnabled = productListBand.size == 0
                }
            }
            holder.tvCheckBtn.setOnClickListener {
                // Selected cart ids are gathered only to test whether anything is selected; the
                // event posted below carries the zone or seller id, not this list.
                val listCart = ArrayList<Int>()
                item.sellers.forEach {
                    it.products.forEach { products ->
                        if (products.variants.isNullOrEmpty()) {
                            if (products.selected) {
                                listCart.add(products.cart_id)
                            }
                        } else {
                            products.variants?.forEach { children ->
                                if (children.selected) {
                                    listCart.add(children.cart_id)
                                }
                            }
                        }
                    }
                }
                if (listCart.size > 0) {
                    if (item.zone_id != 0) {//活动区域
                        RxBus.post(RxEvents.CheckCart(item.zone_id, 0, this))
                    } else {//div区域
                        // The zone-0 checkout is keyed by the first seller's id; sellers[0] exists
                        // here, since a non-empty listCart needs at least one seller.
                        RxBus.post(RxEvents.CheckCart(0, item.sellers[0].seller_id, this))
                    }
                } else {
                    // Shown when nothing in the zone is selected, so no CheckCart event is posted.
                    Toast.makeText(
                        mContext,
                        mContext.getString(R.string.select_product),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Replaces the tvName listener set earlier in this bind, so a tap on the name opens
            // SellerCenterActivity with 0 and this zone's id.
            holder.tvName.setOnClickListener { SellerCenterActivity.start(mContext, 0, item.zone_id) }
        }
    }


    /**
     * Looks each view up once per holder; every lookup uses !!, so a layout without one of these
     * ids throws when the holder is created rather than during binding.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val check: CheckBox = itemView.findViewById<CheckBox>(R.id.item_cart_zones_check)!!//是否全选
        val tvName: TextView = itemView.findViewById<TextView>(R.id.item_cart_tv_store_name)!!//店铺名
        val tvSpecies: TextView = itemView.findViewById<TextView>(R.id.product_species)!!//商品种类
        val amountTvGroup: TextView = itemView.findViewById<TextView>(R.id.minimum_amount_tv_group)!!//凑单金额
        val tvPrice: TextView = itemView.findViewById<TextView>(R.id.cart_store_total_money)!!//合计
        val tvCheckBtn: TextView = itemView.findViewById<TextView>(R.id.checkout_tv_btn)!!//结算
        val icUpBtn: CheckBox = itemView.findViewById<CheckBox>(R.id.item_cart_store_btn)!!//展开收缩按钮
        val sellerRc: RecyclerView = itemView.findViewById<RecyclerView>(R.id.seller_rc)!!


        val cartZoneTitle: LinearLayoutCompat = itemView.findViewById<LinearLayoutCompat>(R.id.cart_zone_title)!!
        val cartZoneTitleBtn: LinearLayoutCompat = itemView.findViewById<LinearLayoutCompat>(R.id.cart_zone_title_btn)!!
        val cartDiscountView: LinearLayoutCompat = itemView.findViewById<LinearLayoutCompat>(R.id.cart_discount_view)!!//折扣布局
        val cartStoreShippingView: LinearLayoutCompat =
            itemView.findViewById<LinearLayoutCompat>(R.id.cart_store_shipping_view)!!//凑单布局
        val minimumAmountView: LinearLayoutCompat =
            itemView.findViewById<LinearLayoutCompat>(R.id.minimum_amount_view)!!//最低金额
        val cartStoreDiscountView: LinearLayoutCompat =
            itemView.findViewById<LinearLayoutCompat>(R.id.cart_store_discount_view)!!//折扣布局
        val cartStoreShipping: FoldTextView = itemView.findViewById<FoldTextView>(R.id.cart_store_shipping)!!
        val cartStoreDiscount: FoldTextView = itemView.findViewById<FoldTextView>(R.id.cart_store_discount)!!
        val joinMakeUp: TextView = itemView.findViewById<TextView>(R.id.join_make_up)!!
    }

    /**
     * Stores the mode and rebinds every row, which rebuilds each nested seller adapter and sets
     * its mode through the isEdit branch in convert.
     */
    fun toggleMode(isEdit: Boolean) {
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    val editCheckArray = SparseBooleanArray()

    /**
     * Empties editCheckArray before rebinding every row with the current mode flags.
     */
    fun notifyData() {
        editCheckArray.clear()
        notifyDataSetChanged()
    }

    /**
     * Stores the flag and rebinds all rows; convert then passes it to each new nested adapter
     * through showProduct.
     */
    fun showProduct(showCartMult: Boolean) {
        this.showCartMult = showCartMult
        notifyDataSetChanged()
    }

}
