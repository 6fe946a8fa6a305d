/*
 * Wraps the seller-related server calls. Each public method starts one request through
 * rxHttpSubscribe and posts either the response or an error bean built by getErrorBean into its
 * own MutableLiveData, so a screen sees success and failure on the same stream. Recommended
 * products are paged, and recommendPage is kept between calls so later calls continue from the
 * last page loaded. Adding or removing a seller from the wish list also shows a long toast on
 * success.
 */
package com.calratec.customer.ui.main

import android.util.Log
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.calratec.customer.App
import com.calratec.customer.R
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.AddWishListSellerBean
import com.calratec.customer.bean.cloud.ProductListBean
import com.calratec.customer.bean.cloud.RemoveWishListSellerBean
import com.calratec.customer.bean.cloud.SellerDetalsBean
import com.calratec.customer.bean.cloud.SellerZoneHomeBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class SellerViewModel: BaseViewModel() {
    val sellerData=MutableLiveData<SellerDetalsBean>()
    val sellerZoneData=MutableLiveData<SellerZoneHomeBean>()
    val addWishListSellerData=MutableLiveData<AddWishListSellerBean>()
    val deleteWishListSellerData=MutableLiveData<RemoveWishListSellerBean>()
    val sellerDetails = MutableLiveData<SellerDetalsBean>()
    val productRecommendData = MutableLiveData<ProductListBean>()

    fun getSellerDetail(id:Int){
        rxHttpSubscribe(this,RetrofitClient.getServerApi()!!.getSeller(id),Consumer{
            sellerData.postValue(it)
            // Both the success and the error callbacks also log the bean, serialized with Gson,
            // under the same tag.
            Log.i("打印","店铺详细seller: "+Gson().toJson(it))
        },Consumer{
            sellerData.postValue(this.getErrorBean(it,SellerDetalsBean::class.java))
            Log.i("打印","店铺详细店铺详细seller err: "+Gson().toJson(it))
        })
    }
    fun getSellerZoneDetail(id:Int){
        rxHttpSubscribe(this,RetrofitClient.getServerApi()!!.getSellerZone(id),Consumer{
            sellerZoneData.postValue(it)
            Log.i("打印","店铺详细SellerZone: "+Gson().toJson(it))
        },Consumer{
            sellerZoneData.postValue(this.getErrorBean(it,SellerZoneHomeBean::class.java))
            Log.i("打印","店铺详细SellerZone err: "+Gson().toJson(it))
        })
    }
    /**
     * Page of the last recommended-products request. It starts at 1, is reset by a first call and
     * advanced by each later call, and is stepped back when that page fails or comes back empty.
     */
    private var recommendPage = 1
    fun getProductRecommend(
        sort: String,
        seller_id: String?,
        seller_zone_id: String?,
        isFirst: Boolean,
        per_page: Int
    ) {
        // For example, a first call asks for page 1 and two more calls ask for pages 2 and 3. If
        // page 3 is empty the counter returns to 2, so the next call asks for page 3 again.
        if (isFirst) {
            recommendPage = 1
        } else {
            recommendPage += 1
        }
        rxHttpSubscribe(
            this, RetrofitClient.getServerApi()!!.getProductRecommend(
                sort, seller_zone_id, seller_id, recommendPage, per_page
            ), Consumer {

                productRecommendData.postValue(it)
                // An empty page means there is nothing more, so stay on the previous page
                if (recommendPage > 1&&it.data.isNullOrEmpty()){
                    recommendPage -=1
                }
            }, Consumer {
                productRecommendData.postValue(this.getErrorBean(it, ProductListBean::class.java))
                // A failed follow-up page gives back its increment, so the next load-more retries
                // the same page. The guard keeps the counter from dropping below 1.
                if (recommendPage > 1) recommendPage -= 1
            }
        )
    }

    fun addWishListSeller(sellerId:Int){
        rxHttpSubscribe(this,RetrofitClient.getServerApi()!!.addWishListSeller(sellerId),Consumer{
            addWishListSellerData.postValue(it)
            // The toast uses App.instance as its context and appears only on success. A failure
            // reaches the screen only through addWishListSellerData.
            Toast.makeText(App.instance, R.string.collection_success,Toast.LENGTH_LONG).show()
        },Consumer{
            addWishListSellerData.postValue(this.getErrorBean(it,AddWishListSellerBean::class.java))

        })
    }

    fun deleteWishListSeller(sellerId:Int){
        rxHttpSubscribe(this,RetrofitClient.getServerApi()!!.deleteWishListSeller(sellerId),Consumer{
            deleteWishListSellerData.postValue(it)
            Toast.makeText(App.instance, R.string.cancel_collection,Toast.LENGTH_LONG).show()
        },Consumer{
            deleteWishListSellerData.postValue(this.getErrorBean(it,RemoveWishListSellerBean::class.java))

        })
    }

    /**
     * Posts into sellerDetails, a separate LiveData of the same bean type as sellerData, so
     * observers of getSellerDetail are not notified. A null sellerId is passed on to the API
     * unchanged.
     */
    fun getDetail(sellerId: Int?) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi()!!.getSellerDetails(sellerId),Consumer {
            sellerDetails.postValue(it)
        },Consumer {
            sellerDetails.postValue(this.getErrorBean(it, SellerDetalsBean::class.java))
        })
    }
}
