/*
 * Requests product lists, seller lists, seller filter labels, batch cart adds and seller wishlist
 * changes from the server through rxHttpSubscribe, and posts each response, or a bean that
 * getErrorBean builds from the error, into a LiveData that the screen observes. Product and seller
 * paging each keep a private page counter. getProductListPage and getSellerZoneList reset the
 * counter or move it forward before their request, and move it back when a later page comes back
 * empty or fails, so the next load-more asks for that page again. Filter choices are not fetched:
 * the post methods pass the caller's values on through LiveData. postValue is used throughout, so
 * each value is handed to the main thread and not set at once.
 */
package com.calratec.customer.ui.product.vm

import android.util.Log
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.calratec.customer.App
import com.calratec.customer.R
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.AddWishListSellerBean
import com.calratec.customer.bean.cloud.AreaListBean
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.bean.cloud.CartBean
import com.calratec.customer.bean.cloud.ProductListBean
import com.calratec.customer.bean.cloud.RemoveWishListSellerBean
import com.calratec.customer.bean.cloud.SellerFilterBean
import com.calratec.customer.bean.cloud.SellerZoneBean
import com.calratec.customer.database.DBHelper
import com.calratec.customer.enums.FilterType
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.rx.rxHttpSubscribe
import com.calratec.customer.utils.preferences.AppPreferences

import io.reactivex.functions.Consumer

class ProductListViewModel : BaseViewModel() {

    /**
     * Each of these LiveData gets both successful responses and error beans, so an observer must
     * check the bean itself to tell them apart.
     */
    val productListData = MutableLiveData<ProductListBean>()
    val filterData = MutableLiveData<AreaListBean>()
    val addCartData = MutableLiveData<CartBean>()
    val filterResult = MutableLiveData<HashMap<FilterType,String>>() //产品列表筛选结果
    val filterResetData = MutableLiveData<BaseBean>() //产品列表筛选 重制数据
    val filterFragmentResult = MutableLiveData<HashMap<FilterType,String>>()
    val sellerFilterData = MutableLiveData<SellerFilterBean>() //店铺列表筛选标签
    val sellerFilterLabels = MutableLiveData<String>() //店铺列表筛选结果
    val sellerZoneData = MutableLiveData<SellerZoneBean>()
    val deleteWishListSellerData = MutableLiveData<RemoveWishListSellerBean>()
    val addWishListSellerData = MutableLiveData<AddWishListSellerBean>()

    /**
     * 商品列表当前页码
     */
    private var page = 1

    /**
     * 店铺列表当前页码
     */
    private var pageSeller = 1

    /**
     * 品牌 id，来自结果页的 "manufacturer" 参数
     */
    var manufacturerId: String? = null

    /**
     * Takes the page from the caller and never reads or changes the page field. Unlike
     * getProductListPage, it passes no manufacturerId. Page size is fixed at 20.
     */
    fun getProductList(categoryId: String?,
                       sort: String?,
                       order: String?,
                       page: Int,
                       sellerId: String?,
                       supplierId: String?,
                       groupSale: String?,
                       sellerZoneId: String?,
                       keyword: String?,
                       custom_category_id: String?){
        Log.i("打印","搜索商品 keyword: $keyword  seller_id: $sellerId" + "  seller_zone_id: " + sellerZoneId + " ")
        rxHttpSubscribe(this,
            RetrofitClient.getServerApi().getProductList(
                categoryId,
                sort,
                order,
                page,
                20,
                keyword,
                sellerId,
                supplierId,
                groupSale,
                sellerZoneId,
                custom_category_id
            ),
            Consumer {
                productListData.postValue(it)
            }, Consumer {
                productListData.postValue(getErrorBean(it, ProductListBean::class.java))
            })
    }

    fun getProductListPage(isFirst: Boolean,
                           categoryId: String?,
                           sort: String?,
                           order: String?,
                           sellerId: String?,
                           supplierId: String?,
                           groupSale: String?,
                           sellerZoneId: String?,
                           keyword: String?,
                           custom_category_id: String?){
        // For example, with the counter at 3 and isFirst false, this request asks for page 4,
        // while isFirst true always asks for page 1.
        if (isFirst) page = 1 else page += 1
        Log.i("打印","搜索商品 isFirst: $isFirst categoryId: $categoryId  sort: $sort" +
                " order: $order  seller_id: $sellerId" +
                " supplierId: $supplierId" +
                " groupSale:$groupSale" +
                "   seller_zone_id: " + sellerZoneId + "  keyword: " + keyword + " ")
        rxHttpSubscribe(this,
            RetrofitClient.getServerApi().getProductList(
                categoryId,
                sort,
                order,
                page,
                20,
                keyword,
                sellerId,
                supplierId,
                groupSale,
                sellerZoneId,
                custom_category_id,
                manufacturerId
            ),
            Consumer {
                // Rolls back a load-more that found nothing: if page 4 returns null or empty data,
                // the counter goes back to 3, so the next call asks for 4 again. Page 1 is never
                // decremented, so the counter stays at 1 or above.
                if ((it.data == null || it.data.isEmpty()) && page > 1) page--
                productListData.postValue(it)
            }, Consumer {
                // On failure the counter is rolled back in the same way, so a failed load-more can
                // be retried without skipping a page.
                if (page > 1) page -= 1
                productListData.postValue(getErrorBean(it, ProductListBean::class.java))
            })
    }

    fun addbatchCart(data: String?) {
        rxHttpSubscribe(this,
            RetrofitClient.getServerApi().addbatchCart(data),
            Consumer {
                // The stored cart count for the current token is updated from total_quantity
                // before the UpdateCart event is posted and before addCartData is set.
                DBHelper.getRoom().accountDao().updateCartNum(AppPreferences.getInstance().token,it.total_quantity)
                RxBus.post(RxEvents.UpdateCart())
                addCartData.postValue(it)
            }, Consumer {
                addCartData.postValue(getErrorBean(it, CartBean::class.java))
            })
    }

    /**
     * 获取店铺列表筛选标签
     */
    fun getFilterLabs() {
        // Fetches the labels that the seller list filter offers, with no parameters and no paging.
        rxHttpSubscribe(this,
            RetrofitClient.getServerApi().getStoreFilterLabels(),
            Consumer {
                sellerFilterData.postValue(it)
            }, Consumer {
                sellerFilterData.postValue(getErrorBean(it, SellerFilterBean::class.java))
            })
    }

    /**
     * 获取店铺列表
     */
    fun getSellerZoneList(zone_id: String?,
                          category_id: Int?,
                          isFirst: Boolean,
                          keyword: String?,
                          seller_label_ids: String?){
        Log.i("打印","获取店铺列表 getSellerZoneList: zone_id=$zone_id  category_id=$category_id  keyword=$keyword  seller_label_ids=$seller_label_ids")
        // Uses the same reset, advance and roll-back scheme as the product counter, but with
        // pageSeller and a page size of 10.
        if (isFirst) pageSeller = 1 else pageSeller += 1
        rxHttpSubscribe(this,
            RetrofitClient.getServerApi().
            getSellerStore(
                zone_id,
                category_id,
                pageSeller,
                10,
                keyword,
                seller_label_ids),
            Consumer {
                // An empty or null later page sends pageSeller back by one, so the next load-more
                // asks for that page again. Page 1 is kept as it is.
                if ((it.data == null || it.data.isEmpty()) && pageSeller > 1) pageSeller--
                sellerZoneData.postValue(it)
            }, Consumer {
                if (pageSeller > 1) pageSeller -= 1
                sellerZoneData.postValue(getErrorBean(it, SellerZoneBean::class.java))
            })
    }

    /**
     * 添加店铺到收藏
     */
    fun addWishListSeller(sellerId: Int,
                          position: Int){
        rxHttpSubscribe(this,
            RetrofitClient.getServerApi().
            addWishListSeller(sellerId),
            Consumer {
                // Copies the caller's position into the response so the observer gets the row
                // index together with the result.
                it.listPosition = position
                addWishListSellerData.postValue(it)
                // The success toast is shown only on this path. On failure, only the error bean is
                // posted and the error is logged.
                Toast.makeText(App.getInstance(), R.string.collection_success, Toast.LENGTH_LONG).show()
                Log.i("打印","添加到收藏: ${Gson().toJson(it)}")
            }, Consumer {
                addWishListSellerData.postValue(getErrorBean(it, AddWishListSellerBean::class.java))
                Log.i("打印","添加到收藏Err: $it")
            })
    }

    /**
     * 删除收藏的店铺
     */
    fun deleteWishListSeller(sellerId: Int,
                          position: Int){
        rxHttpSubscribe(this,
            RetrofitClient.getServerApi().
            deleteWishListSeller(sellerId),
            Consumer {
                // The position is carried in the response's position field here, not in
                // listPosition as in addWishListSeller.
                it.position = position
                deleteWishListSellerData.postValue(it)
                Toast.makeText(App.getInstance(), R.string.cancel_collection, Toast.LENGTH_LONG).show()
                Log.i("打印","删除到收藏: ${Gson().toJson(it)}")
            }, Consumer {
                deleteWishListSellerData.postValue(getErrorBean(it, RemoveWishListSellerBean::class.java))
                Log.i("打印","删除到收藏Err: $it")
            })
    }

    /**
     * 筛选结果
     */
    fun postFilterResult(map:HashMap<FilterType,String>){
        Log.i("打印","选择筛选结果: ${map.toString()}")
        // Posts the caller's map as it is, with no copy, so later changes to that map by the
        // caller are seen by the observers.
        filterResult.postValue(map)
    }

    /**
     * 店铺列表筛选结果
     */
    fun postSellerFilterResult(labels:String?){
        // A null labels value is posted unchanged.
        sellerFilterLabels.postValue(labels)
    }

    /**
     * 筛选重制
     */
    fun productFilterReset(){
        // Posts a new, empty BaseBean only as a signal to reset the filters. Its fields carry no
        // data.
        filterResetData.postValue(BaseBean())
    }
}
