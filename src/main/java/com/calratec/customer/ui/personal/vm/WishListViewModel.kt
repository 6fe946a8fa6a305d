/*
 * Handles two wish lists, products and sellers, through the server API: each list has a paged
 * fetch and a delete, and each of the four methods posts its server reply, or the bean built from
 * its error, into its own LiveData. The delete methods set the caller's position on a successful
 * result, so the observer gets back the index it passed in; error results are posted without it.
 */
package com.calratec.customer.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.RemoveWishBean
import com.calratec.customer.bean.cloud.RemoveWishListSellerBean
import com.calratec.customer.bean.cloud.WishListBean
import com.calratec.customer.bean.cloud.WishSellerListBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class WishListViewModel : BaseViewModel() {

    val wishListData = MutableLiveData<WishListBean>()
    val deleteWishListData = MutableLiveData<RemoveWishBean>()

    val wishSellerListData = MutableLiveData<WishSellerListBean>()
    val deleteWishSellerListData = MutableLiveData<RemoveWishListSellerBean>()

    fun getWishList(page: Int) {
        // Page size is fixed at 20, as in getWishSellerList.
        rxHttpSubscribe(RetrofitClient.getServerApi()
            .getWishList(page, 20), Consumer { t -> wishListData.postValue(t) },
                Consumer { e -> wishListData.postValue(e.getErrorBean(WishListBean::class.java)) })
    }

    fun deleteWishList(productId: Int, position: Int) {
        rxHttpSubscribe(RetrofitClient.getServerApi()
            .deleteWishList(productId), Consumer { t: RemoveWishBean ->
                t.position = position
                deleteWishListData.postValue(t)
            },
                Consumer { e: Throwable ->
                    deleteWishListData.postValue(
                        e.getErrorBean(
                            RemoveWishBean::class.java
                        )
                    )
                })
    }

    fun getWishSellerList(page: Int) {

        rxHttpSubscribe(RetrofitClient.getServerApi().getWishSellerList(
            page,
            20
        ),
            Consumer { t -> wishSellerListData.postValue(t) },
            Consumer { e -> wishSellerListData.postValue(e.getErrorBean(WishSellerListBean::class.java)) })
    }

    fun deleteWishSellerList(sellerId: Int, position: Int) {
        rxHttpSubscribe(RetrofitClient.getServerApi().deleteWishListSeller(
            sellerId
        ), Consumer { t: RemoveWishListSellerBean ->
            t.position = position
            deleteWishSellerListData.postValue(t)
        },
            Consumer { e: Throwable ->
                deleteWishSellerListData.postValue(
                    e.getErrorBean(
                        RemoveWishListSellerBean::class.java
                    )
                )
            })
    }
}
