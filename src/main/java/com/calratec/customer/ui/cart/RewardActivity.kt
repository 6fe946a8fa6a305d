/*
 * Lets the user spend reward points for one seller by sending the entered value under the key
 * "reward" through CommentViewModel.updateCheckout. The point figures and seller ids arrive as
 * intent extras. A successful response goes back to the caller as the CheckoutBean in JSON under
 * "update" with RESULT_OK.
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
import kotlinx.android.synthetic.main.activity_reward.*

/**
 * 购物车中填写积分
 *
 * */
class RewardActivity : ArchActivity<CommentViewModel>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_reward
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.rewards)

        if (intent.extras == null) {
            return
        }

        // getInt returns 0 for a missing key, so absent figures display as 0.
        val max = intent.getExtras()!!.getInt("max")
        val valid = intent.getExtras()!!.getInt("valid")
        val sellerZoneId = intent.getExtras()!!.getInt("seller_zone_id")
        val sellerId = intent.getExtras()!!.getInt("seller_id")

        // For valid 120 and max 50, this reads the total_reward label, 120, a comma, then the
        // valid_score label and 50.
        val content = "${getString(R.string.total_reward)}$valid, ${getString(R.string.valid_score)}$max"
        this.reward_tv_total.setText(content)

        this.reward_btn_ok.setOnClickListener {
            val reward = this.reward_et_score.getText().toString()
            if (reward.isNotBlank()) {
                // The typed text is passed on as a string, without being parsed or checked against
                // max.
                this.viewModel.updateCheckout("reward", reward, sellerZoneId, sellerId)
            } else {
                this.reward_et_score.setError(getString(R.string.input_points))
                this.reward_et_score.requestFocus()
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
                // On failure the screen stays open and shows the server message.
                toastShort(this, it.message)
            }
        })
    }

}
