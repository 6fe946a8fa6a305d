/*
 * Shows one order's details, fetched by the id passed in the intent, and offers cancel, pay,
 * review, add-to-cart and chat actions depending on the order's status. initView starts the detail
 * request and listens on RxBus for UpdateOrder events, which refetch the same order. initData
 * attaches LiveData observers to the view model, and each result then renders the order through
 * placeData, opens the payment or cart screen, or closes this screen with RESULT_OK. placeData
 * runs again on every refetch, so it first resets the action controls and then rebuilds the texts
 * and lists from the bean.
 */
package com.calratec.customer.ui.order

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.OrderDetailBean
import com.calratec.customer.bean.cloud.OrderProductsBean
import com.calratec.customer.enums.OrderStatus
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.session.StartChatHelper
import com.calratec.customer.ui.cart.CartActivity
import com.calratec.customer.ui.message.ServiceMessageActivity
import com.calratec.customer.ui.order.adapter.OrderDetailAdapter
import com.calratec.customer.ui.order.adapter.OrderProductAdapter
import com.calratec.customer.ui.order.vm.OrderDetailViewModel
import com.calratec.customer.ui.payment.PaymentActivity
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar

class OrderDetailActivity : ArchActivity<OrderDetailViewModel>() {

    override fun setContentLayout(): Int = R.layout.activity_order_detail

    /**
     * Assigned only in the unpaid and to-be-confirmed branches of placeData, so other statuses
     * leave whatever value a previous render stored.
     */
    private var detail: OrderDetailBean? = null
    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.order_detals)
        // Without extras nothing below runs: no request is made, no observers are attached and the
        // screen stays empty.
        if (intent.extras == null) return
        // Defaults the result to canceled, so the caller only sees RESULT_OK when the pay or
        // cancel success path sets it before finishing.
        setResult(Activity.RESULT_CANCELED)
        // Requires a non-null "id" string in the extras; a missing key throws here because of the
        // non-null assertions.
        val id = intent.extras!!.getString("id")!!

        // The observers are attached later in initData, but LiveData still hands its current value
        // to an observer once the activity becomes active, so the response is not lost.
        viewModel.getDetail(id)
        showLoadingDialog()
        findViewById<TextView>(R.id.order_detail_btn_account_period).setOnClickListener {
            ServiceMessageActivity.start(this,true)
        }
        // Each UpdateOrder event shows the loading dialog again and refetches the same id; the
        // disposable is handed to subscribeEvent.
        val d = RxBus.receive(RxEvents.UpdateOrder::class.java).subscribe {
            showLoadingDialog()
            viewModel.getDetail(id)
        }
        subscribeEvent(d)
        initData()
        Log.i("打印", "订单信息字段 di: " + id)
    }

    private fun initData() {
        // Every detail response dismisses the loading dialog first; only a success code renders
        // the order, otherwise the server message is shown.
        viewModel.detailData.observe(this, Observer {
            Log.i("打印", "订单信息字段 initData: " + Gson().toJson(it))
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // 渲染 UI
                placeData(it)
            } else {
                toastShort(this, it.message)
            }
        })
        // On success the whole pay response is serialized to JSON under "paymentInfo" for
        // PaymentActivity, and this screen finishes with RESULT_OK.
        viewModel.payOrderData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                val bundle = Bundle()
                bundle.putString("paymentInfo", Gson().toJson(it))
                launchActivity(PaymentActivity::class.java, bundle)
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                toastShort(this, it.message)
            }
        })
        // A successful cancel shows the server message and finishes with RESULT_OK so the caller
        // can tell the order changed.
        viewModel.cancelOrderData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // 取消成功
                toastShort(this, it.message)
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                toastShort(this, it.message)
            }
        })
        // A successful reorder opens the cart while this screen stays open underneath.
        viewModel.reorderData.observe(this, Observer {
            dismissLoadingDialog()
            toastShort(this, it.message)
            if (it.errorCode == HttpCode.SUCCESS.code) {
                launchActivity(CartActivity::class.java)
            } else {
                toastShort(this, it.message)
            }
        })
    }

    /**
     * The pay row and all three buttons are hidden first because this runs on every refetch, and a
     * status change must not leave buttons from the previous status visible.
     */
    private fun placeData(bean: OrderDetailBean) {

        val payLayout = findViewById<LinearLayoutCompat>(R.id.order_detail_ll_pay)
        payLayout.visibility = View.GONE
        findViewById<TextView>(R.id.order_detail_btn_review).visibility = View.GONE
        findViewById<TextView>(R.id.order_detail_btn_cancel).visibility = View.GONE
        findViewById<TextView>(R.id.order_detail_btn_pay).visibility = View.GONE
        // For example, an unpaid order whose payment_code is "stripe_card" shows the pay row with
        // cancel and pay, an unpaid order with another payment code shows only cancel, a
        // to-be-confirmed order shows cancel, a completed order shows review, and any other code
        // leaves all of them hidden.
        when (bean.order_status_code) {
            OrderStatus.ONINEUNPAID.code -> {
                findViewById<LinearLayoutCompat>(R.id.order_detail_ll_pay).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_detail_btn_cancel).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_detail_btn_cancel).setOnClickListener {
                    // The first callback runs on confirm and sends the cancel request by order
                    // number; the second, on dismiss, does nothing.
                    XPopup.Builder(this)
                        .asConfirm(getString(R.string.cancel_order), getString(R.string.make_sure_cancel_order), getString(R.string.cancel), getString(R.string.ok), {
                            viewModel.cancelOrder(bean.order_number)
                            showLoadingDialog()
                        }, {

                        }, false)
                        .show()
                }
                // This is a substring test, so any payment code that contains "stripe" enables
                // online payment from this screen.
                if (bean.payment_code.contains("stripe")) {
                    findViewById<TextView>(R.id.order_detail_btn_pay).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.order_detail_btn_pay).setOnClickListener {
                        viewModel.payOrder(bean.order_number)
                        showLoadingDialog()
                    }
                }
                detail = bean

            }
            OrderStatus.TOBECONFIRMED.code -> {
                findViewById<LinearLayoutCompat>(R.id.order_detail_ll_pay).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_detail_btn_cancel).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_detail_btn_cancel).setOnClickListener {
                    XPopup.Builder(this)
                        .asConfirm(getString(R.string.cancel_order), getString(R.string.make_sure_cancel_order), getString(R.string.cancel), getString(R.string.ok), {
                            viewModel.cancelOrder(bean.order_number)
                            showLoadingDialog()
                        }, {

                        }, false)
                        .show()
                }
                detail = bean

            }
            OrderStatus.COMPLETED.code -> {
                findViewById<LinearLayoutCompat>(R.id.order_detail_ll_pay).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_detail_btn_review).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_detail_btn_review).setOnClickListener {
                    launchActivity(ReviewProductActivity::class.java)
                }
            }
            else -> {
                findViewById<LinearLayoutCompat>(R.id.order_detail_ll_pay).visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.tv_status).text = bean.order_status_name
        // Company and telephone are joined with no separator between them.
        findViewById<TextView>(R.id.order_detail_tv_consignee).text = "${bean.shipping_company}${bean.shipping_telephone}"
        findViewById<TextView>(R.id.order_detail_tv_address).text = "${bean.shipping_address_1},${bean.shipping_address_2},${bean.shipping_city},${bean.shipping_zone},${bean.shipping_country}, (${bean.shipping_postcode})"

        findViewById<TextView>(R.id.order_detail_tv_send_consignee).text = "${bean.payment_company}${bean.payment_telephone}"
        findViewById<TextView>(R.id.order_detail_tv_send_address).text = "${bean.payment_address_1},${bean.payment_address_2},${bean.payment_city},${bean.payment_zone},${bean.payment_country}, (${bean.payment_postcode})"

        findViewById<TextView>(R.id.tv_seller_zone_name).text = bean.store_name

        // Flattens order_products, then each entry's sellers, then their products, in that order;
        // for example, sellers with 2 and 3 products give 5 rows, and adapter positions index into
        // this flat list.
        val productData = arrayListOf<OrderProductsBean.SellersBean.ProductsBean>()
        bean.order_products.forEach {
            it.sellers.forEach {
                productData.addAll(it.products)
            }
        }
        // 显示商品
        findViewById<RecyclerView>(R.id.order_detail_product).adapter = OrderProductAdapter(productData,bean.seller_zone_id != 0).apply {
            this.setOrderStatus(bean.order_status_code)
            // A child click adds that row's product to the cart, using its product_id and its
            // ordered quantity as a string.
            this.setOnItemChildClickListener { adapter, view, position ->
                viewModel.addCart(productData.get(position).product_id.toLong(),productData.get(position).quantity.toString())
                showLoadingDialog()
            }
        }
        findViewById<TextView>(R.id.tv_connect_service).setOnClickListener {
            // With no seller zone, the chat opens with the first seller of the first product
            // group, falling back to 0 if that id is null; otherwise it opens with the zone id.
            if (bean.seller_zone_id == 0){
                StartChatHelper.startP2PMessage(bean.order_products.first()?.sellers?.first()?.seller_id ?: 0,0,this)
            }else{
                StartChatHelper.startP2PMessage(0,bean.seller_zone_id,this)
            }
        }
        // 订单信息
        val orderInfoList = ArrayList<OrderDetailBean.OrderInfo>()
        // Each row pairs a localized label ending in a colon with its value; the remark value is
        // indented with leading spaces.
        orderInfoList.add(OrderDetailBean.OrderInfo("${getString(R.string.order_no)}:", "${bean.order_number}"))
        orderInfoList.add(OrderDetailBean.OrderInfo("${getString(R.string.order_date)}:", "${bean.date_added}"))
        orderInfoList.add(OrderDetailBean.OrderInfo("${getString(R.string.pay_method)}:", "${bean.payment_method}"))
        orderInfoList.add(OrderDetailBean.OrderInfo("${getString(R.string.shipping_method)}:", "${bean.shipping_method}"))
        orderInfoList.add(OrderDetailBean.OrderInfo("${getString(R.string.remarks)}:", "        ${bean.comment}"))
        findViewById<RecyclerView>(R.id.order_detail_rv).adapter = OrderDetailAdapter(orderInfoList)
        // 显示 金额
        findViewById<RecyclerView>(R.id.order_detail_total).adapter = OrderDetailAdapter(bean.totals)
        // 历史
        findViewById<RecyclerView>(R.id.order_detail_history).adapter = OrderDetailAdapter(bean.histories)

    }

}
