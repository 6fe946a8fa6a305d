package com.calratec.customer.ui.order

import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.ui.order.vm.ReviewVM
import com.calratec.customer.widget.TitleToolbar

/**
 * This class applies the review layout and the toolbar title. Nothing else is set up here.
 */
class ReviewProductActivity : ArchActivity<ReviewVM>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_review_product
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        this.findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(getString(R.string.text_product_review))
    }
}
