/*
 * Shows the checkout's payment methods in a bottom sheet and asks the server to switch the order
 * to the tapped one. onCreate copies each method's code and title into adapter rows, preselects
 * defaultCode, and may append a footer row. A row tap sends updateCheckout and shows a spinner.
 * The reply on checkoutData either goes to the update callback and closes the sheet, or is shown
 * as a toast.
 */
package com.calratec.customer.ui.payment

import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CheckoutBean
import com.calratec.customer.bean.cloud.PaymentMethodsBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.ui.cart.vm.CommentViewModel
import com.calratec.customer.ui.message.ServiceMessageActivity
import com.calratec.customer.ui.personal.adapter.PaymentSelectAdapter
import com.calratec.customer.utils.toastShort
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.widget.dialog.base.AbstractBottomDialog

class PaymentSelDialog(
    val activity: AbstractActivity,
    val defaultCode: String,
    val paymentMethods: List<CheckoutBean.PaymentMethodsBean>,
    val sellerZoneId: Int?,
    val sellerId: Int?,
    val update: (CheckoutBean)->Unit
) : AbstractBottomDialog(activity) {

    /**
     * Created together with the dialog; its checkoutData carries the replies to the row taps
     * handled below.
     */
    private val viewMode = CommentViewModel()

    override fun onCreate() {
        // Rows are built in the same order as paymentMethods, so a tapped position indexes both
        // lists to the same method.
        val data = arrayListOf<PaymentMethodsBean.PaymentBean>()
        paymentMethods.forEach {
            data.add(PaymentMethodsBean.PaymentBean().apply {
                this.code = it.code
                this.title = it.title
            })
        }
        val paymentAdapter = PaymentSelectAdapter(data, false)
        paymentAdapter.selCode(defaultCode)

        //Add the check payment apply item view
        if (!AppPreferences.getInstance().chequePaymentStatus) {
            val paymentApplyView =
                LayoutInflater.from(activity).inflate(R.layout.item_footer_apply_payment, null)
            paymentApplyView.findViewById<LinearLayout>(R.id.ll_item).setOnClickListener {
                ServiceMessageActivity.start(paymentApplyView.context, true)
            }
            paymentAdapter.addFooterView(paymentApplyView)
        }
        // Nothing is changed locally on tap; the new method takes effect only through the server
        // reply observed below.
        paymentAdapter.setOnItemClickListener { adapter, view, position ->
            viewMode.updateCheckout("payment", paymentMethods[position].code, sellerZoneId, sellerId)
            activity.showLoadingDialog()
        }
        findViewById<RecyclerView>(R.id.rv_payment).run {
            setAdapter(paymentAdapter)
        }
        // Observes with the activity's lifecycle until dismiss(). The spinner is cleared before errorCode is
        // checked, so a failed reply also hides it and leaves the dialog open.
        viewMode.checkoutData
            .observe(activity, Observer { checkout ->
                activity.dismissLoadingDialog()
                if (checkout.errorCode == HttpCode.SUCCESS.code) {
                    update.invoke(checkout)
                    dismiss()
                } else {
                    toastShort(activity, checkout.message)
                }
            })
    }

    override fun setContentLayout(): Int = R.layout.dialog_sel_peyment

    /**
     * The observer is removed once the sheet closes, so a reply that arrives later cannot call
     * update or dismiss again.
     */
    override fun dismiss() {
        super.dismiss()
        viewMode.checkoutData.removeObservers(activity)
    }


}
