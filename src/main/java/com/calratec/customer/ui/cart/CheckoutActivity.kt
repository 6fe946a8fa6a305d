/*
 * Shows the checkout page for a cart, for either a seller zone or a single seller, and lets the
 * user change addresses, payment, shipping, coupon, gift card, reward points and a comment before
 * submitting the order. initView reads the two seller ids from the intent, wires the click
 * listeners, registers the LiveData observers in initData, and then asks the view model for
 * checkout data behind a loading dialog. Checkout data can come from the view model, from the
 * payment and shipping dialogs, or from a sub-screen through onActivityResult. In each case it
 * goes through handleData, which stores it in checkoutBean and redraws the page. commitOrder
 * validates and submits the order; a successful commit opens PaymentActivity with the response as
 * JSON and closes this screen.
 */
package com.calratec.customer.ui.cart

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.AddressBean
import com.calratec.customer.bean.cloud.CheckoutBean
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.session.StartChatHelper
import com.calratec.customer.ui.address.SelectAddressActivity
import com.calratec.customer.ui.cart.adapter.CheckoutPriceAdapter
import com.calratec.customer.ui.cart.adapter.CheckoutProductAdapter
import com.calratec.customer.ui.cart.vm.CheckoutViewModel
import com.calratec.customer.ui.payment.PaymentActivity
import com.calratec.customer.ui.payment.PaymentSelDialog
import com.calratec.customer.ui.product.adapter.ProductCampaignsAdapter
import com.calratec.customer.utils.FormatUtil
import com.calratec.customer.utils.JumpPermissionManagement
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import com.calratec.customer.widget.decoration.Decoration
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_checkout.*

class CheckoutActivity : ArchActivity<CheckoutViewModel>() {

    // Both handleAddress and handlePayAddress write this, so it holds the id of whichever address
    // was drawn last.
    private var addressId: Int? = null
    // Latest checkout data. It is null until handleData first runs; the payment, shipping, coupon
    // and reward listeners check for null before using it.
    internal var checkoutBean: CheckoutBean? = null
    private lateinit var priceAdapter: CheckoutPriceAdapter
    private lateinit var productAdapter: CheckoutProductAdapter
    // Set in initView from the intent, where getInt gives 0 for a missing key. These ids are
    // copied into every sub-screen bundle and every view model request.
    internal var seller_zone_id: Int? = 0
    internal var seller_id: Int? = 0
    override fun setContentLayout() = R.layout.activity_checkout

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.cart_checkout)
        // Without extras the method returns before any listener is wired or checkout is requested,
        // so the page stays unfilled.
        if (null == intent.extras) {
            return
        }
        //多商户ID和相应id只能赋一个。
        seller_zone_id = intent.extras!!.getInt("seller_zone_id")
        seller_id = intent.extras!!.getInt("seller_id")
        // A positive zone id wins. Zone 5 with seller 12 leaves seller_id at 0. Zone 0 with seller
        // 12 keeps seller 12.
        if ((seller_zone_id ?: 0) > 0)
            seller_id = 0
        Log.i("打印", "购物车结算 seller_zone_id:$seller_zone_id    seller_id:$seller_id")
        // Opens the address picker in shipping mode with the current address id, or 0 when there
        // is none. The picker returns through onActivityResult with request code 100.
        checkout_ll_address.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "shipping_address")
            if (checkoutBean!!.shipping_address != null) {
                val shipping_address = checkoutBean!!.shipping_address
                bundle.putInt("addressId", shipping_address.address_id)
            } else {
                bundle.putInt("addressId", 0)
            }
            bundle.putInt("seller_zone_id", seller_zone_id!!)
            bundle.putInt("seller_id", seller_id!!)
            launchActivityForResult(
                SelectAddressActivity::class.java,
                bundle,
                100
            )
        }

        // Same flow as the shipping address, but for payment_address, which this page shows as the
        // sending address.
        checkout_send_ll_address.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "payment_address")
            if (checkoutBean!!.payment_address != null) {
                val payment_address = checkoutBean!!.payment_address
                bundle.putInt("addressId", payment_address.address_id)
            } else {
                bundle.putInt("addressId", 0)
            }
            bundle.putInt("seller_zone_id", seller_zone_id!!)
            bundle.putInt("seller_id", seller_id!!)
            launchActivityForResult(
                SelectAddressActivity::class.java,
                bundle,
                100
            )
        }

        // The dialog opens only when at least one payment method exists. Its callback passes the
        // updated CheckoutBean straight to handleData instead of going through onActivityResult.
        checkout_ll_payment.setOnClickListener {
            if (checkoutBean != null && checkoutBean!!.payment_methods.isNotEmpty()) {
                PaymentSelDialog(
                    this,
                    checkoutBean!!.payment,
                    checkoutBean!!.payment_methods,
                    seller_zone_id,seller_id
                ) { handleData(it) }.showDialog()
            }
        }

        // Same pattern as the payment dialog, for shipping methods.
        checkout_ll_shipping.setOnClickListener {
            if (checkoutBean != null && checkoutBean!!.shipping_methods.isNotEmpty()) {
                ShippingSelDialog(
                    this,
                    checkoutBean!!.shipping,
                    checkoutBean!!.shipping_methods,
                    seller_zone_id,seller_id
                ) { handleData(it) }.showDialog()
            }
        }

        checkout_ll_coupon.setOnClickListener {
            if (checkoutBean != null) {
                val bundle = Bundle()
                // The valid coupon list goes to the picker as a JSON string, along with the coupon
                // code that is currently applied.
                bundle.putString("coupon", Gson().toJson(checkoutBean!!.valid_coupons))
                bundle.putString("selected", checkoutBean!!.coupon)
                bundle.putInt("seller_zone_id", seller_zone_id!!)
                bundle.putInt("seller_id", seller_id!!)
                launchActivityForResult(SelectCouponActivity::class.java, bundle, 100)
            }
        }

        // Unlike the other pickers, the gift card screen opens even before any checkout data has
        // arrived.
        checkout_ll_gift_card.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("seller_zone_id", seller_zone_id!!)
            bundle.putInt("seller_id", seller_id!!)
            launchActivityForResult(GiftCardActivity::class.java, bundle, 100)
        }

        checkout_ll_reward.setOnClickListener {
            // Opens only when reward data exists. It passes the maximum and the available points
            // so the reward screen can bound its input.
            if (checkoutBean != null && null != checkoutBean!!.valid_rewards) {
                val bundle = Bundle()
                val valid_rewards = checkoutBean!!.valid_rewards
                bundle.putInt("max", valid_rewards.max_points)
                bundle.putInt("valid", valid_rewards.valid_points)
                bundle.putInt("seller_zone_id", seller_zone_id!!)
                bundle.putInt("seller_id", seller_id!!)
                launchActivityForResult(RewardActivity::class.java, bundle, 100)
            }
        }

        checkout_ll_comment.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("comment", checkoutBean!!.comment)
            bundle.putInt("seller_zone_id", seller_zone_id!!)
            bundle.putInt("seller_id", seller_id!!)
            launchActivityForResult(CommentActivity::class.java, bundle, 100)
        }

        checkout_tv_commit.setOnClickListener {
            // commitOrder disables this button once a request is sent. Only a failed commit
            // response enables it again.
            commitOrder(seller_zone_id!!, seller_id!!)
        }
        //客服
        connect_btn_service.setOnClickListener {
            // Chat needs all four permissions. RxPermissions emits one combined flag for the
            // request, and it is true only when every permission is granted.
            val permissions = RxPermissions(this)
            val disposable = permissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            ).subscribe { granted ->
                if (granted) {
                    // A nonzero zone id opens chat with the zone and passes 0 as the seller.
                    // Otherwise the chat goes to seller_id with zone 0.
                    if (seller_zone_id != 0) {
                        StartChatHelper.startP2PMessage(0, seller_zone_id!!, this)
                    } else {
                        StartChatHelper.startP2PMessage(seller_id!!, 0, this)
                    }
                } else {
                    //权限拒绝，一遍提示，一遍进入设置界面
                    XPopup.Builder(this)
                        .asConfirm(getString(R.string.dialog_tips),
                            getString(R.string.no_authority),
                            getString(R.string.cancel),
                            getString(R.string.ok),
                            OnConfirmListener {
                                // On confirm, the user is sent to the system settings page for
                                // this app. Cancel only closes the dialog.
                                JumpPermissionManagement.GoToSetting(this)
                            }, OnCancelListener {

                            }, false)
                        .show()
                }
            }
            // The subscription is handed to subscribeEvent instead of being kept in this class.
            subscribeEvent(disposable)
        }

        // Observers are attached before the first checkout request is issued.
        initData()
        // A positive zone id requests by zone. Otherwise, whether the zone id is null or not
        // positive, the request goes by seller_id.
        if (seller_zone_id != null) {
            if (seller_zone_id!! > 0)
                viewModel.checkout(seller_zone_id, null)
            else viewModel.checkout(null, seller_id)
        } else {
            viewModel.checkout(null, seller_id)
        }
        showLoadingDialog()
    }


    private fun initData() {
        // On success the data is drawn. On an error code the page is closed with onBackPressed and
        // the server message is shown.
        viewModel.checkoutData.observe(this, Observer { checkoutBean ->
            dismissLoadingDialog()
            if (checkoutBean!!.errorCode == HttpCode.SUCCESS.code) {
                handleData(checkoutBean)
            } else {
                onBackPressed()
                toastShort(checkoutBean.message)
            }
        })

        // Shows the first address flagged as default. If no address is flagged, the receiver line
        // is hidden and an add prompt appears with the plus icon in the top drawable slot.
        viewModel.addressData.observe(this, Observer { addressBean ->
            dismissLoadingDialog()
            if (addressBean!!.errorCode == HttpCode.SUCCESS.code) {
                //过滤默认地址
                val defaultAddresses = addressBean.addresses.filter { it.isIs_default }
                //默认地址非空时
                if (defaultAddresses.isNotEmpty()) {
                    handleAddress(defaultAddresses[0])
                } else {
                    checkout_tv_receiver.visibility = View.GONE
                    checkout_tv_address.text = getString(R.string.click_add_address)
                    checkout_tv_address.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        R.drawable.ic_add,
                        0,
                        0
                    )
                }
            } else {
                toastShort(addressBean.message)
            }
        })

        // On success the whole response is passed to PaymentActivity as JSON, and this page
        // finishes so Back does not return to an order already submitted. On failure the commit
        // button is enabled again.
        viewModel.commitOrderData.observe(this, Observer { paymentData ->
            dismissLoadingDialog()
            if (paymentData!!.errorCode == HttpCode.SUCCESS.code) {
                val bundle = Bundle()
                bundle.putString("paymentInfo", Gson().toJson(paymentData))
                launchActivity(
                    PaymentActivity::class.java,
                    bundle
                )
                finish()
            } else {
                dismissLoadingDialog()
                checkout_tv_commit.isEnabled = true
                toastShort(paymentData.message)
            }
        })
    }

    /**
     * 数据处理
     */
    internal fun handleData(bean: CheckoutBean) {
        // The bean is stored first, so every click listener reads the latest selections.
        checkoutBean = bean

        // The formatted total is appended to the pay-price label text.
        checkout_tv_amount.text = getString(R.string.pay_price) + bean.total_format //合计

        //赠品
        if (!bean.campaigns.isNullOrEmpty()) {
            ll_campaigns.visibility = View.VISIBLE
            rv_campaigns.adapter = ProductCampaignsAdapter(true, bean.campaigns)
        } else
            ll_campaigns.visibility = View.GONE

        //商品列表
        if (bean.products != null) {
            val products = bean.products
            val zones = products.zones
            // Each call builds a new adapter instead of updating the old one. When products is
            // null, the previous list stays on screen.
            productAdapter = CheckoutProductAdapter(zones)
            checkout_product_rv.layoutManager = LinearLayoutManager(this)
            // handleData runs on every update and reuses this RecyclerView. Without this count
            // check, each refresh would stack another 0.5dp divider.
            if (checkout_product_rv.itemDecorationCount == 0) checkout_product_rv.addItemDecoration(
                Decoration(
                    ContextCompat.getColor(
                        this,
                        R.color.line_color_light
                    ), DimensionCompat.dp2px(this, 0.5f)
                )
            )
            checkout_product_rv.adapter = productAdapter
        }
        //费用
        val order_totals = bean.order_totals

        // The price rows are replaced in full on each update.
        priceAdapter = CheckoutPriceAdapter(order_totals)
        checkout_price_rv.layoutManager = LinearLayoutManager(this)
        checkout_price_rv.adapter = priceAdapter

        //收货地址
        if (bean.shipping_address != null) {
            val shipping_address = bean.shipping_address
            handleAddress(shipping_address)
        } else {
            view_shipping_address.visibility = View.GONE
            click_tv_address.visibility = View.VISIBLE
        }
        //发货地址
        if (bean.payment_address != null) {
            val payment_address = bean.payment_address
            handlePayAddress(payment_address)
        } else {
            view_send_address.visibility = View.GONE
            click_tv_address_send.visibility = View.VISIBLE
        }
        //支付方式
        checkout_tv_payment_method.text = bean.payment_method_name
        //快递方式
        checkout_tv_shipping_method.text = bean.shipping_method_name
        //优惠码
        if (bean.coupon.isNotBlank()) {
            checkout_tv_coupon.setText(R.string.is_used)
        } else {
            checkout_tv_coupon.setText(R.string.not_used)
        }
        //有多少张可用
        if (bean.valid_coupons.size == 0) {
            coupon_num.text =
                getString(R.string.coupon) + "(" + getString(R.string.no_coupon) + ")"
        } else {
            coupon_num.text =
                getString(R.string.coupon) + "(" + bean.valid_coupons.size + getString(R.string.enable_coupon) + ")"
        }
        //礼品卡
        if (bean.voucher.isNotBlank()) {
            checkout_tv_gift_card.setText(R.string.is_used)
        } else {
            checkout_tv_gift_card.setText(R.string.not_used)
        }
        // Zero points shows the not-used text. For 150 points, the string "150" fills the
        // placeholder in label_used_reward.
        if (bean.reward == 0) {
            checkout_tv_reward.text = getText(R.string.not_used)
        } else {
            val label_used_reward = getString(R.string.label_used_reward)
            val format = String.format(label_used_reward, bean.reward.toString())
            checkout_tv_reward.text = format
        }
        //备注
        if (bean.comment.isBlank()) {
            checkout_tv_comment.text = getText(R.string.no_message)
        } else {
            checkout_tv_comment.text = bean.comment
        }
    }

    // An address_id of 0 means no address and shows the add prompt. For a real address, the
    // receiver line is the company followed by the masked phone in parentheses. When calling_code
    // is not blank, "+" and the code go before the phone, so "86" gives company then "(+86", the
    // masked number and ")". Without a telephone only the company shows. Any exception falls back
    // to the add prompt.
    private fun handleAddress(bean: AddressBean.AddressesBean) {
        try {
            if (bean.address_id == 0) {
                view_shipping_address.visibility = View.GONE
                click_tv_address.visibility = View.VISIBLE
            } else {
                addressId = bean.address_id
                val receiverText =
                    if (bean.calling_code.isNotBlank())
                        "${bean.company}${if (bean.telephone != null) "(+" + bean.calling_code + FormatUtil.hidePhoneNumber(
                            bean.telephone
                        ) + ")" else ""}"
                    else "${bean.company}${if (bean.telephone != null) "(" + FormatUtil.hidePhoneNumber(
                        bean.telephone
                    ) + ")" else ""}"
                checkout_tv_receiver.text = receiverText
                checkout_tv_address.text = FormatUtil.displayAddress(bean)
                view_shipping_address.visibility = View.VISIBLE
                click_tv_address.visibility = View.GONE
            }
        } catch (e: Exception) {
            view_shipping_address.visibility = View.GONE
            click_tv_address.visibility = View.VISIBLE
        }
    }

    // Mirrors handleAddress but writes into the sending-address views. It also overwrites
    // addressId.
    private fun handlePayAddress(bean: AddressBean.AddressesBean) {
        try {
            if (bean.address_id == 0) {
                view_send_address.visibility = View.GONE
                click_tv_address_send.visibility = View.VISIBLE
            } else {
                addressId = bean.address_id
                val receiverText =
                    if (bean.calling_code.isNotBlank())
                        "${bean.company}${if (bean.telephone != null) "(+" + bean.calling_code + FormatUtil.hidePhoneNumber(
                            bean.telephone
                        ) + ")" else ""}"
                    else "${bean.company}${if (bean.telephone != null) "(" + FormatUtil.hidePhoneNumber(
                        bean.telephone
                    ) + ")" else ""}"
                checkout_tv_receiver_send.text = receiverText
                checkout_tv_address_send.text = FormatUtil.displayAddress(bean)
                view_send_address.visibility = View.VISIBLE
                click_tv_address_send.visibility = View.GONE
            }
        } catch (e: Exception) {
            view_send_address.visibility = View.GONE
            click_tv_address_send.visibility = View.VISIBLE
        }
    }

    // The checks run in order and stop at the first failure with a toast. For payment and
    // shipping, only a non-empty method list is required, not a chosen method.
    private fun commitOrder(seller_zone_id: Int, seller_id: Int) {
        //如果数据为空
        if (checkoutBean == null) {
            toastShort("数据为空")
            return
        }
        if (checkoutBean!!.shipping_address == null) {
            toastShort("未填写地址")
            return
        }
        if (checkoutBean!!.payment_methods.isEmpty()) {
            toastShort("选择支付方式")
            return
        }
        if (checkoutBean!!.shipping_methods.isEmpty()) {
            toastShort("选择快递方式")
            return
        }
        showLoadingDialog()
        // A positive zone id submits by zone. Otherwise the order is submitted by seller_id,
        // matching the rule used for the checkout request.
        if (seller_zone_id > 0) {
            viewModel.commitOrder(seller_zone_id, null)
        } else {
            viewModel.commitOrder(null, seller_id)
        }
        // The button stays disabled while the request is pending, so repeated taps cannot send a
        // second order.
        checkout_tv_commit.isEnabled = false
    }

    // Every sub-screen uses request code 100 and returns the full updated checkout as JSON under
    // "update". Cancelled results and results without extras leave the page unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (null != data && null != data.extras) {
                if (requestCode == 100) {
                    val updateData = data.extras!!.getString("update")
                    val checkoutBean =
                        Gson().fromJson(updateData, CheckoutBean::class.java)
                    handleData(checkoutBean)
                }
            }
        }
    }

    // This override only delegates to the superclass.
    override fun onDestroy() {
        super.onDestroy()
    }
}
