/*
 * Wraps the server calls behind a seller's page: seller details, categories, product lists,
 * recommended products, adding to the cart and changing cart quantities. Each call runs through
 * rxHttpSubscribe with this view model and posts either the response or an error bean of the same
 * type, built by getErrorBean, to its own MutableLiveData, so observers read results and failures
 * from one stream. The two product feeds keep separate page counters that reset on a first load,
 * advance otherwise, and step back when a later page fails. A successful cart add also updates the
 * stored cart count and posts RxBus events so other screens refresh their cart numbers.
 */
package com.calratec.customer.ui.sellerzone.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.CartMultiBean
import com.calratec.customer.bean.cloud.CategoryBean
import com.calratec.customer.bean.cloud.ProductListBean
import com.calratec.customer.bean.cloud.SellerMessageBean
import com.calratec.customer.bean.local.ProductChangeSellerCartNumBean
import com.calratec.customer.database.DBHelper
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.rx.rxHttpSubscribe
import com.calratec.customer.utils.preferences.AppPreferences

class SellerHomeViewModel : BaseViewModel() {
    val sellerData = MutableLiveData<SellerMessageBean>()
    /**
     * Fed by both getAllCategory and getSellerAllCategory, so an observer cannot tell from the
     * value which request produced it.
     */
    val categoryData = MutableLiveData<CategoryBean>()
    val productListData = MutableLiveData<ProductListBean>()
    val productRecommendData = MutableLiveData<ProductListBean>()
    val cartsSellerData = MutableLiveData<CartMultiBean>()

    /**
     * Success posts the product id and quantity that were sent; failure posts an error bean of the
     * same type.
     */
    val addCartData = MutableLiveData<ProductChangeSellerCartNumBean>()

    /**
     * One-based counters for the product list and the recommendations, changed only by their own
     * request methods.
     */
    private var page = 1
    private var recommendPage = 1

    fun getSellerDetail(id: Int) {
        rxHttpSubscribe(this,RetrofitClient.serverApi.getSellerMessage(id),
                {
                    Log.i("打印","店铺详细 result: "+ Gson().toJson(it))
                    sellerData.postValue(it)
                },{
                    // Failures go to the same LiveData as an error bean, so observers check its
                    // error code rather than waiting on a separate error stream.
                    sellerData.postValue(getErrorBean(it,SellerMessageBean::class.java))
                    Log.i("打印","店铺详细 err: "+ Gson().toJson(it))
                }
        )
    }

    fun getAllCategory(seller_zone_id: String) {
        Log.i("打印","获取分类 getAllCategory:  seller_zone_id: $seller_zone_id")
        rxHttpSubscribe(this,
                RetrofitClient.serverApi.getAllCategory(seller_zone_id),
                {
                    categoryData.postValue(it)
                },{
                    categoryData.postValue(getErrorBean(it,CategoryBean::class.java))
                }
        )
    }

    fun getSellerAllCategory(seller_id: String) {
        Log.i("打印","获取分类 getSellerAllCategory: seller_id: $seller_id")
        rxHttpSubscribe(this,
                RetrofitClient.serverApi.getSellerAllCategory(seller_id,300,300),
                {
                    categoryData.postValue(it)
                },{
                    categoryData.postValue(getErrorBean(it,CategoryBean::class.java))
                }
        )
    }



    /**
     * @param isFirst 是否刷新
     * @param categoryId 分类编号
     * @param customCategoryId 自定义分类编号
     * @param seller_id 卖家编号
     * @param seller_zone_id 卖家地区编号
     *
    */
    fun getProductList(isFirst: Boolean, categoryId: String?, customCategoryId: String?,
                         seller_id: Int?, seller_zone_id: Int?){

        // isFirst true starts again at page 1; false asks for the page after the last one
        // requested.
        if (isFirst){
            page = 1
        }else{
           page++
        }
        Log.i("打印","获取分类(categoryId=${categoryId} customCategoryId=${customCategoryId} "+"seller_id=$seller_id  seller_zone_id=${seller_zone_id} )的商品数据.....")

        // Page size is fixed at 20; seller and zone ids are sent as strings, and a null id stays
        // null through ?.toString().
        rxHttpSubscribe(this,
                RetrofitClient.serverApi.getProductList(categoryId,null,null,
                        page,20,null,seller_id?.toString(),
                        null,null,seller_zone_id?.toString(),customCategoryId),
                {
                    Log.i("打印","获取分类的商品数据data: $it")
                    productListData.postValue(it)
                },{
                    // Steps back only past the first page, so after page 3 fails the counter is 2
                    // and the next load asks for page 3 again.
                    if (page > 1){
                        page--
                    }
                    Log.i("打印","获取分类的商品数据err: $it")
                    productListData.postValue(getErrorBean(it,ProductListBean::class.java))
                }
        )
    }

    /**
     * 卖家商品---推荐商品数据获取
     * @param sort 排序
     * @param per_page 每页条数
     * @param seller_id 卖家编号
     * @param seller_zone_id 卖家地区
     * @param isFirst 刷新
     */
    fun getProductRecommend(sort: String, seller_id: String?, seller_zone_id: String?,isFirst: Boolean,per_page:Int) {
        if (isFirst){
            recommendPage = 1
        }else{
            recommendPage++
        }
        rxHttpSubscribe(this,
                RetrofitClient.serverApi.getProductRecommend(sort, seller_zone_id, seller_id,recommendPage,per_page),
                {
                    productRecommendData.postValue(it)
                    // A missing or empty later page also steps the counter back, so repeated
                    // load-more calls past the end keep asking for the same page; page 1 is left
                    // at 1 even when empty.
                    if (recommendPage > 1){
                        if (it.data == null || it.data?.isEmpty() == true){
                            recommendPage--
                        }
                    }
                },{
                    productRecommendData.postValue(getErrorBean(it,ProductListBean::class.java))
                    // The value is posted before the rollback, but observers only read the bean,
                    // not the counter.
                    if (recommendPage > 1){
                        recommendPage--
                    }
                }
        )
    }


    /**
     * 添加商品到购物车
     * @param productsId 商品编号
     * @param quantity 数量
     * @param data 数据
     */
    fun addbatchCart(productsId: Long,quantity: Int,data: String){
        Log.i("打印","添加商品到购物车: $data")
        // data is sent to the server as given; productsId and quantity are not sent and are used
        // only for the local result and the RxBus event.
        rxHttpSubscribe(this,
                RetrofitClient.serverApi.addbatchCart(data) ,
                {
                    Log.i("打印","添加商品到购物车: ${Gson().toJson(it)}")
                    addCartData.postValue(ProductChangeSellerCartNumBean(productsId,quantity))

                    // Saves the server's total_quantity as the cart count of the account stored
                    // under the current token, before the events are posted.
                    DBHelper.room.accountDao().updateCartNum(AppPreferences.instance.token,it.total_quantity)
                    ///更新购物车角标
                    RxBus.post(RxEvents.UpdateCart())
                    ///更改当前商铺购物车数量
                    RxBus.post(RxEvents.UpdateSellerCart(productsId,quantity))
                },{
                    Log.i("打印","添加商品到购物车Err: ${it}")
                    addCartData.postValue(getErrorBean(it,ProductChangeSellerCartNumBean::class.java))
                }

        )
    }

    /**
     * 修改数量
     * @param sellerId 卖家号
     * @param id 商品编号
     * @param quantity 数量
     */
    fun changeQuantity(sellerId: Int?, id: Int?, quantity: Int?) {
        // The reply, or an error bean in its place, goes to cartsSellerData; no page counter or
        // RxBus event is involved here.
        rxHttpSubscribe(this,
                RetrofitClient.serverApi.editCartQuantity(id,quantity,sellerId),
                {
                    cartsSellerData.postValue(it)
                },{
                    cartsSellerData.postValue(getErrorBean(it,CartMultiBean::class.java))
                }
        )
    }
}
