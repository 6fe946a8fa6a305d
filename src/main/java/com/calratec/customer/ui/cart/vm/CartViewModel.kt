/*
 * Sends cart requests to the server through rxHttpSubscribe and republishes each reply as
 * LiveData. Fetching, editing quantity, batch deleting, selecting and unselecting all post the
 * returned CartMultiBean to cartData, so observers redraw from the server's latest cart. postOrder
 * posts to checkoutData instead. On failure, the same field receives the getErrorBean result built
 * for that type. Quantity edits and batch deletes also broadcast an RxBus event before posting.
 */
package com.calratec.customer.ui.cart.vm

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.CartMultiBean
import com.calratec.customer.bean.cloud.CheckoutBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class CartViewModel : BaseViewModel() {
    /**
     * Five methods share this field. postValue may be called from any thread, and values posted
     * before the main thread runs collapse into the last one.
     */
    val cartData = MutableLiveData<CartMultiBean>()
    val checkoutData = MutableLiveData<CheckoutBean>()

    fun getCartList() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getCartList(1),
            Consumer { bean: CartMultiBean -> cartData.postValue(bean) },
            Consumer { e: Throwable -> cartData.postValue(getErrorBean(e, CartMultiBean::class.java)) }
        )
    }

    /**
     * id goes to the server with quantity, while productId is used only in the RxBus event,
     * widened to Long.
     */
    fun editCartQuantity(id: Int, productId: Int, quantity: Int) {
        rxHttpSubscribe(this
            , RetrofitClient.serverApi.editCartQuantity(id, quantity), Consumer { bean: CartMultiBean ->
                RxBus.post(RxEvents.UpdateSellerCart( productId.toLong(),quantity))
                cartData.postValue(bean)
            }, Consumer { e: Throwable ->
                cartData.postValue(getErrorBean(e, CartMultiBean::class.java))
            }
        )
    }

    fun postOrder(seller_zone_id: Int?, seller_id: Int?) {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.postOrder(seller_zone_id,seller_id), Consumer { bean: CheckoutBean ->
                checkoutData.postValue(bean)
            }, Consumer { e: Throwable ->
                checkoutData.postValue(getErrorBean(e, CheckoutBean::class.java))
            }

        )
    }

    /**
     * The list is sent as its toString form, so listOf(3, 7) becomes "[3, 7]". cartSelect and
     * cartUnselected send ids the same way.
     */
    fun batchDeleteCart(idList: MutableList<Int>) {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.batchDeleteCart(idList.toString()), Consumer { bean: CartMultiBean ->
                RxBus.post(RxEvents.UpdateSellerCartResume())
                cartData.postValue(bean)
            }, Consumer { e: Throwable ->
                cartData.postValue(getErrorBean(e, CartMultiBean::class.java))
            }
        )
    }

    fun cartSelect(idList: List<Int>) {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.cartSelect(1,idList.toString()), Consumer { bean: CartMultiBean ->
                cartData.postValue(bean)
            }, Consumer { e: Throwable ->
                cartData.postValue(getErrorBean(e, CartMultiBean::class.java))
            }
        )
    }
    fun cartUnselected(idList: List<Int>) {
        rxHttpSubscribe(this,
                RetrofitClient.serverApi.cartUnselected(1,idList.toString()), Consumer { bean: CartMultiBean ->
            cartData.postValue(bean)
        }, Consumer { e: Throwable ->
            cartData.postValue(getErrorBean(e, CartMultiBean::class.java))
        }
        )
    }
}
