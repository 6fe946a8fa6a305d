/*
 * Shows the shipping methods for one seller, passed in as a JSON extra, and applies the one the
 * user taps to the checkout. initView decodes the list with Gson, fills the shared recycler layout
 * with a thin divider between rows, and on a row click sends the method's code through
 * updateCheckout while a loading dialog runs. The checkoutData observer ends the flow: a success
 * code returns the response as JSON under "update" with RESULT_OK and closes the screen, while any
 * other code shows its message and keeps the list open for another try.
 */
package com.calratec.customer.ui.cart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.ShippingMethodsBean
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.cart.adapter.SelectShippingAdapter
import com.calratec.customer.ui.cart.vm.CommentViewModel
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import com.calratec.customer.widget.decoration.Decoration

class SelectShippingActivity : ArchActivity<CommentViewModel>() {

    private lateinit var adapter: SelectShippingAdapter

    override fun initView() {
        immersiveStyle()

        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.shipping_method)

        // With no extras there is nothing to list, so setup stops here and neither the adapter nor
        // the observer is attached.
        if (intent.extras == null) return

        val shipping = intent.extras!!.getString("shipping")
        val sellerZoneId = intent.extras!!.getInt("seller_zone_id")
        val sellerId = intent.extras!!.getInt("seller_id")

        val shippingList = Gson().fromJson<List<ShippingMethodsBean>>(shipping, object : TypeToken<List<ShippingMethodsBean>>() {}.type)

        adapter = SelectShippingAdapter(shippingList)
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter

        // The divider colour comes from a resource, and its thickness is 0.5dp converted to
        // pixels, so it scales with screen density.
        findViewById<RecyclerView>(R.id.common_rv).addItemDecoration(Decoration(ContextCompat.getColor(this, R.color.line_color_light), DimensionCompat.dp2px(this, 0.5f)))

        adapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as ShippingMethodsBean
            // Rows without a code are ignored: no request is sent and no loading dialog is shown.
            if (data.code != null) {
                viewModel.updateCheckout("shipping", data.code!!, sellerZoneId, sellerId)
                showLoadingDialog()
                adapter.notifyDataSetChanged()
            }
        }

        viewModel.checkoutData.observe(this, Observer {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putString("update", Gson().toJson(it))
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                toastShort(this, it.message)
            }
        })


    }

    override fun setContentLayout(): Int {
        return R.layout.common_activity_recycler
    }


}
