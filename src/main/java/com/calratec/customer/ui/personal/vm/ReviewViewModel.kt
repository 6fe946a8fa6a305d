/*
 * Loads pages of order products, 20 at a time, for the reviewed or unreviewed tab. The type string
 * picks both the endpoint filter and which of the two LiveData receives the result. Each tab's
 * observer therefore sees only its own successes and failures, even when both tabs load at once.
 */
package com.calratec.customer.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.UnreviewedProductBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class ReviewViewModel : BaseViewModel() {
    val unreviewdData = MutableLiveData<UnreviewedProductBean>()
    val reviewedData = MutableLiveData<UnreviewedProductBean>()

    fun getReviewProduct(type: String, page: Int) {
        rxHttpSubscribe(
            this,
            RetrofitClient.getServerApi().getOrderProducts(type, page, 20),
            Consumer {
                // Only the exact string "unreviewed" goes to unreviewdData. Any other value,
                // including a typo, goes to reviewedData.
                if (type == "unreviewed") {
                    unreviewdData.postValue(it)
                } else {
                    reviewedData.postValue(it)
                }
            },
            Consumer {
                // Failures are routed by the same type check, so an error reaches only the tab
                // that asked.
                if (type == "unreviewed") {
                    unreviewdData.postValue(
                        getErrorBean(
                            it,
                            UnreviewedProductBean::class.java
                        )
                    )
                } else {
                    reviewedData.postValue(
                        getErrorBean(
                            it,
                            UnreviewedProductBean::class.java
                        )
                    )
                }
            }
        )
    }
}
