/*
 * Takes a gift card code for one seller and applies it to the checkout by sending it under the key
 * "voucher_code" through CommentViewModel.updateCheckout. The seller ids come from the intent
 * extras. On a successful response the updated CheckoutBean goes back as JSON under "update" with
 * RESULT_OK.
 */
package com.calratec.customer.ui.cart

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CheckoutBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.cart.vm.CommentViewModel
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import kotlinx.android.synthetic.main.activity_gift_card.*

/**
 * 购物车中填写 giftcard 的code
 *
 * */
class GiftCardActivity : ArchActivity<CommentViewModel>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_gift_card
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.gift_card)

        // With no extras, neither the button listener nor the observer is registered.
        if (intent.extras == null) {
            return
        }

        val sellerZoneId = intent.getExtras()!!.getInt("seller_zone_id")
        val sellerId = intent.getExtras()!!.getInt("seller_id")

        this.gift_card_btn_ok.setOnClickListener {
            val voucherCode = this.gift_card_et_code.getText().toString()
            // A blank code gets a field error and focus instead of a request; a non-blank one also
            // shows the loading dialog that the observer dismisses.
            if (voucherCode.isNotBlank()) {
                this.viewModel.updateCheckout("voucher_code", voucherCode, sellerZoneId, sellerId)
                showLoadingDialog()
            } else {
                this.gift_card_et_code.setError(getString(R.string.input_gift_card))
                this.gift_card_et_code.requestFocus()
            }
        }

        this.viewModel.checkoutData.observe(this, Observer<CheckoutBean> {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                val intent = Intent()
                intent.putExtras(Bundle().apply {
                    putString("update", Gson().toJson(it))
                })
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                // Any failure shows the fixed unusable-card message, not the server's own text.
                toastShort(this, R.string.gift_cart_unuseable)
            }
        })
    }

}
