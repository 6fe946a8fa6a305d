/*
 * Backs the order list screen, where several status lists share one view model and therefore the
 * same LiveData holders. Each method sends one request through rxHttpSubscribe and delivers either
 * the response or a getErrorBean fallback of the same type to its holder. Results meant for only
 * one status list are tagged with that list's status first, through setParams or setCustomParams,
 * so each list can ignore outcomes aimed at another. Cancellations and tracking lookups carry no
 * tag.
 */
package com.calratec.customer.ui.order.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.bean.cloud.CartBean
import com.calratec.customer.bean.cloud.OrderBean
import com.calratec.customer.bean.cloud.PaymentInfo
import com.calratec.customer.bean.cloud.TrackBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class OrderListViewModel : BaseViewModel() {
    val orderData = MutableLiveData<OrderBean>()
    val trackData = MutableLiveData<TrackBean>()
    val completeData = MutableLiveData<BaseBean>()
    val payOrderData = MutableLiveData<PaymentInfo>()
    val cancelOrderData = MutableLiveData<BaseBean>()
    val reorderData = MutableLiveData<BaseBean>()
    val addCartData = MutableLiveData<CartBean>()

    /**
     * Each page holds a fixed 20 orders. The status goes to the server as given, null included,
     * and the same value marks the returned page.
     */
    fun getOrderList(status: String?, page: Int) {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.getOrders(status, page, 20),
            onSuccess = Consumer {
                it.setParams(status)
                // Set, not posted: the status lists refresh together, and posts landing before
                // the first is delivered would reach the observers as the last one only.
                orderData.value = it
            },
            fail = Consumer {
                // The error bean is set without a status tag. As on the success path, setting
                // value relies on the callback running on the main thread.
                orderData.value = getErrorBean(it, OrderBean::class.java)
            })
    }

    /**
     * Tracking results are posted to trackData without a status tag.
     */
    fun getTrackInfo(orderId: String) {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.getOrderTracks(orderId),
            onSuccess = Consumer { trackData.postValue(it) },
            fail = Consumer { trackData.postValue(getErrorBean(it, TrackBean::class.java)) }
        )
    }

    /**
     * The status only tags the result; the request itself needs just the order id.
     */
    fun completeOrder(status: String?,orderId: String) {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.completeOrder(orderId),
            onSuccess = Consumer {
                it.setCustomParams(status)
                completeData.postValue(it) },
            fail = Consumer {
                completeData.postValue(getErrorBean(it, BaseBean::class.java))
            }
        )
    }

    fun payOrder(status: String?, id: String) {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.payOrder(id),
            onSuccess = Consumer {
                // As with completeOrder, only the status list that asked opens the payment.
                it.setCustomParams(status)
                payOrderData.postValue(it)
            },
            fail = Consumer {
                payOrderData.postValue(
                    getErrorBean(
                        it,
                        PaymentInfo::class.java
                    )
                )
            })
    }

    /**
     * This result is untagged, so every list observing cancelOrderData receives it.
     */
    fun cancelOrder(id: String) {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.cancelOrder(id),
            onSuccess = Consumer {
                cancelOrderData.postValue(it)
            },
            fail = Consumer {
                cancelOrderData.postValue(
                    getErrorBean(
                        it,
                        BaseBean::class.java
                    )
                )
            })
    }

    /**
     * The outcome goes to reorderData, tagged with the status, and the third cart argument is
     * always null.
     */
    fun addCart(status: String?,productId: Long, quantity: String) {
        Log.i("打印", "加入购物车 productId: $productId  quantity: $quantity")

        rxHttpSubscribe(this,
            RetrofitClient.serverApi.addCart(productId, quantity, null),
            onSuccess = Consumer {
                it.setCustomParams(status)
                reorderData.postValue(it)
            },
            fail = Consumer {
                reorderData.postValue(
                    getErrorBean(
                        it,
                        BaseBean::class.java
                    )
                )
            })
    }
}
