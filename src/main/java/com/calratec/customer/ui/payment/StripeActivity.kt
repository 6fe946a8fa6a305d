/*
 * Shows the user's saved Stripe cards and lets them pay an order with one of them. initView first
 * marks the result as cancelled, reads the orderId extra, picks test or live mode from the debug
 * flag and asks the view model for the card list. The list observer refills dataList, which the
 * adapter shares and renders. Tapping a card opens a confirmation dialog whose OK button sends the
 * payment request, and the payment observer then sets the activity result and finishes.
 */
package com.calratec.customer.ui.payment

import android.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.StripeBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.payment.vm.StripeViewModel
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import com.calratec.customer.widget.dialog.StripeAddCardDialog

/**
 * 已绑定的Stripe卡
 * */
class StripeActivity : ArchActivity<StripeViewModel>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_stripe
    }

    val dataList = arrayListOf<StripeBean.CardsBean>()

    private lateinit var stripeAdapter: StripeAdapter
    private lateinit var stripeCardDialog: StripeAddCardDialog

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.stripe_pay)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(R.string.add_new_card)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
            // Needed because the early return below skips creating the dialog when no extras are
            // passed.
            if (::stripeCardDialog.isInitialized) {
                stripeCardDialog.showDialog()
            }
        }

        // Set before anything else so leaving the screen, or arriving without extras, reports a
        // cancel to the caller.
        setResult(RESULT_CANCELED)

        if (intent.extras == null) {
            return
        }

        val orderId = intent.extras!!.getString("orderId")
        // Stripe mode passed to the backend
        val model = if (AppConfig.debug) {
            "test"
        } else {
            "live"
        }

        stripeAdapter = StripeAdapter(dataList)
        findViewById<RecyclerView>(R.id.stripe_rc).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.stripe_rc).adapter = stripeAdapter

        // The response arrives through stripPayList, observed below.
        viewModel.stripListData(model)

        stripeCardDialog = StripeAddCardDialog(this)

        // Both outcomes close the screen: RESULT_OK on success, otherwise the server message is
        // toasted and result code 500 is returned.
        viewModel.stripPayData.observe(this) {
            dismissLoadingDialog()
            if (it == null) {
                throw NullPointerException()
            }
            if (it.errorCode == HttpCode.SUCCESS.code) {
                setResult(RESULT_OK)
                finish()
            } else {
                toastShort(it.message)
                setResult(500)
                finish()
            }
        }

        viewModel.stripPayList.observe(this) {
            if (it == null) {
                throw NullPointerException()
            }
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // Cleared even when the new list is empty, so stale cards never stay on screen.
                dataList.clear()
                if (it.cards.isNotEmpty()) {
                    dataList.addAll(it.cards)
                }
                // The adapter holds this same dataList, so notifying it redraws the refilled rows.
                stripeAdapter.notifyDataSetChanged()
            } else {
                toastShort(it.message)
            }
        }

        // position indexes dataList directly, since it is the list the adapter displays.
        stripeAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = dataList[position]
            val dialog = AlertDialog.Builder(this)
                .setTitle(R.string.text_payment_title)
                .setMessage(String.format(getString(R.string.text_payment_detail), bean.last_four))
                .setNegativeButton(R.string.ok) { dialog, _ ->
                    viewModel.stripPay(orderId!!, bean.stripe_card_id, null, model)
                }
                .setPositiveButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }.create()
            // The user has to choose a button, because tapping outside or pressing back does not
            // close the dialog.
            dialog.setCancelable(false)
            dialog.show()
        }
    }
}
