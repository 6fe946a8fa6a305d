/*
 * Collects the current, new and confirmation passwords and sends them through
 * ChangePasswordViewModel.changePassword. commit validates the three fields in order, and the
 * changePasswordData observer closes the loading dialog commit opened. On success the observer
 * toasts the server message and finishes; on failure it only toasts the message.
 */
package com.calratec.customer.ui.personal

import android.widget.Button

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer

import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.personal.vm.ChangePasswordViewModel
import com.calratec.customer.utils.FormatUtil
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar

/**
 * 修改密码UI
 */
class ChangePasswordActivity : ArchActivity<ChangePasswordViewModel>() {

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.edit_password)
        findViewById<Button>(R.id.change_password_btn_ok).setOnClickListener { commit() }
        // observe
        viewModel.changePasswordData.observe(this, Observer {
            dismissLoadingDialog()
            if (it != null) {
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    toastShort(this@ChangePasswordActivity, it.message)
                    finish()
                } else {
                    toastShort(this@ChangePasswordActivity, it.message)
                }
            } else {
                throw NullPointerException()
            }
        })
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_change_password
    }

    /**
     * commit
     */
    private fun commit() {
        val oldPassword = findViewById<AppCompatEditText>(R.id.change_password_et_old).text.toString()
        val newPassword = findViewById<AppCompatEditText>(R.id.change_password_et_new).text.toString()
        val confirmPassword = findViewById<AppCompatEditText>(R.id.change_password_et_confirm).text.toString()
        // Each field goes through a blank check and then FormatUtil.confirmPasswordLegal. The
        // first failing field gets the error and focus, and commit returns without a request.
        if (oldPassword.isBlank()) {
            findViewById<AppCompatEditText>(R.id.change_password_et_old).error = getString(R.string.password_required)
            findViewById<AppCompatEditText>(R.id.change_password_et_old).requestFocus()
            return
        } else if (!oldPassword.isBlank() && !FormatUtil.confirmPasswordLegal(oldPassword!!)) {
            // The number 6 is substituted into the password_length_error format string for the
            // message shown.
            findViewById<AppCompatEditText>(R.id.change_password_et_old).error = String.format(getString(R.string.password_length_error), 6)
            findViewById<AppCompatEditText>(R.id.change_password_et_old).requestFocus()
            return
        }
        if (newPassword.isBlank()) {
            findViewById<AppCompatEditText>(R.id.change_password_et_new).error = getString(R.string.password_required)
            findViewById<AppCompatEditText>(R.id.change_password_et_new).requestFocus()
            return
        } else if (!newPassword.isBlank() && !FormatUtil.confirmPasswordLegal(newPassword!!)) {
            findViewById<AppCompatEditText>(R.id.change_password_et_new).error = String.format(getString(R.string.password_length_error), 6)
            findViewById<AppCompatEditText>(R.id.change_password_et_new).requestFocus()
            return
        }
        // The confirmation gets the same two checks. It is not compared with the new password
        // here; both values go to changePassword.
        if (confirmPassword.isBlank()) {
            findViewById<AppCompatEditText>(R.id.change_password_et_confirm).error = getString(R.string.confirm_password_required)
            findViewById<AppCompatEditText>(R.id.change_password_et_confirm).requestFocus()
            return
        } else if (!confirmPassword.isBlank() && !FormatUtil.confirmPasswordLegal(confirmPassword!!)) {
            findViewById<AppCompatEditText>(R.id.change_password_et_confirm).error = String.format(getString(R.string.password_length_error), 6)
            findViewById<AppCompatEditText>(R.id.change_password_et_confirm).requestFocus()
            return
        }
        // Reached only when all three fields pass. The dialog shown next stays until
        // changePasswordData emits.
        viewModel.changePassword(oldPassword = oldPassword, newPassword = newPassword, confirmPassword = confirmPassword)
        showLoadingDialog()
    }
}
