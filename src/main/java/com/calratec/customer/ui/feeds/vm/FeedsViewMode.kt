/*
 * Loads a seller's feed one page at a time and posts the result, and the outcome of report
 * requests, to LiveData that the screen observes. The page counter carries over between calls: a
 * first load resets it to 1 and each later load moves it forward. It steps back when a later page
 * comes back empty or fails, so the next load asks for that page again. Errors are turned into the
 * same bean type and posted to the same LiveData as successes.
 */
package com.calratec.customer.ui.feeds.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.bean.cloud.FeedsContentBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxSubscribe
import io.reactivex.functions.Consumer

class FeedsViewMode : BaseViewModel() {

    val feedsData = MutableLiveData<FeedsContentBean>()
    val reportData = MutableLiveData<BaseBean>()

    /**
     * Number of the last requested page; each request asks for 20 items.
     */
    private var page = 1
    fun feeds2Seller(sellerId: Int?, isFirst: Boolean) {
        if (isFirst) {
            page = 1
        } else {
            page++
        }
        Log.i("打印", "获取发现数据:isFirst=$isFirst seller_id=$sellerId  page=$page")
        rxSubscribe(
            this,
            RetrofitClient.serverApi.getFeeds(sellerId, page, 20),
            Consumer {
                feedsData.postValue(it)
                // Example: page 3 comes back empty, the counter drops to 2, and the next non-first
                // call asks for page 3 again. Page 1 is never stepped back.
                if (it.data.isNullOrEmpty() && page > 1) {
                    page--
                }
            },
            Consumer {
                if (page > 1) {
                    page--
                }
                feedsData.postValue(getErrorBean(it, FeedsContentBean::class.java))
            }
        )
    }
    /**
     * Posts to reportData only and leaves the feed's paging state as it is.
     */
    fun report(id: Int?) {
        rxSubscribe(
            this,
            RetrofitClient.serverApi.report(id),
            Consumer {
                reportData.postValue(it)
            },
            Consumer {
                reportData.postValue(getErrorBean(it, BaseBean::class.java))
            }
        )
    }

}
