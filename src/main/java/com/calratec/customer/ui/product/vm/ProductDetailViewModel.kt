/*
 * Runs the server calls for the product detail screen and publishes each result through its own
 * LiveData. Every method passes a Retrofit call and two Consumers to rxHttpSubscribe. The success
 * Consumer posts the response, and the failure Consumer posts getErrorBean built as the same bean
 * class, so one observer per LiveData handles both outcomes. Adding to the cart also updates the
 * stored cart count and posts RxBus events so other screens can update their cart state. Some
 * wish-list calls also show a Toast on success.
 */
package com.calratec.customer.ui.product.vm

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.calratec.customer.App
import com.calratec.customer.R
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.AddWishListBean
import com.calratec.customer.bean.cloud.AddWishListSellerBean
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.bean.cloud.CartBean
import com.calratec.customer.bean.cloud.CartMultiBean
import com.calratec.customer.bean.cloud.RemoveWishListSellerBean
import com.calratec.customer.bean.cloud.ReviewBean
import com.calratec.customer.bean.cloud.productdetail.ProductDetailBean
import com.calratec.customer.database.DBHelper
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.rx.rxHttpSubscribe
import com.calratec.customer.utils.preferences.AppPreferences
import io.reactivex.functions.Consumer
import org.json.JSONArray

class ProductDetailViewModel : BaseViewModel() {
    val productDetailData = MutableLiveData<ProductDetailBean>()
    val addCartData = MutableLiveData<CartBean>()
    val buyNowData = MutableLiveData<CartBean>()
    val addWishListData = MutableLiveData<AddWishListBean>()
    val deleteWishListData = MutableLiveData<BaseBean>()
    val addWishListSellerData = MutableLiveData<AddWishListSellerBean>()
    val deleteWishListSellerData = MutableLiveData<RemoveWishListSellerBean>()

    val reviewData = MutableLiveData<ReviewBean>()
    val cartsSellerData = MutableLiveData<CartMultiBean>()

    //    获取商品详情
    fun getProductDetail(id: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getProductForId(id, 600, 600), Consumer {
            productDetailData.postValue(it)
        }, Consumer {
            // The error is turned into a ProductDetailBean, so the screen's observer also handles
            // failures.
            productDetailData.postValue(getErrorBean(it, ProductDetailBean::class.java))
        })
    }

    //    添加到购物车
    fun addbatchCart(data: String, sellerId: Int?, sellerZoneId: Int?) {
        Log.i(
            "打印",
            "商品加入购物车 sellerId=$sellerId  sellerZoneId=$sellerZoneId data=$data"
        )
        // sellerId and sellerZoneId are nullable and are sent as strings, so a null one is sent as
        // the text "null".
        rxHttpSubscribe(this, RetrofitClient.serverApi.addbatchCart(data, "$sellerId", "$sellerZoneId"), Consumer {
            // Writes the server's total_quantity as the cart count for the account stored under
            // the current token.
            DBHelper.room.accountDao().updateCartNum(AppPreferences.instance.token, it.total_quantity)
            // data is a JSON array string, and only its first element is read here. An empty array
            // makes getJSONObject(0) throw inside the success handler.
            val items = JSONArray(data);
            val item = items.getJSONObject(0)
            val productId = item?.getInt("product_id");
            val quantity = item?.getInt("quantity");
            // For example, data [{"product_id":12,"quantity":3}] posts UpdateSellerCart(12, 3). A
            // missing value falls back to 0.
            RxBus.post(RxEvents.UpdateSellerCart(productId?.toLong() ?: 0, quantity ?: 0))
            Log.i("打印", "加入购物车: productId=$productId quantity=$quantity")
            // The general cart refresh event is posted after the seller cart event, and both go
            // out before observers get addCartData.
            RxBus.post(RxEvents.UpdateCart())
            addCartData.postValue(it)
        }, Consumer {
            addCartData.postValue(getErrorBean(it, CartBean::class.java))
        })
    }

    //    添加到收藏夹
    fun addWishList(productId: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.addWishList(productId), Consumer {
            addWishListData.postValue(it)
        }, Consumer {
            addWishListData.postValue(getErrorBean(it, AddWishListBean::class.java))
        })
    }

    //    取消添加到收藏夹
    fun deleteWishList(productId: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.deleteWishList(productId), Consumer {
            deleteWishListData.postValue(it)
            // The Toast runs only on success, using the application context because the ViewModel
            // holds no Activity.
            Toast.makeText(App.instance, R.string.cancel_collection, Toast.LENGTH_LONG).show()
        }, Consumer {
            deleteWishListData.postValue(getErrorBean(it, BaseBean::class.java))
        })
    }

    //    添加到卖家收藏夹
    fun addWishListSeller(sellerId: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.addWishListSeller(sellerId), Consumer {
            addWishListSellerData.postValue(it)
            // Confirms a successful seller follow. A failure only posts the error bean and shows
            // no Toast.
            Toast.makeText(App.instance, R.string.collection_success, Toast.LENGTH_LONG).show()
        }, Consumer {
            addWishListSellerData.postValue(getErrorBean(it, AddWishListSellerBean::class.java))
        })
    }

    //    取消添加到卖家收藏夹
    fun deleteWishListSeller(sellerId: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.deleteWishListSeller(sellerId), Consumer {
            deleteWishListSellerData.postValue(it)
            // Uses the same cancel message as removing a product from the wish list.
            Toast.makeText(App.instance, R.string.cancel_collection, Toast.LENGTH_LONG).show()
        }, Consumer {
            deleteWishListSellerData.postValue(getErrorBean(it, RemoveWishListSellerBean::class.java))
        })
    }

    //    获取全部评论
    fun getAllReviews(productId: Int, page: Int) {
        // page is passed through unchanged, so the caller tracks paging. Each page's result
        // replaces the previous value in reviewData.
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.getAllReviews(productId, page, 20),
            Consumer {
                reviewData.postValue(it)
            },
            Consumer {
                reviewData.postValue(getErrorBean(it, ReviewBean::class.java))
            })
    }
}
