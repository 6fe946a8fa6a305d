/*
 * Bottom-sheet version of shipping selection that stays on the calling activity instead of opening
 * a new screen. onCreate marks defaultCode in the list. A row click sends that method's code
 * through the dialog's own CommentViewModel while the activity shows a loading dialog. A
 * successful checkout response is passed to the update callback and the dialog closes; a failure
 * leaves it open and shows a toast.
 */
package com.calratec.customer.ui.cart

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CheckoutBean
import com.calratec.customer.bean.cloud.ShippingMethodsBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.ui.cart.adapter.ShippingSelectAdapter
import com.calratec.customer.ui.cart.vm.CommentViewModel
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.dialog.base.AbstractBottomDialog

class ShippingSelDialog(val activity: AbstractActivity, val defaultCode: String, val shippingMethods: List<ShippingMethodsBean>, val sellerZoneId: Int?, val sellerId: Int?, val update: (CheckoutBean) -> Unit) : AbstractBottomDialog(activity) {

    /**
     * It is created directly rather than taken from the activity, so each dialog has its own
     * checkoutData stream.
     */
    private val viewMode = CommentViewModel()

    override fun setContentLayout(): Int {
        return R.layout.dialog_sel_peyment
    }

    override fun onCreate() {
        val adapter = ShippingSelectAdapter(shippingMethods, false)
        adapter.selCode(defaultCode)
        adapter.setOnItemClickListener { adapter, view, position ->
            viewMode.updateCheckout("shipping", shippingMethods[position].code!!, sellerZoneId, sellerId)
            activity.showLoadingDialog()
        }

        findViewById<RecyclerView>(R.id.rv_payment).adapter = adapter

        // The activity is the lifecycle owner, so this observer is removed in dismiss().
        viewMode.checkoutData.observe(activity, Observer {
            activity.dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                update(it)
                dismiss()
            } else {
                toastShort(activity, it.message)
            }
        })
    }

    override fun dismiss() {
        super.dismiss()
        viewMode.checkoutData.removeObservers(activity)
    }
}
