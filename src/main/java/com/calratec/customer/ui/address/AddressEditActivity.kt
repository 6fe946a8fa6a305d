/*
 * Screen for creating or editing a customer address. Launched with an "address" extra holding an
 * AddressesBean as JSON, it fills the form, switches to edit mode and may show the delete button;
 * launched without extras, it starts empty in create mode. The calling code comes from
 * RegionSelectActivity (request code 100), and country and zone come from a RegionDialog that is
 * fed by region data fetched on first use. Saving checks the required fields in a fixed order and
 * then asks the view model to update or create. The LiveData observers in initData handle each
 * reply, setting RESULT_OK and finishing on success, which the companion start helpers turn into a
 * callback.
 */
package com.calratec.customer.ui.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat

import com.google.gson.Gson
import com.calratec.customer.R
import com.calratec.customer.StaticData
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.AddressBean
import com.calratec.customer.bean.cloud.RegionBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.account.RegionSelectActivity
import com.calratec.customer.utils.LogUtil
import com.calratec.customer.utils.textChangeColor
import com.calratec.customer.utils.toastShort
import com.calratec.customer.utils.activityResult.ActivityResultTools
import com.calratec.customer.widget.TitleToolbar
import com.calratec.customer.widget.dialog.RegionDialog

class AddressEditActivity : ArchActivity<AddressViewModel>() {
    /**
     * Calling code sent on save. configCallingCode first sets it to the first settings entry, edit
     * mode then replaces it with the matching entry, and a RegionSelectActivity result can
     * override it again.
     */
    private var callingCode: String? = null
    /**
     * Cached region tree. While it is null, tapping the area row fetches regions instead of
     * opening the dialog.
     */
    private var regionBean: RegionBean? = null
    /**
     * Both countryId and zoneId must be non-null for saveAddress to send a request; they come from
     * the edited bean or from the dialog selection.
     */
    private var countryId: Int? = null
    private var zoneId: Int? = null
    private var conty: String? = null
    private var city: String? = null
    /**
     * Set only in edit mode, where updateAddress dereferences it with !!.
     */
    private var addressId: Int? = null
    private var editMode: Boolean = false

    private lateinit var regionDialog: RegionDialog

    /**
     * Marks a label as required by prefixing "*" and colouring that asterisk with bg_red, so
     * "City" becomes "*City". Each call adds another prefix, so it is applied once per label in
     * initView.
     */
    private fun haveTextPrompt(tv: TextView) {
        val ss = arrayOf("*")
        tv.text = "*${tv.text}"
        textChangeColor(tv, ss, resources.getColor(R.color.bg_red))
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.edit)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(R.string.save)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuColor(resources.getColor(R.color.yellow_3f))
        // RESULT_CANCELED is set up front so leaving by back never fires the caller's success
        // callback; only the success observers replace it.
        setResult(Activity.RESULT_CANCELED)
        // Runs before the extras are read so that, in edit mode, the address's own calling code
        // can overwrite this default.
        configCallingCode()
        haveTextPrompt(findViewById(R.id.tv_address_name))
        haveTextPrompt(findViewById(R.id.tv_address_edit_telephone))
        haveTextPrompt(findViewById(R.id.tv_address_edit_postcode))
        haveTextPrompt(findViewById(R.id.tv_address_edit_company_name))
        haveTextPrompt(findViewById(R.id.tv_address_edit_region_title))
        haveTextPrompt(findViewById(R.id.tv_address_edit_city))
        haveTextPrompt(findViewById(R.id.tv_address_edit_add1))
        // Extras are present only when the first companion start overload was used, which makes
        // this the edit path.
        if (intent.extras != null) {
            val value = intent.extras!!.getString("address")
            val bean = Gson().fromJson(value, AddressBean.AddressesBean::class.java)
            findViewById<EditText>(R.id.address_edit_et_first_name).setText(bean.firstname)
            val regionName = "${bean.country_name} ${bean.zone_name}"
            findViewById<TextView>(R.id.address_edit_tv_region).text = regionName
            countryId = bean.country_id
            zoneId = bean.zone_id
            // filter plus map is used only for its side effects. When no entry matches, the
            // default from configCallingCode stays; when several match, the last one wins.
            StaticData.settingsBaseBean.calling_codes?.let { list ->
                list.filter {
                    it.code == bean.calling_code
                }.map {
                    val callingName = it.name
                    callingCode = it.code
                    val csl = "$callingName (+${callingCode})"
                    findViewById<TextView>(R.id.address_edit_tv_region_code).text = csl
                }
            }
            findViewById<EditText>(R.id.address_edit_et_telephone).setText(bean.telephone)
            findViewById<EditText>(R.id.address_edit_et_postcode).setText(bean.postcode)
            findViewById<EditText>(R.id.address_edit_et_add1).setText(bean.address_1)
            findViewById<EditText>(R.id.address_edit_et_city).setText(bean.city)
            val switch = findViewById<CheckBox>(R.id.address_edit_switch)
            switch.isChecked = bean.isIs_default
            findViewById<EditText>(R.id.address_edit_et_company_name).setText(bean.company)
            findViewById<EditText>(R.id.address_edit_et_green_card).setText(bean.green_card)

            findViewById<EditText>(R.id.address_edit_et_company_name).setText(bean.company)
            findViewById<EditText>(R.id.address_edit_et_company_tax).setText(bean.company_tax_no)
            findViewById<EditText>(R.id.address_edit_et_pec).setText(bean.pec_email)
            findViewById<EditText>(R.id.address_edit_et_company_email).setText(bean.company_email)
            findViewById<EditText>(R.id.address_edit_et_add2).setText(bean.address_2)

            addressId = bean.address_id
            editMode = true
            // The delete button is hidden for the default address and shown for any other.
            if (bean.isIs_default) {
                findViewById<TextView>(R.id.address_edit_tv_delete).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.address_edit_tv_delete).visibility = View.VISIBLE
            }


        } else {
            findViewById<TextView>(R.id.address_edit_tv_delete).visibility = View.GONE
            editMode = false
        }

        findViewById<LinearLayoutCompat>(R.id.address_edit_ll_region_code).setOnClickListener {
            launchActivityForResult(RegionSelectActivity::class.java, 100)
        }
        regionDialog = RegionDialog(this)
        // The dialog returns the chosen levels in order. The label joins their names, each
        // followed by a space, so a country "Italy" and zone "Rome" give "Italy Rome ". With only
        // one level chosen, zoneId becomes null and saveAddress will ask for a region.
        regionDialog.setOnRegionListener {
            val sb = StringBuilder()
            it.forEach {
                sb.append(it.regionName + " ")
            }
            findViewById<TextView>(R.id.address_edit_tv_region).text = sb.toString()
            // The first entry is the country, the second the zone
            try {
                countryId = it.getOrNull(0)?.regionId
                zoneId = it.getOrNull(1)?.regionId
            } catch (e: Exception) {
            }
            LogUtil.d("result", "$countryId\n$zoneId\n")
        }
        // The first tap starts a fetch and shows the loading dialog. The regionData observer then
        // caches the result and opens the dialog. Later taps reuse the cache.
        findViewById<LinearLayoutCompat>(R.id.address_edit_ll_area).setOnClickListener {
            if (regionBean == null) {
                viewModel.getAllRegions(false)
                showLoadingDialog()
            } else {
                regionDialog.showDialog()
            }
        }
        // The reply arrives through the deleteAddressData observer, which closes the loading
        // dialog.
        findViewById<TextView>(R.id.address_edit_tv_delete).setOnClickListener {
            showLoadingDialog()
            viewModel.deleteAddress(addressId, 0)
        }
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
            saveAddress()
        }
        // Registers the observers after all views and listeners are set up.
        initData()
    }

    /**
     * Each observer first dismisses the loading dialog, since every request path shows it. A null
     * value throws. A reply is treated as success only when errorCode equals
     * HttpCode.SUCCESS.code; otherwise the server message is toasted.
     */
    private fun initData() {
        viewModel.regionData.observe(this, {
            dismissLoadingDialog()
            if (it == null) {
                throw NullPointerException()
            } else {
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    handleRegionData(it)
                } else {
                    toastShort(this, it.message)
                }
            }
        })
        // Success here reports RESULT_OK to the caller and closes the screen.
        viewModel.createAddressData.observe(this, {
            dismissLoadingDialog()
            if (it == null) {
                throw NullPointerException()
            } else {
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    toastShort(this, it.message)
                }
            }
        })
        // Stores the settings globally in StaticData, then lets configCallingCode redraw the
        // default code and restore the selector listener.
        viewModel.settingsBaseData.observe(this, {
            dismissLoadingDialog()
            if (it == null) {
                throw NullPointerException()
            } else {
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    StaticData.settingsBaseBean = it
                    configCallingCode()
                } else {
                    toastShort(this, it.message)
                }
            }
        })
        // On success the server message is toasted before finishing, unlike the create observer.
        viewModel.deleteAddressData.observe(this, {
            dismissLoadingDialog()
            if (it == null) {
                throw NullPointerException()
            } else {
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    toastShort(this, it.message)
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    toastShort(this, it.message)
                }
            }
        })
    }

    /**
     * Request code 100 must match the launches in initView and configCallingCode. For a result
     * with regionName "Italy" and regionCode "39", the row reads "Italy (+39)". A missing extra
     * appears as "null" through the string template.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null && data.extras != null) {
                callingCode = data.extras!!.getString("regionCode")
                val name = data.extras!!.getString("regionName")
                val sl = "$name (+${callingCode})"
                findViewById<TextView>(R.id.address_edit_tv_region_code).text = sl
            }
        }
    }

    /**
     * With calling codes loaded, the first entry becomes the default and the row opens the
     * selector. Without them, the row shows retry and tapping it reloads the settings, whose
     * observer calls back into this method.
     */
    private fun configCallingCode() {
        if (!StaticData.settingsBaseBean.calling_codes.isNullOrEmpty()) {
            val callingName = StaticData.settingsBaseBean.calling_codes[0].name
            callingCode = StaticData.settingsBaseBean.calling_codes[0].code
            val sl = "$callingName (+${callingCode})"
            findViewById<TextView>(R.id.address_edit_tv_region_code).text = sl
            findViewById<LinearLayoutCompat>(R.id.address_edit_ll_region_code).setOnClickListener {
                launchActivityForResult(RegionSelectActivity::class.java, 100)
            }
        } else {
            // No calling codes loaded yet: let the user reload the settings
            findViewById<TextView>(R.id.address_edit_tv_region_code).setText(R.string.retry)
            findViewById<LinearLayoutCompat>(R.id.address_edit_ll_region_code).setOnClickListener {
                viewModel.getSettingsBase()
                showLoadingDialog()
            }
        }
    }


    /**
     * Caches the tree so later taps on the area row skip the network and open the dialog directly.
     */
    private fun handleRegionData(bean: RegionBean) {
        this.regionBean = bean
        regionDialog.setData(bean)
        regionDialog.showDialog()
    }


    /**
     * Reads every field, then checks the required ones in the order they appear on screen. The
     * first failure shows an error on its field, focuses it and returns. The green card, second
     * address line, company tax, PEC and company email are sent as they are, even when empty.
     */
    private fun saveAddress() {
        val firstName = findViewById<EditText>(R.id.address_edit_et_first_name).text.toString()
        val telephone = findViewById<EditText>(R.id.address_edit_et_telephone).text.toString()
        val postcode = findViewById<EditText>(R.id.address_edit_et_postcode).text.toString()
        val cpr = findViewById<EditText>(R.id.address_edit_et_green_card).text.toString()
        val companyName = findViewById<EditText>(R.id.address_edit_et_company_name).text.toString()
        val companyTax = findViewById<EditText>(R.id.address_edit_et_company_tax).text.toString()
        val pec = findViewById<EditText>(R.id.address_edit_et_pec).text.toString()
        val eMail = findViewById<EditText>(R.id.address_edit_et_company_email).text.toString()
        val address1 = findViewById<EditText>(R.id.address_edit_et_add1).text.toString()
        val address2 = findViewById<EditText>(R.id.address_edit_et_add2).text.toString()
        val cityName = findViewById<EditText>(R.id.address_edit_et_city).text.toString()
        val isDefault = findViewById<CheckBox>(R.id.address_edit_switch).isChecked
        // The checkbox state is sent as 1 for default and 0 otherwise.
        var default = 0
        if (isDefault) {
            default = 1
        }


        when {
            firstName.isBlank() -> {
                findViewById<EditText>(R.id.address_edit_et_first_name).error =
                    getString(R.string.input_first_name)
                findViewById<EditText>(R.id.address_edit_et_first_name).requestFocus()
                return
            }
            telephone.isBlank() -> {
                findViewById<EditText>(R.id.address_edit_et_telephone).error =
                    getString(R.string.input_telephone)
                findViewById<EditText>(R.id.address_edit_et_telephone).requestFocus()
                return
            }

            postcode.isBlank() -> {
                findViewById<EditText>(R.id.address_edit_et_postcode).error =
                    getString(R.string.input_postcode)
                findViewById<EditText>(R.id.address_edit_et_postcode).requestFocus()
                return
            }
            companyName.isBlank() -> {
                findViewById<EditText>(R.id.address_edit_et_company_name).error =
                    getString(R.string.input_company_name)
                findViewById<EditText>(R.id.address_edit_et_company_name).requestFocus()
                return
            }
            // A missing region only shows a toast. Because when stops at its first matching
            // branch, no request is sent in this case either.
            zoneId == null || countryId == null -> toastShort(
                this, R.string.please_select_region
            )
            cityName.isBlank() -> {
                findViewById<EditText>(R.id.address_edit_et_city).error =
                    getString(R.string.input_city)
                findViewById<EditText>(R.id.address_edit_et_city).requestFocus()
                return
            }
            address1.isBlank() -> {
                findViewById<EditText>(R.id.address_edit_et_add1).error =
                    getString(R.string.input_address)
                findViewById<EditText>(R.id.address_edit_et_add1).requestFocus()
                return
            }
            else -> {
                // Edit mode guarantees addressId was taken from the bean.
                if (editMode) {
                    viewModel.updateAddress(
                        addressId!!, firstName, "111",
                        telephone, callingCode,
                        address1, address2, postcode,
                        cityName, zoneId!!, countryId!!,
                        conty, eMail, companyTax, cpr, pec,
                        companyName, null, default
                    )
                    showLoadingDialog()

                } else {
                    viewModel.createAddress(
                        firstName, "111",
                        telephone, callingCode,
                        address1, address2, postcode,
                        cityName, zoneId!!, countryId!!,
                        conty, eMail, companyTax, cpr, pec,
                        companyName, null, default
                    )
                    showLoadingDialog()
                }
            }
        }
    }


    override fun setContentLayout(): Int {
        return R.layout.activtiy_address_edit
    }


    /**
     * Both overloads launch through ActivityResultTools with request code 100 and call result only
     * on RESULT_OK, which is set after a successful save or delete.
     */
    companion object {
        fun start(
            activity: AppCompatActivity,
            addressData: AddressBean.AddressesBean, result: () -> Unit
        ) {
            val intent = Intent(activity, AddressEditActivity::class.java)
            val bundle = Bundle()
            // Stored under "address", the key initView reads and turns back into an AddressesBean
            // with Gson.
            bundle.putString("address", Gson().toJson(addressData))
            intent.putExtras(bundle)
            ActivityResultTools(activity)
                .startForResult(intent, 100) { requestCode, resultCode, data ->
                    if (resultCode == Activity.RESULT_OK) {
                        result()
                    }
                }
        }

        fun start(
            activity: AppCompatActivity, result: () -> Unit
        ) {
            // No extras are attached, so intent.extras is null in the new activity and it opens in
            // create mode.
            val intent = Intent(activity, AddressEditActivity::class.java)
            ActivityResultTools(activity)
                .startForResult(intent, 100) { requestCode, resultCode, data ->
                    if (resultCode == Activity.RESULT_OK) {
                        result()
                    }
                }
        }
    }
}
