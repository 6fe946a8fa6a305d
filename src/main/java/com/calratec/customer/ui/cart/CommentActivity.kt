/*
 * Lets the user write an order comment for one seller and sends it to the checkout through
 * CommentViewModel.updateCheckout under the key "comment". The seller ids and any earlier comment
 * come from the intent extras. The observer on checkoutData closes the screen on success and hands
 * back the returned CheckoutBean as JSON under "update" with RESULT_OK.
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
import kotlinx.android.synthetic.main.activity_comment.*

/**
 * 购物车中填写留言
 *
 * */
class CommentActivity : ArchActivity<CommentViewModel>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_comment
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.order_comment)
        //软键盘 换行
        this.comment_et.setSingleLine(false)
        this.comment_et.setHorizontallyScrolling(false)

        // Without extras, the button and the observer are never set up, so the screen only shows
        // an empty field.
        if (intent.extras == null) {
            return
        }

        val oldValue = intent.extras!!.getString("comment", "")
        // getInt gives 0 when a key is missing.
        val sellerZoneId = intent.getExtras()!!.getInt("seller_zone_id")
        val sellerId = intent.getExtras()!!.getInt("seller_id")

        if (oldValue.isNotBlank()) {
            this.comment_et.setText(oldValue)
        }

        this.comment_btn_ok.setOnClickListener {
            val comment = this.comment_et.getText().toString()
            // Text made only of whitespace counts as blank and shows an error on the field instead
            // of being sent.
            if (comment.isNotBlank()) {
                this.viewModel.updateCheckout("comment", comment, sellerZoneId, sellerId)
                showLoadingDialog()
            } else {
                this.comment_et.setError(getString(R.string.input_comment))
                this.comment_et.requestFocus()
            }
        }

        this.viewModel.checkoutData.observe(this, Observer<CheckoutBean> {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                toastShort(this, R.string.commit_success)
                val intent = Intent()
                intent.putExtras(Bundle().apply {
                    putString("update", Gson().toJson(it))
                })
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                toastShort(this, it.message)
            }
        })
    }

}
