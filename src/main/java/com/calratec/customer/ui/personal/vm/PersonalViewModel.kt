/*
 * Backs the personal-profile screens. All methods except outLogin call one server endpoint through
 * rxHttpSubscribe and post either the result or a getErrorBean-built bean to their LiveData.
 * Successful profile calls also copy fields into the AppPreferences singleton, and avatar or
 * profile changes post RxBus events so other screens can refresh. Logout stays on the device: it
 * clears preferences, marks the Room account logged out and posts events. Store updates are paged
 * 20 at a time through the page counter, which only getStoreUpdates reads or changes.
 */
package com.calratec.customer.ui.personal.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.bean.cloud.LoginBean
import com.calratec.customer.bean.cloud.SellerZoneBean
import com.calratec.customer.database.DBHelper
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.rx.rxHttpSubscribe
import com.calratec.customer.utils.TokenUtil
import com.calratec.customer.utils.preferences.AppPreferences

import io.reactivex.functions.Consumer

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class PersonalViewModel : BaseViewModel() {

    /**
     * Holds the last page requested from getStoreUpdates, starting at 1, and is rolled back when a
     * later page fails.
     */
    private var page = 1

    val uploadAvatarData = MutableLiveData<LoginBean>()

    /**
     * 上传头像
     */
    fun uploadAvatar(imageFile: File) {
        val file = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), imageFile)
        // On success, the new avatar is stored in preferences and in the Room account row keyed by
        // customer_id before observers are told. Any screen reading either store then already sees
        // the new image.
        rxHttpSubscribe(this, RetrofitClient.getServerApi().uploadAvatar(file), Consumer { bean ->
            AppPreferences.getInstance().headerImage = bean.avatar
            // Two separate events are posted, one for the head image and one for the personal
            // page, so listeners of either refresh.
            RxBus.post(RxEvents.UpdateHeadImage())
            RxBus.post(RxEvents.UpdatePersonal())
            val accountDao = DBHelper.getRoom().accountDao()
            accountDao.updateAvatar(bean.customer_id.toLong(),bean.avatar)
            uploadAvatarData.postValue(bean)

        }, Consumer {
            uploadAvatarData.postValue(getErrorBean(it, LoginBean::class.java))
        })

    }

    val userInfoData = MutableLiveData<LoginBean>()


    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getUserInfo(), Consumer { bean ->
            Log.i("打印","获取用户数据: ${Gson().toJson(bean)}")
            AppPreferences.getInstance().headerImage = bean.avatar
            AppPreferences.getInstance().companyName = bean.company
            // The names are joined with no separator, so "Ann" and "Lee" are stored as "AnnLee".
            AppPreferences.getInstance().userName = bean.firstname + bean.lastname
            AppPreferences.getInstance().chequePaymentStatus = bean.cheque_payment_status
            AppPreferences.getInstance().defaultPaymentCode = bean.payment_method
            AppPreferences.getInstance().defaultPaymentName = bean.payment_method_name
            userInfoData.postValue(bean)
        }, Consumer {
            Log.i("打印","获取用户数据: $it")
            userInfoData.postValue(getErrorBean(it, LoginBean::class.java))
        })

    }

    /**
     * 更新用户信息
     */
    fun updateUserInfo(type: String, value: String) {
        // Shares userInfoData with getUserInfo, so one observer handles both fetch and update
        // results. It refreshes fewer preference fields than getUserInfo and also posts
        // UpdatePersonal.
        rxHttpSubscribe(this, RetrofitClient.getServerApi().putUserInfo(type, value), Consumer { bean ->
            Log.i("打印","获取用户数据: ${Gson().toJson(bean)}")
            AppPreferences.getInstance().headerImage = bean.avatar
            AppPreferences.getInstance().companyName = bean.company
            AppPreferences.getInstance().userName = bean.firstname + bean.lastname
            RxBus.post(RxEvents.UpdatePersonal())
            userInfoData.postValue(bean)
        }, Consumer {
            Log.i("打印","获取用户数据: $it")
            userInfoData.postValue(getErrorBean(it, LoginBean::class.java))
        })

    }


    /**
     * 退出登录
     */
    val outLogin = MutableLiveData<BaseBean>()

    fun outLogin() {
        // The old token is read before it is replaced, because logoutUser must find the account
        // row by the token it was saved with.
        val token = AppPreferences.getInstance().token
        // A freshly generated token replaces the old one instead of being cleared, so preferences
        // always hold a token after logout.
        AppPreferences.getInstance().token = TokenUtil.generateToken()
        AppPreferences.getInstance().isLogin = false
        AppPreferences.getInstance().userName = ""
        AppPreferences.getInstance().customID = 0
        AppPreferences.getInstance().phone = ""
        AppPreferences.getInstance().imToken = ""
        AppPreferences.getInstance().imAccID = ""
        AppPreferences.getInstance().headerImage = ""
        AppPreferences.getInstance().companyName = ""
        AppPreferences.getInstance().callingCode = ""
        DBHelper.getRoom().accountDao().logoutUser(token)
        RxBus.post(RxEvents.Logout())
        // UpdateCart is posted together with Logout so cart views reload for the logged-out state.
        RxBus.post(RxEvents.UpdateCart())
        outLogin.postValue(BaseBean())
    }

    val storeUpdateData = MutableLiveData<SellerZoneBean>()

    /**
     * 获取收藏店铺上新
     */
    fun getStoreUpdates(isFirst: Boolean) {
        // isFirst restarts at page 1; otherwise the counter moves on before the request, e.g. 1
        // becomes 2.
        if (isFirst) {
            page = 1
        } else {
            page += 1
        }
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getStoreUpdates(page, 20), Consumer { bean ->
            storeUpdateData.postValue(bean)
        }, Consumer {
            // A failed page is undone so the next call asks for the same page again, e.g. failing
            // on 3 leaves page at 2. Page 1 is never lowered.
            if (page > 1) page -= 1
            Log.i("打印","店铺收藏上新: $it")
            storeUpdateData.postValue(getErrorBean(it, SellerZoneBean::class.java))
        })

    }

}
