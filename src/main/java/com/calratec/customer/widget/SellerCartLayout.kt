/*
 * Shows a seller's cart as a bottom bar with an item-count badge, the total, a checkout button and
 * a product list that drops down in a part-shadow popup anchored at v_PartShadow. The host calls
 * onCreate(activity) to observe cart responses, then setData(sellerId, sellerZoneId) to request
 * the cart and install the click listener. Each cart response goes through the private
 * setData(CartMultiBean), which clears the bar and list before filling them again. Quantity taps
 * in the two nested adapters reach onMenuClickListener.onChangeQuantity, which shows a loading
 * dialog that the onCreate observer dismisses on the next emission.
 */
package com.calratec.customer.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.PartShadowPopupView
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CartMultiBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.ui.cart.CheckoutActivity
import com.calratec.customer.utils.setOnCheckLoginClickListener
import com.calratec.customer.utils.toastShort
import com.calratec.customer.utils.preferences.AppPreferences

import kotlinx.android.synthetic.main.layout_seller_cart.view.*
import kotlinx.android.synthetic.main.layout_seller_cart_product.view.*

class SellerCartLayout : FrameLayout {

    // Both constructors call initView, so the layout is inflated and listDialog is assigned
    // whichever constructor is used. Property initializers such as vm run before these constructor
    // bodies.
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private val vm = SellerCartViewModel()
    // Assigned only in initView; dismiss() depends on that having happened.
    private lateinit var listDialog: BasePopupView
    private var cartContentView: CartContentView? = null
    private var activity: AbstractActivity? = null
    private var onMenuClickListener: OnMenuClickListener? = null
    // Hold the last ids given to setData(Int?, Int?); onResume uses its own arguments instead.
    private var sellerId: Int? = null
    private var sellerZoneId: Int? = null

    // Every method has an empty default body, so an implementer overrides only the callbacks it
    // needs.
    interface OnMenuClickListener {
        fun onBtnLogoClick() {
        }

        fun onBtnCreateOrder() {
        }

        fun onChangeQuantity(cartId: Int, productId: Int, quantity: Int) {
        }
    }

    // Inflating with attachToRoot true adds the cart layout as this view's child, which lets the
    // synthetic properties (iv_logo, btn_checkout, tv_price) resolve here.
    private fun initView() {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_seller_cart, this, true)
        val v_PartShadow = findViewById<View>(R.id.v_PartShadow)
        val contentView = CartContentView(this, v_PartShadow)
        this.cartContentView = contentView

        // The popup is anchored at the shadow view, and its content view is kept in
        // cartContentView so responses can refill the list.
        this.listDialog = XPopup.Builder(context).atView(v_PartShadow).asCustom(contentView)

        iv_logo.setOnClickListener {
            // The logo forwards the tap only for a logged-in user, so a guest never opens the
            // product popup.
            if (AppPreferences.getInstance().getIsLogin()) {
                onMenuClickListener?.onBtnLogoClick()
            }
        }

        setOnCheckLoginClickListener(btn_checkout) {
            onMenuClickListener?.onBtnCreateOrder()
        }
    }


    // Badge values above 99 show as "99"; for example 150 shows "99" and 7 shows "7". INVISIBLE
    // rather than GONE keeps the badge's space in the layout.
    private fun setPointSize(size: Int) {
        if (size <= 0) {
            tv_point_size.visibility = View.INVISIBLE
        } else {
            tv_point_size.visibility = View.VISIBLE
            if (size > 99) {
                tv_point_size.text = "99"
            } else {
                tv_point_size.text = size.toString()
            }
        }
    }

    private fun setOnButtonListener(onMenuClickListener: OnMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener
    }

    // Applies one cart response. The reset runs first, so a response with no zones leaves the bar
    // in its empty state with checkout disabled.
    private fun setData(data: CartMultiBean) {
        cartContentView?.dataReset()
        if (data.getZones() == null || data.getZones().isEmpty()) {
            return
        }
        // Only the first zone drives the button, the total and the badge; products are still
        // gathered from all zones further down.
        val zone = data.getZones()?.firstOrNull()
        if (zone != null) {
            // A positive remaining minimum disables checkout and puts that amount in the button
            // text.
            if (zone.getGoal_minimum_subtotal() > 0) {
                //金额不满足达标条件
                btn_checkout.isEnabled = false
                btn_checkout.text = String.format(
                    context.getString(R.string.subtototale_text),
                    zone.getGoal_minimum_subtotal_format()
                )
            } else {
                btn_checkout.isEnabled = true
                btn_checkout.text = context.resources.getString(R.string.send_order)
            }
            tv_price.setTextColor(context.resources.getColor(R.color.white))
            tv_price.text = zone.getZone_total_format()
            tv_tax.visibility = View.VISIBLE
            // The badge counts units, not products. A product with variants adds its variants'
            // quantities instead of its own. Variants 2 and 3 plus a plain product of 4 give 9.
            var point_size_f = 0
            zone.getSellers()?.forEach {
                it.getProducts().forEach {
                    if (it.getVariants() != null) {
                        it.getVariants().forEach {
                            point_size_f += it.getQuantity()
                        }
                    } else {
                        point_size_f += it.getQuantity()
                    }
                }
            }
            setPointSize(point_size_f)
        }


        // Flattens the products of every seller in every zone into one list for the popup adapter.
        val dataList = ArrayList<CartMultiBean.ZonesBean.SellersBean.ProductsBean>()
        data.getZones()?.forEach {
            it.getSellers()?.forEach {
                dataList.addAll(it.getProducts())
            }
        }
        cartContentView?.addData(dataList)

    }

    // Must run before any response arrives. Every emission dismisses the loading dialog, success
    // or not. A failed response only shows a toast, so the previous display stays.
    fun onCreate(a: AbstractActivity) {
        this.activity = a
        a.subscribeEvent(vm.disposable)
        vm.cartsSellerData.observe(a, Observer {
            a.dismissLoadingDialog()
            if (it.getErrorCode() == HttpCode.SUCCESS.code) {
                setData(it)
            } else {
                toastShort(context, it.getMessage())
            }
        })
    }

    // A positive zone id takes priority. Otherwise the seller id is sent, even when it is null.
    fun onResume(sellerId: Int?, sellerZoneId: Int?) {
        if (sellerZoneId != null && sellerZoneId > 0) {
            vm.getCartsSeller(null, sellerZoneId)
        } else {
            vm.getCartsSeller(sellerId, null)
        }
    }

    fun dismiss() {
        listDialog.dismiss()
    }

    // Requests the cart with the same zone-over-seller rule as onResume. It then installs the
    // listener that checkout, the logo and the quantity steppers rely on; until this runs, those
    // taps do nothing.
    fun setData(sellerId: Int?, sellerZoneId: Int?) {
        this.sellerId = sellerId
        this.sellerZoneId = sellerZoneId

        if (sellerZoneId != null && sellerZoneId > 0) {
            vm.getCartsSeller(null, sellerZoneId)
        } else {
            vm.getCartsSeller(sellerId, null)
        }

        this.setOnButtonListener(object : OnMenuClickListener {
            override fun onBtnCreateOrder() {
                val bundle = Bundle()
                // A null id goes into the bundle as 0, so CheckoutActivity always finds both keys.
                if (sellerZoneId == null) {
                    bundle.putInt("seller_zone_id", 0)
                } else {
                    bundle.putInt("seller_zone_id", sellerZoneId)
                }

                if (sellerId == null) {
                    bundle.putInt("seller_id", 0)
                } else {
                    bundle.putInt("seller_id", sellerId)
                }

                activity?.launchActivity(CheckoutActivity::class.java, bundle)
            }

            override fun onBtnLogoClick() {
                // The popup opens only when the list has products. The shadow is shown here and
                // hidden again in CartContentView.onDismiss.
                if (cartContentView?.isDataNull() == false) {
                    v_PartShadow.visibility = View.VISIBLE
                    listDialog.show()
                }
            }

            override fun onChangeQuantity(cartId: Int, productId: Int, quantity: Int) {
                // The loading dialog stays up until the cartsSellerData observer from onCreate
                // receives the next response.
                activity?.showLoadingDialog()
                if (sellerZoneId != null && sellerZoneId > 0) {
                    vm.changeQuantity(null, sellerZoneId, cartId, productId, quantity)
                } else {
                    vm.changeQuantity(sellerId, null, cartId, productId, quantity)
                }
            }
        })
    }


    // The popup body that lists the cart's products. Besides the list, it also controls the host
    // bar's empty-state look through dataReset.
    class CartContentView(val sellerCartLayout: SellerCartLayout, val viewPartShadow: View) :
        PartShadowPopupView(sellerCartLayout.context) {

        /**
         * This is the same list the adapter is built with. It must be declared before adapter,
         * because Kotlin runs property initializers in order and the adapter would otherwise get
         * an uninitialized list.
         */
        private val data = ArrayList<CartMultiBean.ZonesBean.SellersBean.ProductsBean>()

        override fun getImplLayoutId(): Int {
            return R.layout.layout_seller_cart_product
        }

        private val adapter = CartProductAdapter(sellerCartLayout, data)

        override fun onCreate() {
            rv_content.adapter = adapter
            tv_unfold.setOnClickListener {
                // The fold state is read from the toggle's current label. The label shows the
                // action the next tap performs, so "fold" means the list is expanded now.
                if (tv_unfold.text == resources.getString(R.string.cart_fold)) {
                    adapter.setUnfold(false)
                    tv_unfold.text = resources.getString(R.string.cart_unfold)
                } else {
                    tv_unfold.text = resources.getString(R.string.cart_fold)
                    adapter.setUnfold(true)
                }
            }
        }

        override fun onDismiss() {
            viewPartShadow.visibility = View.INVISIBLE
        }

        fun isDataNull(): Boolean {
            return data.isEmpty()
        }

        /**
         * Empties the list and puts the host bar into its no-data state: badge hidden, tax hidden,
         * placeholder price in grey, and checkout disabled with blank text.
         */
        fun dataReset() {
            data.clear()
            adapter.notifyDataSetChanged()
            sellerCartLayout.setPointSize(0)
            sellerCartLayout.tv_tax.visibility = View.INVISIBLE
            sellerCartLayout.tv_price.text = context.getString(R.string.carts_data_null)
            sellerCartLayout.tv_price.setTextColor(resources.getColor(R.color.color_999999))
            sellerCartLayout.btn_checkout.isEnabled = false
            sellerCartLayout.btn_checkout.text = ""
        }

        /**
         * Delegates to CartProductAdapter.addData, which replaces the list rather than appending
         * to it.
         */
        fun addData(data: List<CartMultiBean.ZonesBean.SellersBean.ProductsBean>) {
            adapter.addData(data)
        }
    }


    class CartProductAdapter(
        val sellerCartLayout: SellerCartLayout,
        data: List<CartMultiBean.ZonesBean.SellersBean.ProductsBean>
    ) :
        BaseQuickAdapter<CartMultiBean.ZonesBean.SellersBean.ProductsBean, CartProductAdapter.CartHolder>(
            R.layout.item_seller_cart_product,
            data
        ) {
        /**
         * Starts true, so rows first bind expanded, with the variant list and steppers shown.
         */
        private var isUnfold: Boolean = true


        /**
         * 根据商品 是否unFold 去展示不同UI
         */
        override fun convert(helper: CartHolder, item: CartMultiBean.ZonesBean.SellersBean.ProductsBean) {
            // Each row is sized to the host bar's width minus 20dp, so its width follows the bar
            // rather than the popup.
            helper.itemView.layoutParams.width = sellerCartLayout.width - ConvertUtils.dp2px(20f)
            helper.img.load(item.getImage())
            // In debug builds the product id is shown in brackets before the name, for example
            // "[42]Apple".
            helper.tvName.text =
                if (AppConfig.debug) "[" + item.getProduct_id() + "]" + item.getName() else item.getName()
            helper.tvPrice.text = item.getPrice_format()
            if (isUnfold) { //展开状态
                // A null variant list binds as an empty nested list. A new nested adapter is
                // created on every bind.
                val variantList = ArrayList<CartMultiBean.ZonesBean.SellersBean.ProductsBean.VariantsBean>()
                if (item.getVariants() != null) {
                    variantList.addAll(item.getVariants())
                }
                helper.rv_model.adapter = CartProductModelAdapter(sellerCartLayout, variantList)
                helper.rv_model.visibility = View.VISIBLE
                helper.tvQuantity.visibility = View.GONE
                helper.tvPrice.visibility = View.GONE
                helper.tvPriceUnit.visibility = View.GONE

            } else {
                helper.tvQuantity.visibility = View.VISIBLE
                helper.tvPrice.visibility = View.VISIBLE
                helper.tvPriceUnit.visibility = View.VISIBLE
                helper.rv_model.visibility = View.GONE
            }


            // A product with variants never shows its own stepper, because quantity changes go
            // through the variant rows.
            if (item.getVariants() != null) {
                helper.buttonQuantity.visibility = View.GONE
                // The folded quantity is the sum over variants plus the "piece" string, for
                // example variants 2 and 3 show "5" followed by that string.
                helper.tvQuantity.text = item.getVariants().sumOf { it.getQuantity() }
                    .toString() + mContext.getString(R.string.piece)
            } else {
                helper.tvPrice.visibility = View.VISIBLE
                helper.tvQuantity.text =
                    item.getQuantity().toString() + mContext.getString(R.string.piece)
                helper.changeQuantity.text = item.getQuantity().toString()
                if (isUnfold) {
                    helper.buttonQuantity.visibility = View.VISIBLE
                    helper.cutQuantity.setOnClickListener {
                        // Steps move by the product's minimum: quantity 6 with minimum 2 sends 4
                        // on cut and 8 on add. The computed total is sent, not the step.
                        val qty = item.getQuantity() - item.getMinimum()
                        sellerCartLayout.onMenuClickListener?.onChangeQuantity(
                            item.getCart_id(),
                            item.getProduct_id(), qty
                        )
                    }
                    helper.addQuantity.setOnClickListener {
                        val qty = item.getQuantity() + item.getMinimum()
                        sellerCartLayout.onMenuClickListener?.onChangeQuantity(
                            item.getCart_id(),
                            item.getProduct_id(), qty
                        )
                    }
                } else {
                    helper.buttonQuantity.visibility = View.GONE
                }
            }
        }

        /**
         * Looks up the row views once per holder so convert only sets their values.
         */
        class CartHolder(view: View) : BaseViewHolder(view) {
            val rv_model = view.findViewById<RecyclerView>(R.id.rv_model)

            val img = view.findViewById<ImageView>(R.id.iv_cover)
            val tvQuantity = view.findViewById<TextView>(R.id.tv_quantity)
            val tvPrice = view.findViewById<TextView>(R.id.tv_price)
            val tvName = view.findViewById<TextView>(R.id.tv_name)
            val tvPriceUnit = view.findViewById<TextView>(R.id.tv_price_unit)

            val buttonQuantity = view.findViewById<LinearLayout>(R.id.ll_button_quantity)
            val changeQuantity = view.findViewById<TextView>(R.id.tv_change_quantity)
            val cutQuantity = view.findViewById<View>(R.id.iv_cut_quantity)
            val addQuantity = view.findViewById<View>(R.id.iv_add_quantity)

        }


        /**
         * Rebinds every row, so all rows switch between folded and expanded together.
         */
        fun setUnfold(isUnfold: Boolean): Boolean {
            this.isUnfold = isUnfold
            this.notifyDataSetChanged()
            return this.isUnfold
        }

        /**
         * Replaces the adapter's list contents rather than appending, then redraws all rows.
         */
        fun addData(data: List<CartMultiBean.ZonesBean.SellersBean.ProductsBean>) {
            this.data.clear()
            this.data.addAll(data)
            notifyDataSetChanged()
        }

    }


    // Lists one product's variants, each with its own stepper. An instance is made per product row
    // while that row is expanded.
    class CartProductModelAdapter(
        val sellerCartLayout: SellerCartLayout,
        data: List<CartMultiBean.ZonesBean.SellersBean.ProductsBean.VariantsBean>
    ) :
        BaseQuickAdapter<CartMultiBean.ZonesBean.SellersBean.ProductsBean.VariantsBean, CartProductModelAdapter.ModelHolder>(
            R.layout.item_seller_cart_product_model,
            data
        ) {

        override fun convert(helper: ModelHolder, item: CartMultiBean.ZonesBean.SellersBean.ProductsBean.VariantsBean) {

            helper.title.text = item.getVariant_label()
            helper.price.text = item.getPrice_format()
            helper.quantity.text = item.getQuantity().toString()
            // Same step rule as product rows: the variant's quantity minus or plus its minimum is
            // sent with the variant's cart id and product id.
            helper.cutQuantity.setOnClickListener {
                val qty = item.getQuantity() - item.getMinimum()
                sellerCartLayout.onMenuClickListener?.onChangeQuantity(
                    item.getCart_id(),
                    item.getProduct_id(), qty
                )
            }
            helper.addQuantity.setOnClickListener {
                val qty = item.getQuantity() + item.getMinimum()
                sellerCartLayout.onMenuClickListener?.onChangeQuantity(
                    item.getCart_id(),
                    item.getProduct_id(), qty
                )
            }
        }

        class ModelHolder(view: View) : BaseViewHolder(view) {

            val title = view.findViewById<TextView>(R.id.tv_title)
            val price = view.findViewById<TextView>(R.id.tv_price)
            val quantity = view.findViewById<TextView>(R.id.tv_quantity)
            val cutQuantity = view.findViewById<ImageView>(R.id.iv_cut_quantity)
            val addQuantity = view.findViewById<ImageView>(R.id.iv_add_quantity)
        }

    }
}
