/*
 * Wraps the address, region, checkout and settings endpoints of RetrofitClient.serverApi so
 * screens can observe each result as LiveData. Every public method starts one request through
 * rxHttpSubscribe. It passes a success consumer that posts the response, and a failure consumer
 * that posts a bean built by getErrorBean from the throwable. Success and failure therefore arrive
 * on the same LiveData, and observers such as SelectAddressActivity tell them apart by comparing
 * errorCode with HttpCode.SUCCESS.code. Because postValue is used, results may come from a
 * background thread, and if two posts land before the main thread runs, observers see only the
 * later one.
 */
package com.calratec.customer.ui.address

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.AddressBean
import com.calratec.customer.bean.cloud.CheckoutBean
import com.calratec.customer.bean.cloud.DeleteAddress
import com.calratec.customer.bean.cloud.RegionBean
import com.calratec.customer.bean.cloud.SettingsBaseBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class AddressViewModel : BaseViewModel() {

    /**
     * Both getAddressList and getAllAddressList write here, so an observer cannot tell which of
     * the two requests produced a given value.
     */
    val addressListData = MutableLiveData<AddressBean>()
    val defaultAddressData = MutableLiveData<AddressBean.AddressesBean>()
    val regionData = MutableLiveData<RegionBean>()
    val createAddressData = MutableLiveData<AddressBean.AddressesBean>()
    val deleteAddressData = MutableLiveData<DeleteAddress>()
    val checkoutData = MutableLiveData<CheckoutBean>()
    val settingsBaseData = MutableLiveData<SettingsBaseBean>()

    fun getAddressList() {
        rxHttpSubscribe(RetrofitClient.serverApi.getAddress(),
            Consumer { addressListData.postValue(it) },
            Consumer { addressListData.postValue(getErrorBean(it, AddressBean::class.java)) }
        )
    }

    /**
     * Follows the same flow as getAddressList, but calls getAllAddress with the caller's location
     * string forwarded unchanged.
     */
    fun getAllAddressList(location: String) {
        rxHttpSubscribe(RetrofitClient.serverApi.getAllAddress(location),
            Consumer { addressListData.postValue(it) },
            Consumer { addressListData.postValue(getErrorBean(it, AddressBean::class.java)) }
        )
    }


    /**
     * Posts the single address bean returned by the server to defaultAddressData; addressListData
     * is not touched, so a list shown elsewhere is not refreshed by this call.
     */
    fun setDefaultAddress(id: Int) {
        rxHttpSubscribe(RetrofitClient.serverApi.setDefaultAddress(id),
            Consumer { defaultAddressData.postValue(it) },
            Consumer { defaultAddressData.postValue(getErrorBean(it, AddressBean.AddressesBean::class.java)) }
        )
    }

    /**
     * The caller's adapter position is copied onto the successful response so the observer knows
     * which row the deletion refers to; the error bean posted on failure does not carry this
     * position.
     */
    fun deleteAddress(id: Int?, position: Int) {
        rxHttpSubscribe(RetrofitClient.serverApi.deleteAddress(id),
            Consumer {
                it.position = position
                deleteAddressData.postValue(it)
            },
            Consumer { deleteAddressData.postValue(getErrorBean(it, DeleteAddress::class.java)) }
        )
    }

    /**
     * Arguments are forwarded positionally to createAddress, so their order here must match the
     * service method's parameter list; a new field has to be inserted at the same place in
     * updateAddress as well.
     */
    fun createAddress(
        firstName: String,
        lastName: String?,
        telephone: String?,
        callingCode: String?,
        address1: String,
        address2: String?,
        postcode: String?,
        city: String?,
        zoneId: Int,
        countryId: Int,
        county: String?,
        company_email : String?,
        company_tax_no : String?,
        green_card : String?,
        pec_email : String?,
        company : String?,
        customField: String?,
        defaultAddress: Int
    ) {
        rxHttpSubscribe(
            RetrofitClient.serverApi.createAddress(
            firstName,
            lastName,
            telephone,
            callingCode,
            address1,
            address2,
            postcode,
            city,
            zoneId,
            countryId,
            county,
            company_email,
            company_tax_no,
            green_card,
            pec_email,
            company,
            customField,
            defaultAddress
        ),
            Consumer { createAddressData.postValue(it) },
            Consumer { createAddressData.postValue(getErrorBean(it, AddressBean.AddressesBean::class.java)) }
        )
    }

    /**
     * Takes the same fields as createAddress with addressId in front, and posts to
     * createAddressData, so one observer handles the outcome of both creating and editing an
     * address.
     */
    fun updateAddress(
        addressId: Int,
        firstName: String,
        lastName: String?,
        telephone: String?,
        callingCode: String?,
        address1: String,
        address2: String?,
        postcode: String?,
        city: String?,
        zoneId: Int,
        countryId: Int,
        county: String?,
        company_email : String?,
        company_tax_no : String?,
        green_card : String?,
        pec_email : String?,
        company : String?,
        customField: String?,
        defaultAddress: Int
    ) {
        rxHttpSubscribe(RetrofitClient.serverApi.updateAddress(
            addressId,
            firstName,
            lastName,
            telephone,
            callingCode,
            address1,
            address2,
            postcode,
            city,
            zoneId,
            countryId,
            county,
            company_email,
            company_tax_no,
            green_card,
            pec_email,
            company,
            customField,
            defaultAddress
        ),
            Consumer { createAddressData.postValue(it) },
            Consumer { createAddressData.postValue(getErrorBean(it, AddressBean.AddressesBean::class.java)) }
        )
    }

    /**
     * Requests every region through getAllRegions with no arguments; regionData receives either
     * the response or the error bean.
     */
    fun getAllRegions(multi_country: Boolean) {
        rxHttpSubscribe(RetrofitClient.serverApi.getAllRegions(),
            Consumer {
                regionData.postValue(it)
            },
            Consumer { regionData.postValue(getErrorBean(it, RegionBean::class.java)) }
        )
    }

    /**
     * The service call takes the seller ids first and then type and value. Either seller id
     * may be null and is forwarded unchanged. SelectAddressActivity passes the chosen address id
     * as the value string.
     */
    fun updateCheckout(type: String, value : String, seller_zone_id: Int?, seller_id :Int?) {
        // Records both seller ids, nulls included, in the log before the request goes out.
        val TAG = "打印"
        Log.i(TAG, "更新结算地址: seller_zone_id=" + seller_zone_id + "  seller_id=" + seller_id)
        rxHttpSubscribe(RetrofitClient.serverApi.updateCheckout(seller_zone_id, seller_id, type, value),
            Consumer { checkoutData.postValue(it) },
            Consumer { checkoutData.postValue(getErrorBean(it, CheckoutBean::class.java)) }
        )
    }

    /**
     * Fills settingsBaseData, following the same post-or-error pattern as the other requests.
     */
    fun getSettingsBase() {
        rxHttpSubscribe(RetrofitClient.serverApi.getSettingsBase(),
            Consumer { settingsBaseData.postValue(it) },
            Consumer { settingsBaseData.postValue(getErrorBean(it, SettingsBaseBean::class.java)) }
        )
    }

}
