/*
 * Loads one page of reviews for a product into reviewData, with optional filters for rating level,
 * images and order product. A failed call also lands in reviewData, as the bean getErrorBean
 * builds.
 */
package com.calratec.customer.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.ReviewBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class ReviewDetalsViewModel : BaseViewModel() {

    val reviewData = MutableLiveData<ReviewBean>()

    fun getAllReviews(
        productId: Int,
        page: Int,
        filter_rating_level: String?,
        filter_has_image: String?,
        order_product_id: Int?
    ) {
        rxHttpSubscribe(
            this,
            RetrofitClient.getServerApi()
                .getPersonReviews(productId, page, order_product_id, filter_rating_level, filter_has_image, 20),
            Consumer {
                reviewData.postValue(it)
            },
            Consumer {
                reviewData.postValue(getErrorBean(it, ReviewBean::class.java))
            }
        )
    }
}
