/*
 * Lets the customer request a return for one order product. The product id and maximum quantity
 * arrive as intent extras, the phone field is pre-filled from the logged-in account, and a stepper
 * keeps the quantity between 1 and that maximum. The reason is picked in ReturnReasonActivity
 * under request code 100, and its JSON result is parsed back in onActivityResult. saveReturn
 * checks the input, calls viewModel.createReturn and shows a loading dialog. The returnData
 * observer closes the dialog, then either finishes the screen or shows the error.
 */
package com.calratec.customer.ui.order

import android.content.Intent
import android.widget.Button
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.ReturnReasonBean
import com.calratec.customer.database.DBHelper
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.order.vm.ApplyReturnViewModel
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar

class ApplyReturnActivity : ArchActivity<ApplyReturnViewModel>() {

    /**
     * Order product id sent with the return request; it stays 0 when no extras arrive.
     */
    private var orderProductId = 0

    /**
     * Upper bound for the stepper and the starting quantity.
     */
    private var maxQuantity = 0

    /**
     * Stays null until a reason comes back from ReturnReasonActivity; saveReturn refuses to submit
     * while it is null.
     */
    private var reasonId: Int? = null

    override fun setContentLayout(): Int {
        return R.layout.activity_apply_return
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        this.findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.apply_return)
        // Without extras, initView returns before any listener or observer is set, so no button on
        // the screen does anything.
        if (intent.extras == null) {
            return
        }
        orderProductId = intent.extras!!.getInt("orderProductId")
        maxQuantity = intent.extras!!.getInt("quantity")
        val account = DBHelper.room.accountDao().getLoginUser()
        findViewById<AppCompatEditText>(R.id.apply_return_et_phone).setText(account.phone)
        findViewById<TextView>(R.id.apply_return_tv_minus).setOnClickListener { editQuantity(false) }
        findViewById<TextView>(R.id.apply_return_tv_plus).setOnClickListener { editQuantity(true) }
        // The quantity starts at the maximum, so the whole quantity is returned unless the user
        // lowers it.
        findViewById<TextView>(R.id.apply_return_tv_quantity).text = maxQuantity.toString()
        findViewById<LinearLayoutCompat>(R.id.apply_return_ll_reason).setOnClickListener {
            launchActivityForResult(ReturnReasonActivity::class.java,100)
        }
        findViewById<Button>(R.id.apply_return_btn_save).setOnClickListener {
            saveReturn()
        }

        // On failure the screen stays open with the user's input, so the user can submit again.
        viewModel.returnData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                toastShort(this, R.string.commit_success)
                finish()
            } else {
                toastShort(this, it.message)
            }
        })
    }

    /**
     * The displayed text is the only record of the quantity. With a maximum of 3: plus at 3 stays
     * at 3, and minus at 1 stays at 1. With a maximum of 0, both buttons leave 0.
     */
    private fun editQuantity(isPlus: Boolean) {
        var quantity = findViewById<TextView>(R.id.apply_return_tv_quantity).text.toString().toInt()
        if (isPlus) {
            if (quantity < maxQuantity) {
                quantity++
            }
        } else {
            if (quantity > 1) {
                quantity--
            }
        }
        findViewById<TextView>(R.id.apply_return_tv_quantity).text = quantity.toString()
    }

    private fun saveReturn() {
        val phone = findViewById<AppCompatEditText>(R.id.apply_return_et_phone).text.toString()
        // The received switch is sent to the server as 1 or 0.
        val isReceived = if (findViewById<Switch>(R.id.apply_return_switch).isChecked) {
            1
        } else {
            0
        }
        val quantity = findViewById<TextView>(R.id.apply_return_tv_quantity).text.toString().toInt()
        val desc = findViewById<AppCompatEditText>(R.id.apply_return_et_desc).text.toString()

        // The phone is checked before the reason, so a blank phone shows its error first.
        if (phone.isBlank()) {
            findViewById<AppCompatEditText>(R.id.apply_return_et_phone).error =
                    getString(R.string.phone_required)
            findViewById<AppCompatEditText>(R.id.apply_return_et_phone).requestFocus()
            return
        }

        if (reasonId == null){
            toastShort(this,R.string.please_select_return_reason)
            return
        }

        // reasonId cannot be null here because of the check above.
        viewModel.createReturn(orderProductId, phone, isReceived, quantity, reasonId!!, desc)
        showLoadingDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked, so any returned data with extras sets the reason.
        if (requestCode == 100) {
            if (data != null && data.extras != null){
                val reasonString = data.extras!!.getString("result")
                // Reads the JSON that ReturnReasonActivity stores under "result".
                val reason = Gson().fromJson(reasonString,ReturnReasonBean.ReasonsBean::class.java)
                findViewById<TextView>(R.id.apply_return_tv_reason).text = reason.name
                reasonId = reason.return_reason_id
            }
        }
    }
}
