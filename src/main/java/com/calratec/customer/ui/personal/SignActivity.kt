/*
 * Shows the sign-in screen: reward and day-count text, a list of point entries and a check-in
 * button. Pull-to-refresh calls viewModel.getChieckIn, and the checkData observer ends the refresh
 * and, on success, refills the list and sets the button state. The button shows a loading dialog
 * and calls addCheckin; the addCheckData observer dismisses it, shows the message and on success
 * triggers another refresh so the screen reloads. The first load is an autoRefresh at the end of
 * initView, after both observers are registered.
 */
package com.calratec.customer.ui.personal

import androidx.recyclerview.widget.LinearLayoutManager
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.CheckinBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.personal.adapter.SingAdapter
import com.calratec.customer.ui.personal.vm.SignViewModel
import com.calratec.customer.utils.toastShort
import com.scwang.smartrefresh.header.MaterialHeader
import kotlinx.android.synthetic.main.activity_sign.*

class SignActivity : ArchActivity<SignViewModel>() {
    // The adapter holds this same list, so refreshData replaces its contents in place rather than
    // assigning a new list.
    private val dataList = arrayListOf<CheckinBean.PointsBean>()
    private lateinit var adapter: SingAdapter


    override fun setContentLayout() = R.layout.activity_sign
    override fun initView() {
        immersiveStyle()
        showToolbar()
        abstract_tool_bar.setTitle(R.string.sign_in_text)

        aways_sign.setOnClickListener {
            // The loading dialog is dismissed only in the addCheckData observer, whatever the
            // result.
            showLoadingDialog()
            viewModel.addCheckin()
        }
        adapter = SingAdapter(dataList)
        sign_rc.run {
            layoutManager = LinearLayoutManager(this@SignActivity)
            // Qualified because inside run the bare name adapter means the RecyclerView's
            // property.
            adapter = this@SignActivity.adapter
        }

        sign_refresh.run {
            setRefreshHeader(MaterialHeader(this@SignActivity))
            // Load-more is off because each refresh reloads the whole list.
            setEnableLoadMore(false)
            setEnableHeaderTranslationContent(true)
            setOnRefreshListener {
                viewModel.getChieckIn()
            }
        }
        viewModel.addCheckData.observe(this){
            dismissLoadingDialog()
            toastShort(this@SignActivity, it.message)
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // autoRefresh fires the refresh listener, so a successful check-in re-fetches the
                // data and updates the button.
                sign_refresh.autoRefresh()
            }
        }
        viewModel.checkData.observe(this){
            when(it.errorCode){
                HttpCode.SUCCESS.code -> {
                    sign_refresh.finishRefresh()
                    refreshData(it)
                }
                else -> {
                    // Passing false marks the refresh as failed; the list keeps its previous data.
                    sign_refresh.finishRefresh(false)
                    toastShort(this@SignActivity, it.message)
                }
            }
        }
        sign_refresh.autoRefresh()

    }
    private fun refreshData(bean:CheckinBean){
        checkout_reward_tv.text = bean.rewards
        // The count from the response is formatted into the any_day string.
        checkout_date_tv.text = String.format(getString(R.string.any_day),bean.count)
        dataList.clear()
        dataList.addAll(bean.points)
        adapter.notifyDataSetChanged()
        // can_checkin decides whether the button is enabled, so after checking in it stays
        // disabled until the server allows another check-in.
        if(bean.can_checkin){
            aways_sign.isEnabled = true
            aways_sign.text = getString(R.string.sign_in_now)
        }else{
            aways_sign.isEnabled = false
            aways_sign.text = getString(R.string.over_sign)
        }

    }


}
