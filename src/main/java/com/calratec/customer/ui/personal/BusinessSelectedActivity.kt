/*
 * Lets the user pick one of four fixed business types and returns the chosen code to the caller.
 * The companion's selected function starts this screen for a result and can pass a default code.
 * showType builds the list, pre-checks the default when a code matches, and records each tap in
 * businessTypeBean. The OK button puts that bean's code under "type", sets RESULT_OK and finishes.
 * The caller's callback runs only for RESULT_OK.
 */
package com.calratec.customer.ui.personal

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.ui.welcome.business.BusinessTypeAdapter
import com.calratec.customer.ui.welcome.business.BusinessTypeBean
import com.calratec.customer.ui.welcome.business.BusinessViewMode
import com.calratec.customer.utils.activityResult.ActivityResultFragment
import com.calratec.customer.utils.activityResult.ActivityResultTools

class BusinessSelectedActivity : ArchActivity<BusinessViewMode>() {

    /**
     * Set by tapping an item, or to the pre-checked default item when one matches. OK does nothing
     * while it is null.
     */
    private var businessTypeBean: BusinessTypeBean? = null


    companion object {
        /**
         * 打开业务类型选择页，选中后回调所选类型的 code
         */
        fun selected(
            a: AppCompatActivity,
            defaultCode: String? = null,
            selected: (String) -> Unit
        ) {
            // Starts the screen with request code 100, and the result comes back through the
            // OnResult callback.
            ActivityResultTools(a).startForResult(
                Intent(a, BusinessSelectedActivity::class.java).apply {
                    // A null default adds no extra, so showType pre-checks nothing.
                    defaultCode?.let {
                        putExtra("defaultCode", it)
                    }
                }, 100, ActivityResultFragment.OnResult { _, resultCode, data ->
                    if (resultCode == RESULT_OK) {
                        // Reads the code that the OK handler put under "type".
                        val str = data?.getStringExtra("type").toString()
                        selected(str)
                    }
                })
        }
    }

    override fun initView() {
        immersiveStatus()
        // Top padding equal to the status bar height keeps the toolbar below the status bar once
        // immersiveStatus is applied.
        findViewById<FrameLayout>(R.id.fl_toolbar).setPadding(0, getStatusBarHeight(), 0, 0)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        // Sets up the layout for selection: the join button becomes OK, the top title is shown,
        // and the title, message and next button are hidden.
        findViewById<TextView>(R.id.join_btn).text = resources.getString(R.string.ok)
        findViewById<TextView>(R.id.tv_top_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        findViewById<TextView>(R.id.tv_msg).visibility = View.GONE
        findViewById<Button>(R.id.btn_next).visibility = View.GONE
        showType()
        // While nothing is selected, a tap on OK is ignored and the screen stays open.
        findViewById<TextView>(R.id.join_btn).setOnClickListener {
            val m = businessTypeBean
            if (m != null) {
                val intent = Intent()
                intent.putExtra("type", m.code)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }


    override fun setContentLayout(): Int = R.layout.activity_business_type


    private fun showType() {
        val data = arrayListOf<BusinessTypeBean>()
        data.add(
            BusinessTypeBean(
                "retailer",
                getString(R.string.business_type_1_title),
                getString(R.string.business_type_1_msg),
                false
            )
        )
        data.add(
            BusinessTypeBean(
                "distributor",
                getString(R.string.business_type_2_title),
                getString(R.string.business_type_2_msg),
                false
            )
        )
        data.add(
            BusinessTypeBean(
                "manufacturer",
                getString(R.string.business_type_3_title),
                getString(R.string.business_type_3_msg),
                false

            )
        )
        data.add(
            BusinessTypeBean(
                "personal",
                getString(R.string.business_type_4_title),
                getString(R.string.business_type_4_msg),
                false
            )
        )
        // A missing or blank default code leaves every item unchecked and businessTypeBean null.
        val code = intent.getStringExtra("defaultCode")
        if (!code.isNullOrBlank()) {
            // Only the first item with a matching code is checked, and an unknown code checks
            // nothing.
            data.firstOrNull {
                it.code == code
            }?.also { it.isCheck = true; businessTypeBean = it }
        }
        BusinessTypeAdapter(data).apply {
            // A tap replaces the selection with the item at that position in data, the same list
            // the adapter holds.
            setOnItemClickListener { _, _, position ->
                businessTypeBean = data[position]
            }
            findViewById<RecyclerView>(R.id.rv_content).adapter = this
        }
        // The layout manager is set after the adapter, and the list is shown once both are
        // attached.
        findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(this)
    }
}
