/*
 * Requests the current seller's cart from the server API and changes product quantities in it.
 * Every outcome, success or failure, is published into the single LiveData cartsSellerData. Both
 * requests go through rxHttpSubscribe with this view model and a pair of success and error
 * consumers. A successful quantity change also broadcasts an RxBus event so that other screens can
 * update that product's count.
 */
package com.calratec.customer.widget

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.CartMultiBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

/**
 * description: 类似购物车页面ViewModel
 */
class SellerCartViewModel : BaseViewModel() {

    /**
     * Both requests write here; on failure it receives the object returned by getErrorBean instead
     * of keeping the old value, so observers must tell error results apart from real carts.
     */
    val cartsSellerData = MutableLiveData<CartMultiBean>()

    /**
     * 获取 当前商家购物车列表数据
     * @param sellerId 卖家ID
     * @param sellerZoneId 卖家区域ID
     */
    fun getCartsSeller(sellerId: Int?, sellerZoneId: Int?) {
        Log.i("打印", "获取当前商家购物车d数据 seller_id=$sellerId  seller_zone_id=$sellerZoneId")
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.getCartSellerList(sellerId, sellerZoneId),
            Consumer {
                Log.i("打印", "获取当前商家购物车data zones.size= "+it.zones.size)
                // postValue can be called off the main thread; if several values are posted before
                // the main thread runs, observers see only the last one.
                cartsSellerData.postValue(it)
            },
            Consumer {
                Log.i("打印", "获取当前商家购物车Err = $it")
                cartsSellerData.postValue(getErrorBean(it, CartMultiBean::class.java))
            }
        )
    }

    /**
     * 修改当前商家购物车中产品数量
     * @param sellerId 卖家ID
     * @param sellerZoneId 卖家区域ID
     * @param cartId 购物车ID
     * @param productId 产品ID
     * @param quantity 修改数量
     */
    fun changeQuantity(sellerId: Int?, sellerZoneId: Int?, cartId: Int?, productId:Int, quantity: Int?) {
        Log.i("打印", "修改当前商家购物车数量 seller_id=$sellerId  seller_zone_id=$sellerZoneId  quantity=$quantity")
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.editCartQuantity(cartId, quantity, sellerId, sellerZoneId),
            Consumer {
                cartsSellerData.postValue(it)
                // productId is widened to Long and a null quantity is sent as 0; for example,
                // productId 42 with quantity null posts UpdateSellerCart(42L, 0). The event is
                // sent only after the server call succeeds.
                RxBus.post(RxEvents.UpdateSellerCart(productId.toLong(),quantity ?: 0))
                Log.i("打印", "修改当前商家购物车数量 seller_id=$sellerId  seller_zone_id=$sellerZoneId   quantity=$quantity  productId=$productId")
            },
            Consumer {
                // No RxBus event is sent on failure, so other listeners keep their previous count.
                cartsSellerData.postValue(getErrorBean(it, CartMultiBean::class.java))
            }
        )
    }

}
