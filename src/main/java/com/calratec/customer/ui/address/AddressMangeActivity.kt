/*
 * Shows the user's shipping addresses in a pull-to-refresh list and lets them add, edit, delete or
 * mark one as default. Each action calls the view model, and the results come back on three
 * LiveData streams observed in liveData. Those observers update addressList and the adapter built
 * on it. A loading dialog is shown before most requests and dismissed by whichever observer
 * receives the result. The pull-to-refresh path shows the refresh header instead of the dialog.
 */
package com.calratec.customer.ui.address

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.AddressBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.address.adapter.MangeAddressAdapter
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.EmptyView
import com.calratec.customer.widget.TitleToolbar
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class AddressMangeActivity :
    ArchActivity<AddressViewModel>() {

    /**
     * Row positions reported by the adapter's click listener are used as indexes into this list,
     * so it must keep the same order as the adapter's items.
     */
    private val addressList= ArrayList<AddressBean.AddressesBean>()

    private val adapter = MangeAddressAdapter(addressList)

    override fun setContentLayout(): Int =  R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.shipping_address)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(R.string.add)
        val rv = findViewById<RecyclerView>(R.id.common_rv)
        rv.layoutManager = LinearLayoutManager(this)

        findViewById<SmartRefreshLayout>(R.id.common_refresh).setRefreshHeader(MaterialHeader(this))
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setEnableRefresh(true)
        // Starts the first load: autoRefresh fires the OnRefreshListener registered in listener(),
        // which requests the address list.
        findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
        rv.adapter = adapter
    }

    override fun listener() {
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
            // After adding, the whole list is reloaded instead of inserting the new address
            // locally, so ids and the default flag come from the server.
            AddressEditActivity.start(this) {
                viewModel.getAddressList()
                showLoadingDialog()
            }
        }
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.getAddressList()
            }
        })
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.item_address_btn ->{
                    // The id is read at click time; the list is only updated by the
                    // default-address observer, which moves the check mark.
                    viewModel.setDefaultAddress(addressList[position].getAddress_id())
                    showLoadingDialog()
                }
                R.id.tv_delete ->{
                    XPopup.Builder(this)
                        .asConfirm(getString(R.string.hint_delete_address),"", getString(R.string.cancel), getString(R.string.ok), object : OnConfirmListener{
                            override fun onConfirm() {
                                // The position travels with the request so the delete result can
                                // say which row to remove. It is read when the user confirms, not
                                // when the dialog opens.
                                viewModel.deleteAddress(addressList[position].getAddress_id(),position)
                                showLoadingDialog()
                            }
                        }, object : OnCancelListener{
                            override fun onCancel() {

                            }

                        },false)
                        .show()
                }
                // Editing also reloads the full list once the edit screen calls back.
                R.id.ll_edit ->{
                    AddressEditActivity.start(this, addressList[position]) {
                        viewModel.getAddressList()
                        showLoadingDialog()
                    }
                }
            }
        }
    }

    override fun liveData() {
        // On success the list is replaced wholesale and the empty view is toggled. On failure the
        // old rows stay and the refresh ends as failed.
        viewModel.addressListData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.getErrorCode() == HttpCode.SUCCESS.code) {
                addressList.clear()
                if(it.getAddresses().isEmpty()){
                    findViewById<EmptyView>(R.id.common_v_empty).show()
                }else{
                    findViewById<EmptyView>(R.id.common_v_empty).hide()
                    addressList.addAll(it.getAddresses())
                }
                adapter.notifyDataSetChanged()
                findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh()
                // Mark the current default address in the list
                it.getAddresses()?.firstOrNull { item -> item.isIs_default() }?.let { defaultAddress ->
                    adapter.setDefaultCheck(defaultAddress.getAddress_id())
                }
            } else {
                findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh(false)
                toastShort(this, it.getMessage())
            }
        })

        viewModel.defaultAddressData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.getErrorCode() == HttpCode.SUCCESS.code) {
                // Only the check mark moves here; no reload is requested.
                adapter.setDefaultCheck(it.getAddress_id())
            } else {
                toastShort(this, it.getMessage())
            }
        })

        viewModel.deleteAddressData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.getErrorCode() == HttpCode.SUCCESS.code) {
                // A position past the end is skipped. For example, with 3 rows a result for
                // position 3 is ignored, while position 2 removes the last row.
                if(it.getPosition() < adapter.itemCount)
                    adapter.remove(it.getPosition())
            } else {
                toastShort(this, it.getMessage())
            }
        })
    }


}
