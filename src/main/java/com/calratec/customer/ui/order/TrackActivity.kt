/*
 * Shows shipment tracking for one order. The id from the launching intent is sent to the view
 * model's getTrackInfo, and a loading dialog stays up until trackData emits. A successful response
 * is flattened into one list for a recycler view: each track becomes one TrackHeader row followed
 * by one TrackBody row per trace, and TrackAdapter renders these mixed rows. Failures are shown as
 * a short toast, whether they are a non-success error code or an exception while building rows.
 */
package com.calratec.customer.ui.order

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.TrackBean
import com.calratec.customer.bean.local.TrackBody
import com.calratec.customer.bean.local.TrackHeader
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.order.adapter.TrackAdapter
import com.calratec.customer.ui.order.vm.OrderListViewModel
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import com.calratec.customer.widget.decoration.TrackDecoration

class TrackActivity : ArchActivity<OrderListViewModel>() {
    /**
     * Ordered rows for the recycler view, mixing headers and trace bodies, rebuilt in full on each
     * successful response.
     */
    private val dataList = ArrayList<MultiItemEntity>()
    private lateinit var adapter: TrackAdapter

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.track_info)
        // Without extras there is no id to query, so the screen stops after the toolbar is set up
        // and registers no request or observer.
        if (intent.extras == null) {
            return
        }

        val id = intent.extras!!.getString("id")
        adapter = TrackAdapter(dataList)
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).addItemDecoration(TrackDecoration())
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter

        getViewModel().getTrackInfo(id!!)

        showLoadingDialog()
        // The dialog is dismissed on every emission before the result is checked, so it closes on
        // success and failure alike.
        getViewModel().trackData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                try {
                    handleData(it)
                } catch (e: Exception) {
                    toastShort(e.message)
                }
            } else {
                toastShort(it.message)
            }
        })
    }

    override fun setContentLayout() = R.layout.common_activity_recycler

    private fun handleData(bean: TrackBean) {
        // Clearing first stops a later emission from appending a second copy of the previous rows.
        dataList.clear()
        bean.tracks.forEach {
            // A null message still produces a header, with an empty string in its place.
            if (it.message != null) {
                dataList.add(TrackHeader(it.company_code, it.company_name, it.express_no, it.message))
            } else {
                dataList.add(TrackHeader(it.company_code, it.company_name, it.express_no, ""))
            }

            if (it.traces != null) {
                for (i in it.traces.indices) {
                    val traces = it.traces[i]
                    // The flags mark the row's position within this track's traces. With 3 traces,
                    // i=0 is first and i=2 is last. A single trace is both first and last.
                    val body = TrackBody(
                        traces.station,
                        traces.time,
                        i == 0,
                        i == it.traces.size - 1
                    )
                    dataList.add(body)
                }
            }
        }
        adapter.notifyDataSetChanged()
    }
}
