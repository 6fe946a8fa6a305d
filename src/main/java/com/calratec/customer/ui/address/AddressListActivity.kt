/*
 * Shows the user's saved addresses in a pull-to-refresh list where addresses can be added, edited,
 * deleted or made the default. initView sets up the toolbar, refresh layout, list and three
 * view-model observers, then starts an auto refresh that loads the list. Row taps call the view
 * model, and the results come back through LiveData observers that change addressList and notify
 * the adapter. Deletes confirmed in the dialog are stored in pendingDeletes so that each result
 * can be matched back to an address id. When the edit screen, started with request code 100,
 * returns RESULT_OK, the list is reloaded.
 */
package com.calratec.customer.ui.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.AddressBean
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.address.adapter.AddressAdapter
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import com.calratec.customer.widget.decoration.Decoration
import com.scwang.smartrefresh.header.MaterialHeader
import kotlinx.android.synthetic.main.common_activity_recycler.*

class AddressListActivity : ArchActivity<AddressViewModel>() {
    // The adapter is given this same list, so every change here must be followed by a notify call
    // on the adapter.
    private val addressList = ArrayList<AddressBean.AddressesBean>()
    private lateinit var adapter: AddressAdapter
    private var isRefresh = true
    // Each pending delete, as the row position sent with it and the address id it was made for.
    private val pendingDeletes = ArrayList<Pair<Int, Int>>()

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.address_manage)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(R.string.add)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
            // Request code 100 is the code that onActivityResult checks before it reloads the
            // list.
            launchActivityForResult(AddressEditActivity::class.java, 100)
        }
        adapter = AddressAdapter(addressList)
        common_refresh.setRefreshHeader(MaterialHeader(this))
        common_refresh.setEnableRefresh(true)
        common_refresh.setOnRefreshListener {
            refreshData()
        }

        common_rv.layoutManager = LinearLayoutManager(this)
        common_rv.addItemDecoration(Decoration(0, DimensionCompat.dp2px(this, 10f), true, false))
        common_rv.adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as AddressBean.AddressesBean
            when (view.id) {
                R.id.item_address_check -> {
                    viewModel.setDefaultAddress(item.address_id)
                    // The loading dialog stays up until the defaultAddressData observer dismisses
                    // it.
                    showLoadingDialog()
                }
                R.id.item_address_ll_edit -> {
                    val bundle = Bundle()
                    // The edit screen gets the tapped row as JSON under the key "address".
                    bundle.putString("address", Gson().toJson(item))
                    launchActivityForResult(AddressEditActivity::class.java, bundle, 100)
                }
                R.id.item_address_ll_delete -> {
                    deleteAddress(item.address_id, position)
                }
            }
        }

        viewModel.addressListData.observe(this, Observer {
            // On success the returned addresses replace the current list; on failure the refresh
            // header is finished as failed and the message is toasted.
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                handleData(it.addresses)
            } else {
                common_refresh.finishRefresh(false)
                toastShort(this, it.message)
            }
        })

        viewModel.defaultAddressData.observe(this, Observer {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                adapter.changeDefault(it)
            } else {
                toastShort(this, it.message)
            }
        })

        viewModel.deleteAddressData.observe(this, Observer {
            dismissLoadingDialog()
            // The first pending entry with the returned position is taken and removed, whether or
            // not the delete succeeded. For example, pendingDeletes [(2, 17)] with result position
            // 2 gives the pair (2, 17), and the row with id 17 is then looked up.
            val pending = pendingDeletes.firstOrNull { p -> p.first == it!!.position }
            pending?.let { p -> pendingDeletes.remove(p) }
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                // The position comes back with the delete result and gives the address chosen in
                // the dialog, whose row is then found by id in the current list.
                val index = addressList.indexOfFirst { a -> pending != null && a.address_id == pending.second }
                // The index is -1 when no pending entry matched or that id is no longer listed,
                // and then nothing is removed.
                if (index >= 0) {
                    addressList.removeAt(index)
                    adapter.notifyItemRemoved(index)
                }
            } else {
                toastShort(this, it.message)
            }
        })
        // autoRefresh fires the refresh listener, so the first load also goes through refreshData.
        common_refresh.autoRefresh()
    }

    private fun refreshData() {
        isRefresh = true
        viewModel.getAddressList()
    }


    private fun handleData(list: List<AddressBean.AddressesBean>) {
        common_refresh.finishRefresh()
        // The list is cleared first, so an empty response leaves no rows and shows the empty view.
        addressList.clear()
        if (list.isEmpty()) {
            common_v_empty.show()
        } else {
            common_v_empty.hide()
            addressList.addAll(list)
        }
        adapter.notifyDataSetChanged()
    }

    private fun deleteAddress(address_id: Int, position: Int) {
        AlertDialog.Builder(this)
            .setTitle(R.string.delete)
            .setMessage(R.string.hint_delete_address)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                pendingDeletes.add(Pair(position, address_id))
                // The pair is recorded just before the request so that the delete observer can map
                // the returned position to this id. Cancel sends nothing.
                viewModel.deleteAddress(address_id, position)
                dialog.dismiss()
                showLoadingDialog()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .create().show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // After an add or edit, the whole list is reloaded from the view model instead of
            // being patched locally.
            common_refresh.autoRefresh()
        }
    }

    override fun setContentLayout(): Int {
        // This layout provides common_refresh, common_rv and common_v_empty, which the synthetic
        // accessors above use.
        return R.layout.common_activity_recycler
    }
}
