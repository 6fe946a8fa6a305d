/*
 * Lets the user pick a coupon for one seller's checkout from a list passed in as JSON, then
 * applies the choice and returns the updated checkout to the caller. initView reads the intent
 * extras, decodes the list with Gson, marks any earlier selection, and wires a child-click
 * listener that calls updateCheckout with either the tapped coupon's code or an empty code. The
 * checkoutData observer ends the flow: on success it turns the response back into JSON under
 * "update" and finishes with RESULT_OK; otherwise it shows the server message and stays open.
 */
package com.calratec.customer.ui.cart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.CouponBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.cart.adapter.SelectCouponAdapter
import com.calratec.customer.ui.personal.vm.CouponViewModel
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar

class SelectCouponActivity : ArchActivity<CouponViewModel>() {

    private lateinit var adapter: SelectCouponAdapter

    /**
     * Coupon code chosen before this screen opened; when it is blank, the adapter is given no
     * default check.
     */
    private var selectedCoupon: String = ""

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.coupon)

        val coupon = intent.extras!!.getString("coupon")
        val sellerZoneId = intent.extras!!.getInt("seller_zone_id")
        val sellerId = intent.extras!!.getInt("seller_id")

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // CouponsBean objects rather than untyped maps.
        val couponsType = object : TypeToken<List<CouponBean.CouponsBean>>() {}.type
        val couponList = Gson().fromJson<List<CouponBean.CouponsBean>>(coupon, couponsType)

        selectedCoupon = intent.extras!!.getString("selected", "")

        adapter = SelectCouponAdapter(couponList)

        if (!selectedCoupon.isBlank()) {
            adapter.setDefaultCheck(selectedCoupon)
        }


        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter


        // The lambda's adapter parameter shadows the field, so the check count is read through
        // this.adapter instead.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            // nothing checked: clear the coupon applied to the checkout
            if (this.adapter.checkArray.size() == 0) {
                viewModel.updateCheckout("coupon", "", sellerZoneId, sellerId)
                showLoadingDialog()
            } else {
                // The code comes from the tapped row, not from the checked set, so the request
                // names whichever coupon was clicked.
                val item = adapter.getItem(position) as CouponBean.CouponsBean
                viewModel.updateCheckout("coupon", item.code, sellerZoneId, sellerId)
                showLoadingDialog()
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
