/*
 * Runs a two-step selection screen: first a single-choice list of four business types, then a
 * multi-choice grid of categories fetched through the view model. showType builds step one and
 * stores the pick in businessTypeBean, and its next button requests the categories. The
 * businessContentData observer then hands the result to showTypeContent, which switches the same
 * RecyclerView and button to step two. Step two's button posts the type code with the checked
 * category ids, and the businessPutDate observer leaves the screen on success. Both observers
 * dismiss the loading dialog that is shown before each request.
 */
package com.calratec.customer.ui.welcome.business

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.BusinessContentBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.utils.toastLong
import kotlinx.android.synthetic.main.activity_business_type.*

class BusinessTypeActivity : ArchActivity<BusinessViewMode>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_business_type
    }

    override fun initView() {
        immersiveStatus()
        // Pads the toolbar by the status bar height so its content sits below the status bar once
        // immersiveStatus is applied.
        fl_toolbar.setPadding(0,getStatusBarHeight(),0,0)
        join_btn.setOnClickListener {
            onBackPressed()
        }
        iv_back.setOnClickListener {
            // Rebuilds step one from scratch, which also clears the earlier type choice.
            showType()
        }
        showType()
        viewModel.businessContentData.observe(this, Observer{
            dismissLoadingDialog()
            // Any errorCode other than HttpCode.SUCCESS is shown as a toast, and the screen stays
            // on its current step.
            if (it.errorCode == HttpCode.SUCCESS.code){
                showTypeContent(it)
            }else{
                toastLong(this,it.message)
            }
        })
        viewModel.businessPutDate.observe(this, Observer{
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code){
                onBackPressed()
            }else{
                toastLong(this,it.message)
            }
        })
    }

    private fun showType(){
        iv_back.visibility = View.GONE
        tv_title.text = getString(R.string.welcome_completing)
        tv_msg.text = getString(R.string.welcome_completing_subtitle)
        btn_next.isEnabled = false
        btn_next.text = getString(R.string.next)
        // Cleared so that step two cannot post a stale type after the user returns to step one.
        businessTypeBean = null
        val list = arrayListOf<BusinessTypeBean>()
        list.add(BusinessTypeBean("retailer",getString(R.string.business_type_1_title),getString(R.string.business_type_1_msg),false))
        list.add(BusinessTypeBean("distributor",getString(R.string.business_type_2_title),getString(R.string.business_type_2_msg),false))
        list.add(BusinessTypeBean("manufacturer",getString(R.string.business_type_3_title),getString(R.string.business_type_3_msg),false))
        list.add(BusinessTypeBean("personal",getString(R.string.business_type_4_title),getString(R.string.business_type_4_msg),false))

        val adapter = BusinessTypeAdapter(list)
        // The index maps straight into list because the adapter holds that same list. The button
        // stays enabled once a type is picked, since a tap can only switch the choice, never clear
        // it.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            businessTypeBean = list[i]
            btn_next.isEnabled = true
        }
        rv_content.adapter = adapter
        rv_content.layoutManager = LinearLayoutManager(this)
        // Replaces any step-two handler left on the same button.
        btn_next.setOnClickListener {
            if (businessTypeBean != null){
                viewModel.getTypeContent()
                showLoadingDialog()
            }
        }
    }

    // Holds the type picked in step one, and both steps' button handlers read it.
    private var businessTypeBean:BusinessTypeBean ? = null
    private fun showTypeContent(bean: BusinessContentBean){
        // When categories is null nothing changes, so the screen stays on step one with the
        // loading dialog already dismissed.
        bean.categories?.let {

            iv_back.visibility = View.VISIBLE
            tv_title.text = getString(R.string.looking_for)
            tv_msg.text = getString(R.string.looking_for_msg)
            btn_next.isEnabled = false
            btn_next.text = getString(R.string.done)
            // A two-column grid replaces the linear list used in step one.
            rv_content.layoutManager = GridLayoutManager(this,2)
            val adapter = BusinessTypeContentAdapter(it)
            adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
                var list = adapter.data.filter { it.isCheck }
                btn_next.isEnabled = !list.isNullOrEmpty()
            }
            rv_content.adapter = adapter
            btn_next.setOnClickListener {
                businessTypeBean?.let {type ->
                    val category_ids = adapter.data.filter { bean -> bean.isCheck }.map { bean0 ->
                        bean0.category_id
                    }.joinToString ("|")

                    // For example, type "retailer" with checked ids 3 and 7 posts "retailer" and
                    // "3|7".
                    viewModel.postTypeContent(type.code,category_ids)
                    showLoadingDialog()
                }
            }
        }

    }

}
