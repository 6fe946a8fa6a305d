/*
 * Full-screen list for choosing a payment method, fed by intent extras, that returns the server's
 * updated checkout. initView reads the current code, a JSON array of methods and the seller ids,
 * then fills SelectPaymentAdapter. It wires taps on a row's pay_check_btn to updateCheckout. The
 * checkoutData observer then either returns the checkout as JSON under "update" with RESULT_OK and
 * finishes, or toasts the error and stays open.
 */
package com.calratec.customer.ui.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.CheckoutBean
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.cart.vm.CommentViewModel
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import com.calratec.customer.widget.decoration.Decoration

class SelectPaymentActivity : ArchActivity<CommentViewModel>() {

    private lateinit var adapter : SelectPaymentAdapter
    /**
     * Holds the parsed methods; the adapter is given this same list, so its positions follow the
     * order of the JSON array.
     */
    private val paymentList : ArrayList<CheckoutBean.PaymentMethodsBean> = arrayListOf()

    override fun setContentLayout(): Int = R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.pay_method)
        // Without extras the screen shows only the titled toolbar: the list gets no adapter and no
        // observer is registered.
        if (intent.extras == null){
            return
        }
        val paymentCode = intent.extras!!.getString("paymentCode")
        val paymentArray = intent.extras!!.getString("payment")
        // Bundle.getInt yields 0 for a missing key, so absent ids reach updateCheckout as 0 rather
        // than null.
        val sellerZoneId = intent.extras!!.getInt("seller_zone_id")
        val sellerId = intent.extras!!.getInt("seller_id")
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // PaymentMethodsBean objects instead of untyped maps.
        val dataType = object : TypeToken<List<CheckoutBean.PaymentMethodsBean>>(){}.type
        val dataList : List<CheckoutBean.PaymentMethodsBean> = Gson().fromJson(paymentArray, dataType)
        paymentList.addAll(dataList)
        adapter = SelectPaymentAdapter(paymentList)
        adapter.setDefaultPayment(paymentCode!!)
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter
        findViewById<RecyclerView>(R.id.common_rv).addItemDecoration( Decoration(ContextCompat.getColor(this , R.color.line_color_light) , DimensionCompat.dp2px(this , 0.5f)))


        adapter.setOnItemChildClickListener { indexAdapter, view, position ->
            val data : CheckoutBean.PaymentMethodsBean = indexAdapter.getItem(position) as CheckoutBean.PaymentMethodsBean
            when(view.id){
                R.id.pay_check_btn -> {
                    // The adapter has already moved its checkmark to this row before this listener
                    // runs; only the server reply decides whether the screen closes.
                    viewModel.updateCheckout("payment" , data.code , sellerZoneId , sellerId)
                    showLoadingDialog()
                }
            }
        }


        viewModel.checkoutData
                .observe(this , Observer {
                    dismissLoadingDialog()
                    if ( it!!.errorCode == HttpCode.SUCCESS.code){
                        val intentBack = Intent()
                        val bundle = Bundle()
                        // The whole checkout reply is serialized, so the caller can rebuild it
                        // with Gson from the "update" extra.
                        bundle.putString("update" , Gson().toJson(it))
                        intentBack.putExtras(bundle)
                        setResult(Activity.RESULT_OK , intentBack)
                        finish()
                    }else{
                        toastShort(this , it.message)
                    }
                })


    }


}
