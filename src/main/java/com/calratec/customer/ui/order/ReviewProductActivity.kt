/*
 * Loads the customer's unreviewed and reviewed products with two getReviewProduct calls, both for
 * page 1. Each result arrives on its own LiveData and goes to its own adapter through show. A
 * child click in the unreviewed list opens RatingActivity for a result under request code 100. A
 * child click in the reviewed list opens ReviewDetalsActivity. A successful rating reloads both
 * lists.
 */
package com.calratec.customer.ui.order

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.UnreviewedProductBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.personal.RatingActivity
import com.calratec.customer.ui.personal.ReviewDetalsActivity
import com.calratec.customer.ui.personal.adapter.UnverviewedAdapter
import com.calratec.customer.ui.personal.vm.ReviewViewModel
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import kotlinx.android.synthetic.main.activity_review_product.*

/**
 * The customer's products of completed orders: those still to review, then those reviewed.
 */
class ReviewProductActivity : ArchActivity<ReviewViewModel>() {
    // Both lists use the same adapter class; the flag is true only for the reviewed list.
    private val unreviewedAdapter = UnverviewedAdapter(ArrayList(), false)
    private val reviewedAdapter = UnverviewedAdapter(ArrayList(), true)

    override fun setContentLayout(): Int {
        return R.layout.activity_review_product
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        this.findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(getString(R.string.text_product_review))
        review_rv_unreviewed.layoutManager = LinearLayoutManager(this)
        review_rv_unreviewed.adapter = unreviewedAdapter
        review_rv_reviewed.layoutManager = LinearLayoutManager(this)
        review_rv_reviewed.adapter = reviewedAdapter
        // The observers are registered before load, so each response reaches its matching adapter.
        viewModel.unreviewdData.observe(this, Observer { show(it, unreviewedAdapter) })
        viewModel.reviewedData.observe(this, Observer { show(it, reviewedAdapter) })
        // Only clicks on child views inside an item open the rating screen, not taps on the row
        // itself.
        unreviewedAdapter.setOnItemChildClickListener { _, _, position ->
            val item = unreviewedAdapter.getItem(position)
            launchActivityForResult(RatingActivity::class.java, Bundle().apply {
                // The two screens expect different extra keys: "id" and "orderId" here,
                // "productId" and "order_product_id" below.
                putInt("id", item.product_id)
                putInt("orderId", item.order_product_id)
            }, 100)
        }
        reviewedAdapter.setOnItemChildClickListener { _, _, position ->
            val item = reviewedAdapter.getItem(position)
            // No result is awaited here, so returning from the details screen does not reload the
            // lists.
            launchActivity(ReviewDetalsActivity::class.java, Bundle().apply {
                putInt("productId", item.product_id)
                putInt("order_product_id", item.order_product_id)
            })
        }
        load()
    }

    // Both lists are always reloaded, and only from page 1.
    private fun load() {
        viewModel.getReviewProduct("unreviewed", 1)
        viewModel.getReviewProduct("reviewed", 1)
    }

    // replaceData swaps the whole contents. On error the old contents stay and the server message
    // is shown.
    private fun show(bean: UnreviewedProductBean, adapter: UnverviewedAdapter) {
        if (bean.errorCode == HttpCode.SUCCESS.code) adapter.replaceData(bean.data) else toastShort(this, bean.message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A review just written moves its product from the first list to the second.
        if (requestCode == 100 && resultCode == RESULT_OK) load()
    }
}
