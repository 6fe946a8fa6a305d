/*
 * Lists the user's payment methods and lets them choose a default one. At start it requests the
 * list through the view model, and its observer swaps in the returned methods and passes the
 * stored default code to the adapter. Tapping a row sends that row's code to setDefaultPayment,
 * and the change observer passes the code from the response to the adapter. A loading dialog is
 * shown before each request and dismissed in both observers, whether or not the call succeeded.
 */
package com.calratec.customer.ui.personal

import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.PaymentMethodsBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.message.ServiceMessageActivity
import com.calratec.customer.ui.payment.vm.PaymentViewModel
import com.calratec.customer.ui.personal.adapter.PaymentSelectAdapter
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.widget.TitleToolbar

class PaymentChangeActivity : ArchActivity<PaymentViewModel>() {
    /**
     * This instance is the one handed to the adapter, so it is refilled in place with clear and
     * addAll and never reassigned.
     */
    private val data = ArrayList<PaymentMethodsBean.PaymentBean>()
    private val adapter = PaymentSelectAdapter(data)
    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(getString(R.string.pay_method))
        findViewById<RecyclerView>(R.id.rv_payment).adapter = adapter
        // Offer the cheque payment application only while it is not enabled yet
        if (!AppPreferences.instance.chequePaymentStatus) {
            findViewById<LinearLayout>(R.id.ll_apply_cheque_payment).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_apply_cheque_payment).setOnClickListener { ServiceMessageActivity.start(this,true) }
        }
    }

    override fun listener() {
        adapter.setOnItemClickListener { _, _, position ->
            showLoadingDialog()
            // The tapped position indexes data directly, so the code sent is that of the row just
            // tapped.
            viewModel.setDefaultPayment(data[position].code)
        }
    }

    override fun liveData() {
        viewModel.getPaymentList()
        showLoadingDialog()
        viewModel.paymentMethodsData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                data.clear()
                data.addAll(it.payment_methods)
                adapter.notifyDataSetChanged()
                // Called after the list refresh, so the selection is applied to the newly loaded
                // rows.
                adapter.selCode(AppPreferences.instance.defaultPaymentCode)
            }
        })
        viewModel.paymentChangeData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // On success the adapter gets the code from the server's response, not the tapped
                // one; on failure the selection is left unchanged.
                adapter.selCode(it.payment_method)
            }
        })
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_peyment_change
    }
}
