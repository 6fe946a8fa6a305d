/*
 * Shows the user's coupons in a pull-to-refresh list fed by the view model's couponData stream.
 * Every reload goes through the refresh layout: a manual pull, the automatic refresh on open, and
 * the one after returning from the claim screen all call getAllCoupons. The observer ends the
 * refresh animation, then either replaces the list contents or toasts the error message. The
 * adapter and refreshData share one dataList, so the list is changed in place and never
 * reassigned.
 */
package com.calratec.customer.ui.personal

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.CouponBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.personal.adapter.CouponAdapter
import com.calratec.customer.ui.personal.vm.CouponViewModel
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import com.scwang.smartrefresh.header.MaterialHeader
import kotlinx.android.synthetic.main.activity_coupon.*

class CouponActivity : ArchActivity<CouponViewModel>() {

    // Held by the adapter by reference, so it must be cleared and refilled rather than replaced
    // with a new list.
    private val dataList = ArrayList<CouponBean.CouponsBean>()
    private lateinit var adapter: CouponAdapter

    override fun setContentLayout() = R.layout.activity_coupon

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.coupon_title)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(R.string.take_coupon)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
            // Request code 1 is the value onActivityResult checks. The result code is ignored
            // there, so leaving the claim screen by any means triggers a reload.
            launchActivityForResult(TakeCouponActivity::class.java, 1)
        }

        adapter = CouponAdapter(dataList)
        coupon_rv.layoutManager = LinearLayoutManager(this)
        coupon_rv.adapter = adapter

        coupon_refresh.run {
            setRefreshHeader(MaterialHeader(this@CouponActivity))
            setEnableLoadMore(false)
            setEnableHeaderTranslationContent(true)
            setOnRefreshListener {
                viewModel.getAllCoupons()
            }
        }

        // Success means errorCode equals HttpCode.SUCCESS. On any other code, finishRefresh(false)
        // ends the spinner as a failed refresh and the current list stays on screen.
        viewModel.couponData.observe(this, Observer {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                coupon_refresh.finishRefresh()
                refreshData(it)
            } else {
                coupon_refresh.finishRefresh(false)
                toastShort(it.message)
            }
        })

        // Fires the refresh listener, so the first load runs the same path as a manual pull.
        coupon_refresh.autoRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from claiming coupons: reload, so the claimed ones show.
        if (requestCode == 1) coupon_refresh.autoRefresh()
    }

    // Replaces the whole list instead of merging. An empty coupons list leaves the screen empty,
    // and notifyDataSetChanged redraws every row because no diff is computed.
    private fun refreshData(bean: CouponBean) {
        dataList.clear()
        dataList.addAll(bean.coupons)
        adapter.notifyDataSetChanged()
    }
}
