/*
 * Sends server requests through rxHttpSubscribe and publishes each result to a LiveData the UI
 * observes. On failure, a bean built by getErrorBean goes to the same LiveData. All three store
 * list calls share sellerZoneData, so whichever answer arrives last is what observers see. Only
 * the paginated getSellerZoneList overload reads and changes the page counter, so a call with
 * isFirst set to true should come before its follow-up calls. Results are delivered with
 * postValue, so the callbacks can run off the main thread.
 */
package com.calratec.customer.ui.sellerzone.vm

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.calratec.customer.App
import com.calratec.customer.R
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.AddWishListSellerBean
import com.calratec.customer.bean.cloud.AreaListBean
import com.calratec.customer.bean.cloud.CategoryBean
import com.calratec.customer.bean.cloud.RemoveWishListSellerBean
import com.calratec.customer.bean.cloud.SellerFilterBean
import com.calratec.customer.bean.cloud.SellerZoneBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class StoreListViewModel : BaseViewModel() {

    val sellerZoneData = MutableLiveData<SellerZoneBean?>()
    val areaData = MutableLiveData<AreaListBean?>()
    val categoryData = MutableLiveData<CategoryBean>()
    val sellerFilterData = MutableLiveData<SellerFilterBean>()
    val deleteWishListSellerData = MutableLiveData<RemoveWishListSellerBean>()
    val addWishListSellerData = MutableLiveData<AddWishListSellerBean>()

    /**
     * Last page requested by the isFirst overload, starting at 1.
     */
    private var page: Int = 1
    /**
     * The page parameter shadows the field, so this overload neither reads nor changes the shared
     * counter. Page size is fixed at 10.
     */
    fun getSellerZoneList(zone_id: String?, category_id: Int?, page: Int, keyword: String?) {
        //获取店铺列表
        Log.i(
            "打印",
            "获取店铺列表:zone_id=$zone_id category_id=$category_id page=$page keyword=$keyword"
        )
        rxHttpSubscribe(
            this, RetrofitClient.getServerApi().getSellerStore(
                zone_id,
                category_id, page, 10, keyword
            ),
            Consumer {
                sellerZoneData.postValue(it)
            },
            Consumer {
                // Success and failure both land in sellerZoneData, so observers tell them apart by
                // the bean's contents.
                sellerZoneData.postValue(getErrorBean(it, SellerZoneBean::class.java))
            }
        )
    }

    fun getSellerZoneList(
        zone_id: String?,
        category_id: Int?,
        isFirst: Boolean,
        keyword: String?,
        seller_label_ids: String?
    ) {
        Log.i("打印", "获取店铺列表 getSellerZoneList: category_id=$category_id   seller_label_ids=$seller_label_ids")
        //获取店铺列表
        if (isFirst)
            page = 1
        else
            page++
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getSellerStore(
            zone_id, category_id, page, 10, keyword, seller_label_ids
        ),
            Consumer {
                sellerZoneData.postValue(it)
            },
            Consumer {
                // Steps back after a failed load so a retry asks for the same page again. For
                // example, if page 3 fails, the counter returns to 2 and the next call requests 3.
                // After a failed first page it stays at 1.
                if (page > 1)
                    page--
                sellerZoneData.postValue(getErrorBean(it, SellerZoneBean::class.java))
            }
        )
    }


    fun searchSeller(
        zone_id: String?,
        page: Int,
        keyword: String?,
        filter_labels_id: String?
    ) {
        //搜索所有店铺
        Log.i("打印", "搜索所有店铺  zone_id=$zone_id page=$page keyword=$keyword")
        // The caller supplies the page number, and this does not touch the counter.
        rxHttpSubscribe(
            this, RetrofitClient.getServerApi().getSearchSeller(
                // 全部就删除这个 seller_zone_id 参数
                if (zone_id.isNullOrEmpty()) null else zone_id,
                page, 10, keyword, filter_labels_id
            ),
            Consumer {
                sellerZoneData.postValue(it)
            },
            Consumer {
                sellerZoneData.postValue(getErrorBean(it, SellerZoneBean::class.java))
            }
        )
    }

    /**
     * The arguments are passed through as fixed values, and the answer goes to categoryData
     * whether it succeeds or fails.
     */
    fun getAllCategory(seller_id: String?, seller_zone_id: String?) {
        //获取所有分类品类
        rxHttpSubscribe(
            this, RetrofitClient.getServerApi()
                .getAllCategory("all", seller_id, seller_zone_id, 300, 300),
            Consumer {
                categoryData.postValue(it)
            },
            Consumer {
                categoryData.postValue(getErrorBean(it, CategoryBean::class.java))

            }
        )
    }

    /**
     * Takes no arguments and fills sellerFilterData with the label list or an error bean.
     */
    fun getFilterLabs() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getStoreFilterLabels(), Consumer {
            sellerFilterData.postValue(it)
        }, Consumer {
            sellerFilterData.postValue(getErrorBean(it, SellerFilterBean::class.java))
        })
    }

    fun addWishListSeller(sellerId: Int, position: Int) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().addWishListSeller(sellerId), Consumer {
            // Stores the list row in the response so the observer knows which item to update. An
            // error bean gets no position.
            it.listPosition = position
            addWishListSellerData.postValue(it)
            // The toast is shown only on success and uses the application instance as context.
            Toast.makeText(App.getInstance(), R.string.collection_success, Toast.LENGTH_LONG).show()
            Log.i("打印", "添加到收藏: ${Gson().toJson(it)}")
        }, Consumer {
            addWishListSellerData.postValue(getErrorBean(it, AddWishListSellerBean::class.java))
            Log.i("打印", "添加到收藏Err: $it")
        })
    }

    fun deleteWishListSeller(sellerId: Int, position: Int) {
        rxHttpSubscribe(
            this,
            RetrofitClient.getServerApi().deleteWishListSeller(sellerId),
            Consumer {
                // This bean names the field position, while the add bean uses listPosition.
                it.position = position
                deleteWishListSellerData.postValue(it)
                Toast.makeText(App.getInstance(), R.string.cancel_collection, Toast.LENGTH_LONG)
                    .show()
                Log.i("打印", "删除到收藏: ${Gson().toJson(it)}")
            },
            Consumer {
                // Failure posts an error bean without a position and shows no toast.
                deleteWishListSellerData.postValue(
                    getErrorBean(
                        it,
                        RemoveWishListSellerBean::class.java
                    )
                )
                Log.i("打印", "删除到收藏Err: $it")
            }
        )
    }

}
