/*
 * A search screen that saves typed keywords in a records store and shows recent ones as tappable
 * history. A query opens a product list. Whenever the store reports a change, the history is
 * reloaded on an IO thread and shown on the main thread. Seller id, seller zone id and type come
 * in as intent extras and are passed on to the product list.
 */
package com.calratec.customer.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.database.dao.RecordsDao
import com.calratec.customer.ui.category.CategoryActivity
import com.calratec.customer.ui.product.ProductSearchListActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : ArchActivity<SearchViewModel>() {
    private var mRecordsDao: RecordsDao? = null
    private var sellerId: String? = null
    private var sellerZoneId: String? = null
    // At most this many recent records are loaded into the history list.
    private val DEFAULT_RECORD_NUMBER = 10
    private var recordList = ArrayList<String>()
    private val mDisposables = CompositeDisposable()
    override fun setContentLayout(): Int {
        return R.layout.activity_search
    }

    override fun initView() {
        immersiveStatus()
        // Padding the top by the status bar height keeps content below the status bar after
        // immersiveStatus.
        ll_search.setPadding(0, getStatusBarHeight(), 0, 0)
        sellerId = intent.getStringExtra("seller_id")
        sellerZoneId = intent.getStringExtra("seller_zone_id")
        mRecordsDao = RecordsDao(this, "男士上衣")
        et_search.setHint(R.string.keyword_search)
        iv_close.setOnClickListener { finish() }
        initHistory()

        et_search.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, _ ->
            //点击搜索按钮
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val content = v.text.toString()
                if (!TextUtils.isEmpty(content)) {
                    // Only non-empty text is stored, yet the product list opens even for empty
                    // text.
                    mRecordsDao!!.addRecords(content)
                }
                gotoProductList(v.text.toString())
            }
            // Returning true consumes every editor action, not only search.
            true
        })

        mRecordsDao!!.setNotifyDataChanged(object : RecordsDao.NotifyDataChanged {
            override fun notifyDataChanged() {
                initHistory()
            }
        })
        search_hot_keywords.setData(arrayListOf(getString(R.string.text_category_search)))
        // The single hot keyword opens the category screen whatever its text.
        search_hot_keywords.setOnItemClickListener { _, text ->
            launchActivity(CategoryActivity::class.java)
        }
        search_history_keywords.setOnItemClickListener { _, text ->
            gotoProductList(text)
        }

        drop_img.setOnClickListener {
            // Nothing here reloads the history directly; the visible list changes only through the
            // change callback registered above.
            mRecordsDao!!.deleteUsernameAllRecords()
        }


        val type = intent.getStringExtra("type")
        // Hot keywords show only for a general search with no seller id, no zone id and no seller
        // type.
        if (sellerId != null || sellerZoneId != null || type == "type_seller_product" || type == "type_seller") {
            search_hot_view.visibility = View.GONE
        }
    }


    private fun initHistory() {
        //查询历史搜索
        mDisposables.add(Observable.create<List<String>> { emitter ->
            emitter.onNext(mRecordsDao!!.getRecordsByNumber(DEFAULT_RECORD_NUMBER))
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            recordList.clear()
            // The cast assumes the records store returns an ArrayList; any other List type would
            // throw ClassCastException here.
            recordList = it as ArrayList<String>
            if (recordList.isEmpty() || recordList.size == 0) {
                search_history_view.visibility = View.GONE

            } else {
                search_history_view.visibility = View.VISIBLE
            }
            search_history_keywords.setData(recordList)
        })
    }

    private fun gotoProductList(keys: String?) {
        val bundle = Bundle()
        bundle.putString("keys", keys)
        bundle.putString("seller_id", sellerId)
        bundle.putString("seller_zone_id", sellerZoneId)
        // Type is read from the launching intent on each call rather than cached like the seller
        // fields.
        bundle.putString("type", getIntent().getStringExtra("type"))
        launchActivity(ProductSearchListActivity::class.java, bundle)
    }

    override fun onDestroy() {
        // Pending history loads are dropped before the database is closed and the callback
        // removed.
        mDisposables.clear()
        mRecordsDao!!.closeDatabase()
        mRecordsDao!!.removeNotifyDataChanged()
        super.onDestroy()
    }


    companion object {
        /**
         * A null seller id or zone id is simply not put, so initView reads null for it. Type is
         * always put, even when null.
         */
        fun search(context: Context, sellerId: String?, sellerZoneId: String?, type: String?) {
            val intent = Intent(context, SearchActivity::class.java)
            sellerId?.apply {
                intent.putExtra("seller_id", sellerId)
            }
            sellerZoneId?.apply {
                intent.putExtra("seller_zone_id", sellerZoneId)
            }
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
