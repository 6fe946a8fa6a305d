/*
 * Loads category data for the category screens and publishes it through categoryData. Both
 * requests post to the same LiveData, and so do failures once getErrorBean turns the throwable
 * into a CategoryBean. Observers therefore get one type either way and cannot tell which call
 * produced a value.
 */
package com.calratec.customer.ui.category

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.CategoryBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class CategoryViewModel : BaseViewModel() {
    val categoryData = MutableLiveData<CategoryBean>()

    fun getAllCategory(seller_id: String?,seller_zone_id:String?){
        Log.i("打印","获取分类 getAllCategory: seller_id: $seller_id  seller_zone_id: $seller_zone_id")
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getAllCategory("all",seller_id,seller_zone_id,300,300), Consumer {
            // postValue lets the result be delivered from a non-main thread, and observers receive
            // it on the main thread.
            categoryData.postValue(it)
        }, Consumer {
            categoryData.postValue(getErrorBean(it, CategoryBean::class.java))
        })
    }

    fun getSellerAllCategory(seller_id: String?){
        Log.i("打印","获取分类 getSellerAllCategory: seller_id: $seller_id")
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getSellerAllCategory(seller_id,300,300), Consumer {
            categoryData.postValue(it)
        }, Consumer {
            categoryData.postValue(getErrorBean(it, CategoryBean::class.java))
        })
    }
}
