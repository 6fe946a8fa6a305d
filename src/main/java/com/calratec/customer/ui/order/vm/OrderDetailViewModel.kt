/*
 * Loads one order's detail and runs the actions offered on it: paying, cancelling and adding a
 * product back to the cart. Each method fires one server request through rxHttpSubscribe and posts
 * to its own LiveData either the response or, on failure, a bean built by getErrorBean. The calls
 * are independent and share no state beyond these holders. Because postValue lets results arrive
 * from any thread, quick repeated posts may reach observers as only the latest value.
 */
package com.calratec.customer.ui.order.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.bean.cloud.OrderDetailBean
import com.calratec.customer.bean.cloud.PaymentInfo
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class OrderDetailViewModel : BaseViewModel() {
    val detailData = MutableLiveData<OrderDetailBean>()
    val payOrderData = MutableLiveData<PaymentInfo>()
    val cancelOrderData = MutableLiveData<BaseBean>()
    /**
     * Receives the outcome of addCart, not a separate reorder response.
     */
    val reorderData = MutableLiveData<BaseBean>()

    fun getDetail(id: String) {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.getOrderDetail(id),
            onSuccess = Consumer {
                detailData.postValue(it)
            },
            fail = Consumer {
                detailData.postValue(
                    getErrorBean(
                        it,
                        OrderDetailBean::class.java
                    )
                )
            })
    }

    fun payOrder(id: String) {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.payOrder(id),
            onSuccess = Consumer {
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
     * The quantity is sent as a string, and the third cart argument is always null here.
     */
    fun addCart(productId: Long, quantity: String) {
        // Logs the product id and quantity at info level before the request is sent.
        Log.i("打印", "加入购物车 productId: $productId  quantity: $quantity")

        rxHttpSubscribe(this,
            RetrofitClient.serverApi.addCart(productId, quantity, null),
            onSuccess = Consumer {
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
