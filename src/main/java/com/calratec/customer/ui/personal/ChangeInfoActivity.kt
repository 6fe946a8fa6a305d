/*
 * Lets the logged-in user edit their account details and submit them through ChangeInfoViewModel.
 * initView fills the form from the stored login user. It picks a single full-name layout or a
 * first/last-name layout with a region picker, depending on AppConfig.international, and
 * subscribes to two LiveData results. commit checks the fields in order and stops at the first
 * failure, putting the error and focus on that field. When every check passes it sends the values
 * with callingCode and shows a loading dialog, which the observers dismiss. callingCode is set
 * from a fixed domestic value, from the cached settings, or from the region the user picks.
 */
package com.calratec.customer.ui.personal

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer

import com.google.android.material.textfield.TextInputLayout
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.StaticData
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.database.DBHelper
import com.calratec.customer.enums.Global
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.account.RegionSelectActivity
import com.calratec.customer.ui.personal.vm.ChangeInfoViewModel
import com.calratec.customer.utils.FormatUtil
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar

/**
 * 编辑资料
 */
class ChangeInfoActivity : ArchActivity<ChangeInfoViewModel>() {

    /**
     * Calling code sent by commit. It stays null until the domestic branch, configCallingCode or
     * onActivityResult assigns it, and remains null if the settings hold no codes and no region is
     * picked.
     */
    private var callingCode: String? = null

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.account_information)

        // Read from the local database during setup, so the fields below can be prefilled before
        // any user input.
        val accountBean = DBHelper.room.accountDao().getLoginUser()
        // The domestic mode hides the split name and region rows and uses one full-name field,
        // stored as firstName. Other modes show first name, last name and region.
        if (AppConfig.international == Global.DOMESTIC) {
            // 国内
            findViewById<LinearLayoutCompat>(R.id.change_info_ll_name).visibility = View.GONE
            findViewById<LinearLayoutCompat>(R.id.change_info_ll_region).visibility = View.GONE
            findViewById<TextInputLayout>(R.id.change_info_ll_full_name).visibility = View.VISIBLE
            findViewById<AppCompatEditText>(R.id.change_info_et_full_name)
                .setText(accountBean.firstName)
            // Fixed here because the region row is hidden in this mode, so configCallingCode never
            // runs and the picker cannot change it.
            callingCode = "86"
        } else {
            // 国际
            findViewById<LinearLayoutCompat>(R.id.change_info_ll_name).visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.change_info_ll_full_name).visibility = View.GONE
            findViewById<LinearLayoutCompat>(R.id.change_info_ll_region).visibility = View.VISIBLE
            // Either shows the first cached calling code and opens the picker on tap, or turns the
            // region row into a retry action that fetches settings.
            configCallingCode()
            findViewById<AppCompatEditText>(R.id.change_info_et_first_name)
                .setText(accountBean.firstName)
            findViewById<AppCompatEditText>(R.id.change_info_et_last_name)
                .setText(accountBean.lastName)
        }
        // An email already on record is shown but locked. commit still reads the disabled field,
        // so the stored value is resubmitted.
        if (!accountBean.email.isNullOrBlank()) {
            findViewById<AppCompatEditText>(R.id.change_info_et_email).setText(accountBean?.email)
            findViewById<AppCompatEditText>(R.id.change_info_et_email).isEnabled = false
        }
        if (!accountBean.phone.isNullOrBlank()) {
            findViewById<AppCompatEditText>(R.id.change_info_et_telephone).setText(accountBean?.phone)
            findViewById<AppCompatEditText>(R.id.change_info_et_telephone).isEnabled = false
            // Locks the region row together with the stored phone, so the calling code shown stays
            // the cached or default one.
            findViewById<LinearLayoutCompat>(R.id.change_info_ll_region).isClickable = false
        }
        findViewById<Button>(R.id.change_info_btn_ok).setOnClickListener { commit() }
        // observe
        viewModel.changeInfoData.observe(this, Observer {
            dismissLoadingDialog()
            if (it != null) {
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    RxBus.post(RxEvents.LoginSuccess(it))
                    RxBus.post(RxEvents.UpdateCart())
                    toastShort(this@ChangeInfoActivity, it.message)
                    finish()
                } else {
                    toastShort(this@ChangeInfoActivity, it.message)
                }
            } else {
                throw NullPointerException()
            }
        })
        // Response to the retry tap set up in configCallingCode. A successful result is cached in
        // StaticData, and configCallingCode runs again to fill the region text and switch the row
        // to the picker.
        viewModel.settingsBaseData.observe(this, Observer {
            dismissLoadingDialog()
            if (it != null) {
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    StaticData.settingsBaseBean = it
                    configCallingCode()
                } else {
                    toastShort(this@ChangeInfoActivity, it.message)
                }
            } else {
                throw NullPointerException()
            }
        })
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_change_info
    }

    /**
     * Request code 100 matches the launch in configCallingCode. For example, regionName "A" and
     * regionCode "1" display "A (+1)", and callingCode becomes "1".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.extras != null) {
                callingCode = data.extras!!.getString("regionCode")
                val string = data.extras!!.getString("regionName") + " (+" + callingCode + ")"
                findViewById<TextView>(R.id.change_info_tv_region).text = string
            }
        }
    }

    /**
     * Only the first entry of calling_codes becomes the default; the rest are reachable through
     * RegionSelectActivity.
     */
    private fun configCallingCode() {
        if (!StaticData.settingsBaseBean.calling_codes.isNullOrEmpty()) {
            val name = StaticData.settingsBaseBean.calling_codes!![0].name
            callingCode = StaticData.settingsBaseBean.calling_codes!![0].code
            val regionText = "$name (+$callingCode)"
            findViewById<TextView>(R.id.change_info_tv_region).text = regionText
            findViewById<LinearLayoutCompat>(R.id.change_info_ll_region).setOnClickListener {
                launchActivityForResult(RegionSelectActivity::class.java, 100)
            }
        } else {
            // With a null or empty list the region row shows the retry text, and tapping it
            // requests settings and waits for settingsBaseData.
            findViewById<TextView>(R.id.change_info_tv_region).setText(R.string.retry)
            findViewById<LinearLayoutCompat>(R.id.change_info_ll_region).setOnClickListener {
                viewModel.getSettingsBase()
                showLoadingDialog()
            }
        }
    }

    /**
     * commit
     */
    private fun commit() {
        // Checks run in order: name, phone, then email. Only the first failing field gets an error
        // and focus per tap.
        val email = findViewById<AppCompatEditText>(R.id.change_info_et_email).text.toString()
        val phone = findViewById<AppCompatEditText>(R.id.change_info_et_telephone).text.toString()
        var fn: String? = null
        val ln: String?
        if (AppConfig.international == Global.DOMESTIC) {
            fn = findViewById<AppCompatEditText>(R.id.change_info_et_full_name).text.toString()
            ln = null
            // In domestic mode the full name is required and lastName is sent as null.
            if (fn.isBlank()) {
                findViewById<AppCompatEditText>(R.id.change_info_et_full_name).error = getString(R.string.fullname_required)
                findViewById<AppCompatEditText>(R.id.change_info_et_full_name).requestFocus()
                return
            }
        } else {
            ln = findViewById<AppCompatEditText>(R.id.change_info_et_last_name).text.toString()
            fn = findViewById<AppCompatEditText>(R.id.change_info_et_first_name).text.toString()
            if (fn.isBlank()) {
                findViewById<AppCompatEditText>(R.id.change_info_et_first_name).error = getString(R.string.input_first_name)
                findViewById<AppCompatEditText>(R.id.change_info_et_first_name).requestFocus()
                return
            }
            // The last name is required only when the mode equals Global.INTERNATIONAL; any other
            // non-domestic mode accepts a blank one.
            if (AppConfig.international == Global.INTERNATIONAL) {
                if (ln.isNullOrBlank()) {
                    findViewById<AppCompatEditText>(R.id.change_info_et_last_name).error = getString(R.string.input_last_name)
                    findViewById<AppCompatEditText>(R.id.change_info_et_last_name).requestFocus()
                    return
                }
            }
        }
        if (phone.isBlank()) {
            findViewById<AppCompatEditText>(R.id.change_info_et_telephone).error = getString(R.string.phone_required)
            findViewById<AppCompatEditText>(R.id.change_info_et_telephone).requestFocus()
            return
        }
        if (email.isBlank()) {
            findViewById<AppCompatEditText>(R.id.change_info_et_email).error = getString(R.string.email_required)
            findViewById<AppCompatEditText>(R.id.change_info_et_email).requestFocus()
            return
        } else if (!email.isBlank() && !FormatUtil.confirmEmailLegal(email!!)) {
            findViewById<AppCompatEditText>(R.id.change_info_et_email).isEnabled = true
            findViewById<AppCompatEditText>(R.id.change_info_et_email).error = getString(R.string.input_legal_email)
            findViewById<AppCompatEditText>(R.id.change_info_et_email).requestFocus()
            return
        }
        // newsLetter is always sent as 0. The loading dialog shown next is dismissed by the
        // changeInfoData observer.
        viewModel.changeInfo(
            firstName = fn,
            lastName = ln,
            email = email,
            telephone = phone,
            callingCode = callingCode,
            newsLetter = 0
        )
        showLoadingDialog()
    }
}
