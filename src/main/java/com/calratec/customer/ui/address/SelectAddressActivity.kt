/*
 * Lists the user's addresses so one can be picked for checkout, then returns the server's updated
 * checkout to the caller. Launch extras supply the checkout type, a preselected addressId and the
 * seller ids. Picking an address calls AddressViewModel.updateCheckout, and a successful reply
 * goes back as JSON under "update" with RESULT_OK before the screen finishes. A pull to refresh,
 * the first autoRefresh and an OK result from AddressEditActivity with request code 100 each
 * reload the list through getAddressList, whose result flows through addressListData into
 * handleData.
 */
package com.calratec.customer.ui.address

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.AddressBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.address.adapter.SelectAddressAdapter
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.EmptyView
import com.calratec.customer.widget.TitleToolbar
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SelectAddressActivity : ArchActivity<AddressViewModel>() {

    private val addressList = ArrayList<AddressBean.AddressesBean>()
    private var isRefresh = true
    private lateinit var adapter: SelectAddressAdapter

    override fun setContentLayout() = R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.shipping_address)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(R.string.add)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
            launchActivityForResult(AddressEditActivity::class.java, 100)
        }

        // Without extras the method stops here, so the list, the observers and the first load are
        // never set up and only the toolbar works.
        if (intent.extras == null) return
        val type = intent.extras!!.getString("type")
        // Bundle.getInt yields 0 for a missing key, so an absent addressId, seller_zone_id or
        // seller_id arrives as 0, and the seller ids are never null when passed to updateCheckout.
        var addressId = intent.extras!!.getInt("addressId")
        var  sellerZoneId= intent.extras!!.getInt("seller_zone_id")
        var  sellerId= intent.extras!!.getInt("seller_id")
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setRefreshHeader(MaterialHeader(this))
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnRefreshListener {
            refreshData()
        }

        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        adapter = SelectAddressAdapter(addressList)
        adapter.setDefaultCheck(addressId)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter
        // The edit button serialises the row with Gson under "address" and opens the editor with
        // request code 100. The select button needs the "type" extra, since type!! throws without
        // it, and it shows a loading dialog that the checkoutData observer dismisses.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as AddressBean.AddressesBean
           when (view.id) {
                R.id.item_address_edit -> {
                    launchActivityForResult(AddressEditActivity::class.java, Bundle().apply {
                        putString("address", Gson().toJson(bean))  //Json表达式
                    } , 100)
                }
                R.id.item_address_btn -> {
                    viewModel.updateCheckout(type!!, bean.address_id.toString(), sellerZoneId, sellerId)
                    showLoadingDialog()
                }
            }
        }
        viewModel.addressListData.observe(this, Observer {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                handleData(it.addresses)
            } else {
                // finishRefresh(false) ends the pull animation as failed; addressList is not
                // cleared, so the rows already shown stay in place.
                findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh(false)
                toastShort(it.message)
            }
        }
        )
        viewModel.checkoutData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                val intent = Intent()
                intent.putExtras(Bundle().apply {
                    putString("update",  Gson().toJson(it))  //Json表达式
                })
                setResult(RESULT_OK, intent)
                finish()
            } else {
                toastShort(it.message)
            }
        }
        )
        // autoRefresh fires the refresh listener, so this first load runs through refreshData just
        // like a manual pull.
        findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
    }

    private fun refreshData() {
        isRefresh = true
        viewModel.getAddressList()
    }

    private fun loadMoreData() {
        isRefresh = false
    }

    /**
     * Replaces the whole list rather than appending. An empty list clears the rows and shows the
     * empty view; otherwise the empty view is hidden and the new rows are copied in. Both paths
     * end the refresh animation as successful.
     */
    private fun handleData( list : List<AddressBean.AddressesBean>) {
        addressList.clear()
        if (list.isEmpty()) {
            findViewById<EmptyView>(R.id.common_v_empty).show()
        } else {
            findViewById<EmptyView>(R.id.common_v_empty).hide()
            addressList.addAll(list)
        }
        adapter.notifyDataSetChanged()
        findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 with RESULT_OK reloads, and both adding and editing an address use
        // that code.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
        }
    }

}
