/*
 * Binds a mixed product list for a RecyclerView, picking a grouped row layout or a regular product
 * row by each entity's item type and filling either from a ProductListBean.DataBean. Both row
 * kinds show name, model, minimum order, tax label, seller or seller-zone name and prices. Prices
 * become a sign-in prompt whenever AppPreferences reports no login. Plus and minus buttons change
 * the bean's own cart_quantity in steps of its minimum, post an RxEvents.AddCart with the new
 * total on RxBus and ask the adapter to rebind that row, so the bean carries the cart state from
 * one bind to the next. Row, seller and master-product taps open ProductDetailActivity or
 * SellerCenterActivity, and cart taps while signed out open SignInActivity instead.
 */
package com.calratec.customer.ui.product.adapter

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.ProductListBean
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.product.ProductDetailActivity
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.utils.preferences.AppPreferences

/**
 * Entities are expected to report item type 1 or 2, the two types registered in init. Both
 * branches of convert cast the item to ProductListBean.DataBean with a plain `as`, so any other
 * entity class, or a null item, throws at bind time.
 */
class ProductListAdapter(data: List<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * One timer field is shared by the whole adapter rather than kept per row. Of the two
     * branches, only the group branch touches it, by cancelling it.
     */
    private var timer: CountDownTimer? = null
    private val timerArray: SparseArray<CountDownTimer> = SparseArray()

    /**
     * Maps the entity's item type to the layout inflated for it; convert has a branch only for
     * these two values.
     */
    init {
        // 1: 分组样式, 2: 普通商品样式
        addItemType(1, R.layout.item_good_list_group)
        addItemType(2, R.layout.item_product_1)
    }

    /**
     * The base adapter calls this for every row it binds, including again after notifyItemChanged.
     * Each call resets all texts and visibilities and installs fresh click listeners, because a
     * recycled holder would otherwise keep the previous item's state and closures.
     */
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        // The holder is asserted non-null, and its view type, not the entity, selects the branch.
        when (helper!!.itemViewType) {
            2 -> {
                val itemBean = item as ProductListBean.DataBean // 参数
                // b 商品图片
                val goodImage = helper.getView<ImageView>(R.id.good_image)
                // b 商品标题
                val title = helper.getView<TextView>(R.id.good_title)
                // b 售价
                val price = helper.getView<TextView>(R.id.tv_new_price)
                // b 以前的价格
                val oldPrice = helper.getView<TextView>(R.id.tv_old_price)
                // b 是否包税
                val tax = helper.getView<TextView>(R.id.tv_tax)
                // b 加入购物车Button
                val addToCart = helper.getView<TextView>(R.id.add_to_cart)
                // b 最小购买数量
                val min = helper.getView<TextView>(R.id.good_minimum)
                // b 商品型号
                val model = helper.getView<TextView>(R.id.product_model)

                val tvTax = helper.getView<TextView>(R.id.tv_tax)
                // b 整个Item
                val goodItem = helper.getView<View>(R.id.good_item)
                // b 数量减去
                val reduceToCart = helper.getView<TextView>(R.id.reduce_to_cart)
                // b 加入购物车数量
                val tvPayNum = helper.getView<TextView>(R.id.tv_payNum)
                //折扣
                val discountTip = helper.getView<TextView>(R.id.discount_tip)
                //新品
                val newTip = helper.getView<TextView>(R.id.product_new_tip)
                val tvSeller = helper.getView<TextView>(R.id.tv_seller)
                //私信活动列表
                val rvCampaigns = helper.getView<RecyclerView>(R.id.rv_campaigns)

                title.text = itemBean.name
                // b 型号
                model.text = mContext.getString(R.string.product_modle) + itemBean.model
                // The discount badge appears whenever the raw price differs from origin_price, in
                // either direction. The formatted price strings play no part in this test.
                if (itemBean.price != itemBean.origin_price) {
                    discountTip.visibility = View.VISIBLE
                } else {
                    discountTip.visibility = View.GONE
                }

                if (itemBean.tax_type) {
                    tvTax.text = mContext.getString(R.string.tax)
                } else {
                    tvTax.text = mContext.getString(R.string.after_tax)
                }
                if (itemBean.is_new) {
                    newTip.visibility = View.VISIBLE
                } else {
                    newTip.visibility = View.GONE
                }

                // Only an exact zero hides the minus button and the count, leaving just the add
                // button; any other value shows both.
                if (itemBean.cart_quantity == 0) {
                    reduceToCart.visibility = View.GONE
                    tvPayNum.visibility = View.GONE
                } else {
                    tvPayNum.text = itemBean.cart_quantity.toString()
                    reduceToCart.visibility = View.VISIBLE
                    tvPayNum.visibility = View.VISIBLE
                }
                // The seller label shows only when a seller object is present. A seller_zone_id of
                // 0 or below is treated as a plain seller, whose store_name is used. It falls back
                // to company only when store_name is null, so an empty store name is shown as is.
                if (itemBean.seller != null) {
                    tvSeller.visibility = View.VISIBLE
                    if (itemBean.seller_zone_id <= 0) {
                        var storeName = itemBean.seller?.store_name
                        if (storeName == null) {
                            storeName = itemBean.seller.company
                        }
                        tvSeller.text = storeName
                    } else {
                        tvSeller.text = itemBean.seller?.seller_zone_name
                    }

                    // The same zone test picks the destination. A plain seller opens
                    // SellerCenterActivity with its seller_id and zone 0, and a zone opens it with
                    // seller 0 and the zone id, so one of the two id slots is always 0.
                    tvSeller.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            if (itemBean.seller_zone_id <= 0) {
                                SellerCenterActivity.start(mContext, itemBean.seller_id, 0)
                            } else {
                                SellerCenterActivity.start(mContext, 0, itemBean.seller_zone_id)
                            }
                        }
                    })
                } else {
                    tvSeller.visibility = View.GONE
                }
                // The minus tap lowers the count by one minimum step and floors it at zero. With
                // cart_quantity 5 and minimum 2, taps give 5 → 3 → 1 → 0, and the last step is
                // clamped up from -1. The bean is changed in place so the rebind reads the new
                // count.
                reduceToCart.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (AppPreferences.getInstance().getIsLogin()) {
                            // 减
                            if (itemBean.cart_quantity > 0) { // 是否大于0
                                itemBean.cart_quantity -= itemBean.minimum // 保存减去
                                if (itemBean.cart_quantity <= 0) {
                                    itemBean.cart_quantity = 0
                                }
                                tvPayNum.text = itemBean.cart_quantity.toString()
                            } else {
                                itemBean.cart_quantity = 0
                                tvPayNum.text = itemBean.cart_quantity.toString()
                            }
                            // Visibility is set here at once, so the change shows before the
                            // rebind requested below runs.
                            if (itemBean.cart_quantity == 0) {
                                reduceToCart.visibility = View.GONE
                                tvPayNum.visibility = View.GONE
                            } else {
                                reduceToCart.visibility = View.VISIBLE
                                tvPayNum.visibility = View.VISIBLE
                            }

                            // The event carries the resulting total, not the step, so 0 is sent
                            // after the last unit is removed. It is posted on every signed-in tap,
                            // even when the count was already 0.
                            RxBus.post(RxEvents.AddCart(itemBean.product_id, itemBean.cart_quantity))
                            // adapterPosition is read at click time, not bind time, so it follows
                            // the row if the list shifted since binding. It is
                            // RecyclerView.NO_POSITION (-1) once the holder is no longer attached.
                            notifyItemChanged(helper.adapterPosition) // 刷新对应Item
                        } else {
                            // Signed-out users are sent to sign in, and the quantity stays
                            // unchanged.
                            val intent = Intent(mContext, SignInActivity::class.java)
                            mContext.startActivity(intent)
                        }
                    }
                })

                addToCart.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // b 跳转去登陆
                        if (AppPreferences.getInstance().getIsLogin()) {
                            // Master products are not added from the list. The tap opens the
                            // detail page with the product id converted by toInt() instead.
                            if (itemBean.isIs_master) {
                                val bundle = Bundle()
                                bundle.putInt("productId", itemBean.product_id.toInt())
                                val intent = Intent(mContext, ProductDetailActivity::class.java)
                                intent.putExtras(bundle)
                                mContext.startActivity(intent)
                            } else {
                                // Adds one minimum step only while the count is below stock
                                // quantity, then clamps to quantity. With quantity 10 and minimum
                                // 4, taps give 0 → 4 → 8 → 10. After that, taps change nothing and
                                // post no event.
                                if (itemBean.cart_quantity < itemBean.quantity) { // b 大于就不做任何事
                                    itemBean.cart_quantity += itemBean.minimum

                                    if (itemBean.cart_quantity > itemBean.quantity) {
                                        itemBean.cart_quantity = itemBean.quantity
                                    }
                                    tvPayNum.text = itemBean.cart_quantity.toString()
                                    reduceToCart.visibility = View.VISIBLE
                                    tvPayNum.visibility = View.VISIBLE
                                    RxBus.post(RxEvents.AddCart(itemBean.product_id, itemBean.cart_quantity))
                                    notifyItemChanged(helper.adapterPosition) // 刷新对应Item
                                }
                            }
                        } else {
                            val intent = Intent(mContext, SignInActivity::class.java)
                            mContext.startActivity(intent)
                        }
                    }
                })

                // Builds the minimum-order line as the number, a space and the localized suffix,
                // for example "3 " followed by that string.
                val minimumText = itemBean.minimum.toString() + " " + mContext.getString(R.string.text_product_min_more)
                min.text = minimumText
                if (itemBean.tax_type) {
                    tax.text = mContext.getString(R.string.tax)
                } else {
                    tax.text = mContext.getString(R.string.after_tax)
                }

                // Guests see the sign-in prompt in place of the price, and the old price text is
                // cleared. Its visibility is left untouched in this case.
                if (!AppPreferences.getInstance().getIsLogin()) {
                    price.text = mContext.getText(R.string.text_login_price)
                    oldPrice.text = ""
                } else {
                    price.text = itemBean.price_format // 售价
                    // The crossed-out original price is shown only when it differs from the
                    // current price, using the same test as the discount badge.
                    if (itemBean.price != itemBean.origin_price) {
                        oldPrice.text = itemBean.origin_price_format
                        // Strike-through is added to the paint flags already set on the
                        // TextView, keeping the others such as anti-aliasing.
                        oldPrice.paint.flags = oldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                        oldPrice.visibility = View.VISIBLE
                    } else {
                        oldPrice.visibility = View.GONE
                    }
                }

                // Glide shows the placeholder drawable until the image loads.
                Glide.with(mContext).load(itemBean.image).placeholder(R.drawable.img_place_holder).into(goodImage) // 商品图片
                // Tapping anywhere on the row opens the detail page with only productId in the
                // bundle.
                goodItem.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val bundle = Bundle()
                        bundle.putInt("productId", itemBean.product_id.toInt())
                        val intent = Intent(mContext, ProductDetailActivity::class.java)
                        intent.putExtras(bundle)
                        mContext.startActivity(intent)
                    }
                }) // 整个Item

                //展示私信活动
                if (itemBean.campaigns.isNullOrEmpty()) {
                    rvCampaigns.visibility = View.GONE
                } else {
                    // A new horizontal LinearLayoutManager and ProductCampaignsAdapter are created
                    // on every bind, so the nested list shows this item's campaigns, not those of
                    // the row the holder last showed.
                    rvCampaigns.visibility = View.VISIBLE
                    rvCampaigns.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                    rvCampaigns.adapter = ProductCampaignsAdapter(data = itemBean.campaigns)
                }
            }

            // Group rows use their own view ids and always bind a store label, reading store_name,
            // company and seller_zone_name straight from the bean rather than from a seller
            // object.
            1 -> {
                val itemBean = item as ProductListBean.DataBean // 参数
                val imgGoods = helper.getView<ImageView>(R.id.imgGoods) // b 商品图片
                val tvName = helper.getView<TextView>(R.id.tvGoodsName) // b 商品标题
                val tvModel = helper.getView<TextView>(R.id.tvModel) // b 商品型号
                val tvMiniNumber = helper.getView<TextView>(R.id.tvMiniNumber) // b 最小购买数量
                val discountTv = helper.getView<TextView>(R.id.discount_tv) // b 打折 优惠券 套盒领 限时特价 自动里面切换
                val tvStoreName = helper.getView<TextView>(R.id.tvStore_name) // b 店铺名称
                val tvPriceNow = helper.getView<TextView>(R.id.tvPriceNow) // b 售价
                val tvPriceCancel = helper.getView<TextView>(R.id.tvPriceCancel) // b 以前的价格
                val reduceToCart = helper.getView<TextView>(R.id.reduce_to_cart) // b 数量减去
                val tvPayNum = helper.getView<TextView>(R.id.tv_payNum) // b 加入购物车数量
                val addToCartView = helper.getView<TextView>(R.id.add_to_cart)
                val discountTip = helper.getView<TextView>(R.id.discount_tip)//折扣
                val newTip = helper.getView<TextView>(R.id.product_new_tip)//新品

                // Strike-through is OR'd into the existing paint flags. Applying it again on later
                // binds, or below, leaves the flags unchanged.
                tvPriceCancel.paint.flags = tvPriceCancel.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

                val tvIsTax = helper.getView<TextView>(R.id.tvIsTax) // b 是否含税
                // b 型号
                tvModel.text = mContext.getString(R.string.product_modle) + itemBean.model
                // b 商品最小购买数量
                tvMiniNumber.text = itemBean.minimum.toString() + " " + mContext.getString(R.string.text_product_min_more)
                // b 店铺名称
                if (itemBean.seller_zone_id == 0) {
                    // Here only a zone id of exactly 0 counts as a plain seller. The store name
                    // falls back to company when store_name is null or empty.
                    tvStoreName.text = if (itemBean.store_name.isNullOrEmpty()) itemBean.company else itemBean.store_name
                } else {
                    tvStoreName.text = itemBean.seller_zone_name
                }
                if (itemBean.price != itemBean.origin_price) {
                    discountTip.visibility = View.VISIBLE
                } else {
                    discountTip.visibility = View.GONE
                }
                if (itemBean.is_new) {
                    newTip.visibility = View.VISIBLE
                } else {
                    newTip.visibility = View.GONE
                }

                // The same zero test as the product row decides whether the minus button and count
                // are shown on bind.
                if (itemBean.cart_quantity == 0) {
                    reduceToCart.visibility = View.GONE
                    tvPayNum.visibility = View.GONE
                } else {
                    tvPayNum.text = itemBean.cart_quantity.toString()
                    reduceToCart.visibility = View.VISIBLE
                    tvPayNum.visibility = View.VISIBLE
                }
                // Same step-down rule as the product row: subtract minimum, floor at 0, post the
                // total and rebind the row at its current adapter position.
                reduceToCart.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (AppPreferences.getInstance().getIsLogin()) {
                            if (itemBean.cart_quantity > 0) { // 是否大于0
                                itemBean.cart_quantity -= itemBean.minimum // 保存减去
                                if (itemBean.cart_quantity <= 0) {
                                    itemBean.cart_quantity = 0
                                }
                                tvPayNum.text = itemBean.cart_quantity.toString()
                            } else {
                                itemBean.cart_quantity = 0
                                tvPayNum.text = itemBean.cart_quantity.toString()
                            }
                            if (itemBean.cart_quantity == 0) {
                                reduceToCart.visibility = View.GONE
                                tvPayNum.visibility = View.GONE
                            } else {
                                reduceToCart.visibility = View.VISIBLE
                                tvPayNum.visibility = View.VISIBLE
                            }
                            RxBus.post(RxEvents.AddCart(itemBean.product_id, itemBean.cart_quantity))
                            notifyItemChanged(helper.adapterPosition) // 刷新对应Item
                        } else {
                            val intent = Intent(mContext, SignInActivity::class.java)
                            mContext.startActivity(intent)
                        }
                    }
                })
                /**
                 * 点击商店
                 */
                tvStoreName.setOnClickListener(object : View.OnClickListener {
                    // Uses the exact-zero zone test from the label above, so the label and the
                    // destination agree for a given bean.
                    override fun onClick(v: View?) {
                        if (itemBean.seller_zone_id == 0) {
                            SellerCenterActivity.start(mContext, itemBean.seller_id, 0)
                        } else {
                            SellerCenterActivity.start(mContext, 0, itemBean.seller_zone_id)
                        }
                    }
                })
                // Same add rule as the product row. Master products open the detail page, and
                // others step up by minimum while below quantity, clamped to quantity.
                addToCartView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // b 跳转去登陆
                        if (AppPreferences.getInstance().getIsLogin()) {
                            if (itemBean.isIs_master) {
                                val bundle = Bundle()
                                bundle.putInt("productId", itemBean.product_id.toInt())
                                val intent = Intent(mContext, ProductDetailActivity::class.java)
                                intent.putExtras(bundle)
                                mContext.startActivity(intent)
                            } else {
                                if (itemBean.cart_quantity < itemBean.quantity) { // b 大于就不做任何事
                                    itemBean.cart_quantity += itemBean.minimum
                                    if (itemBean.cart_quantity > itemBean.quantity) {
                                        itemBean.cart_quantity = itemBean.quantity
                                    }
                                    tvPayNum.text = itemBean.cart_quantity.toString()
                                    reduceToCart.visibility = View.VISIBLE
                                    tvPayNum.visibility = View.VISIBLE
                                    RxBus.post(RxEvents.AddCart(itemBean.product_id, itemBean.cart_quantity))
                                    notifyItemChanged(helper.adapterPosition)
                                }
                            }
                        } else {
                            val intent = Intent(mContext, SignInActivity::class.java)
                            mContext.startActivity(intent)
                        }
                    }
                })
                // The whole group row's container is the target for the detail-page tap below.
                val clGroupItem = helper.getView<LinearLayoutCompat>(R.id.clGroupItem) // b 整个Item

                Glide.with(mContext).load(itemBean.image).placeholder(R.drawable.img_place_holder).into(imgGoods)
                tvName.text = itemBean.name

                if(itemBean.tax_type) {
                    tvIsTax.text = mContext.getString(R.string.tax)
                }else {
                    tvIsTax.text = mContext.getString(R.string.after_tax)
                }

                // b 是否登陆
                if (!AppPreferences.getInstance().getIsLogin()) {
                    tvPriceNow.text = mContext.getText(R.string.text_login_price)
                    tvPriceCancel.text = ""
                } else {
                    tvPriceNow.text = itemBean.price_format
                    if (itemBean.price != itemBean.origin_price) {
                        tvPriceCancel.text = itemBean.origin_price_format
                        // The flag is already set above, so this repeat has no further effect on
                        // the paint.
                        tvPriceCancel.paint.flags = tvPriceCancel.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                        tvPriceCancel.visibility = View.VISIBLE
                    } else {
                        tvPriceCancel.visibility = View.GONE
                    }
                }
                // Group rows also send isShow=false in the bundle, an extra the plain product row
                // does not add.
                clGroupItem.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val bundle = Bundle()
                                bundle.putInt("productId", itemBean.product_id.toInt())
                                bundle.putBoolean("isShow",false)
                                val intent = Intent(mContext, ProductDetailActivity::class.java)
                                intent.putExtras(bundle)
                                mContext.startActivity(intent)
                            }
                        })

                // Cancels whatever countdown the shared field holds each time a group row is
                // bound.
                if (timer != null) {
                    timer!!.cancel()
                }
            }
        }
    }
}
