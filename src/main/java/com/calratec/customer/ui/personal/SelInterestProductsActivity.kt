/*
 * Lets the user pick interest categories from a two-column grid and returns the picked ones to the
 * caller. It reuses the business-type layout: parts are hidden and the confirm button's text is
 * changed. selected starts the screen through ActivityResultTools with request code 100 and passes
 * the previously chosen ids in the "defaultCodes" extra. initView requests the category content
 * from BusinessViewMode and observes the reply. showTypeContent pre-checks the categories listed
 * in "defaultCodes" and fills the list the adapter shares. The confirm button sends back the names
 * joined with "," and the ids joined with "|".
 */
package com.calratec.customer.ui.personal

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.BusinessContentBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.welcome.business.BusinessTypeContentAdapter
import com.calratec.customer.ui.welcome.business.BusinessViewMode
import com.calratec.customer.utils.toastLong
import com.calratec.customer.utils.activityResult.ActivityResultFragment
import com.calratec.customer.utils.activityResult.ActivityResultTools
import kotlinx.android.synthetic.main.activity_business_type.*

/**
 *  修改感兴趣的产品
 */
class SelInterestProductsActivity : ArchActivity<BusinessViewMode>() {

    companion object {
        /**
         * The callback runs only on RESULT_OK. If the result Intent or one of its extras is
         * missing, the value becomes the text "null" through toString on a null.
         */
        fun selected(
            activity: AppCompatActivity,
            defaultCodes: String?,
            result: (names: String, ids: String) -> Unit
        ) {
            val arrayTools = ActivityResultTools(activity)
            val intent = Intent(activity, SelInterestProductsActivity::class.java)
            intent.putExtra("defaultCodes", defaultCodes)
            arrayTools.startForResult(intent, 100, object : ActivityResultFragment.OnResult {
                override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    if (resultCode == Activity.RESULT_OK)
                        result.invoke(
                            data?.getStringExtra("names").toString(),
                            data?.getStringExtra("ids").toString()
                        )
                }
            })
        }

    }

    private val data = arrayListOf<BusinessContentBean.CategoriesBean>()
    // The adapter is built on the same list, so clearing and refilling data, then notifying the
    // adapter, redraws the grid.
    private val adapter = BusinessTypeContentAdapter(data)

    override fun setContentLayout(): Int = R.layout.activity_business_type

    override fun initView() {
        immersiveStatus()
        fl_toolbar.setPadding(0, statusBarHeight, 0, 0)
        rv_content.layoutManager = GridLayoutManager(this, 2)
        rv_content.adapter = adapter

        adapter.setOnItemClickListener { _, _, _ ->
        }
        iv_back.setOnClickListener {
            onBackPressed()
        }
        join_btn.text = resources.getString(R.string.ok)
        tv_top_title.visibility = View.VISIBLE
        tv_top_title.text = resources.getString(R.string.interest_products)
        tv_title.visibility = View.GONE
        tv_msg.visibility = View.GONE
        btn_next.visibility = View.GONE
        // Checked items are gathered in grid order. With none checked, a toast is shown and the
        // screen stays open. For example, checked categories A (id 3) and B (id 7) give names
        // "A,B" and ids "3|7".
        join_btn.setOnClickListener {
            val filter = adapter.data.filter {
                it.isCheck
            }
            if (filter.isEmpty()) {
                toastLong(
                    applicationContext,
                    resources.getString(R.string.please_select_product)
                )
                return@setOnClickListener
            }
            val names: String = filter.joinToString(separator = ",") {
                it.name
            }
            val ids: String = filter.map {
                it.category_id
            }.joinToString(separator = "|")
            val intent = Intent()
            intent.putExtra("names", names)
            intent.putExtra("ids", ids)
            setResult(RESULT_OK, intent)
            finish()
        }

        getViewModel().getTypeContent()
        // Every response dismisses the loading dialog, whether it succeeds or fails.
        showLoadingDialog()
        getViewModel().businessContentData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                showTypeContent(it)
            } else {
                toastLong(this, it.message)
            }
        })

    }

    // If categories is null, nothing changes and the grid stays empty.
    private fun showTypeContent(bean: BusinessContentBean) {
        bean.categories?.let {
            val defaultCodes: String? = intent.getStringExtra("defaultCodes")
            Log.i("打印", "已选择的code: $defaultCodes")
            // Codes are split on "|", the same separator the confirm button uses. Each code is
            // matched as text against category_id. Only the first matching category is checked,
            // and a code with no match is ignored. For example, "3|7" checks categories 3 and 7.
            defaultCodes?.split("|")?.forEach { code ->
                it.firstOrNull {
                    it.category_id.toString().equals(code)
                }?.isCheck = true
            }

            iv_back.visibility = View.VISIBLE
            tv_title.text = getString(R.string.looking_for)
            tv_msg.text = getString(R.string.looking_for_msg)
            // btn_next was hidden in initView, so this setup has no visible effect.
            btn_next.isEnabled = false
            btn_next.text = getString(R.string.done)

            data.clear()
            data.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }

}
