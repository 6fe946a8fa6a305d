/*
 * Shows a product's reviews in a pager with five tabs, each a CustomeReviewFragment built from the
 * productId in the launching intent's extras. Without extras, the method returns before the pager
 * and tab layout are filled. Fragments and tab titles are added in the same order, so index n of
 * each list refers to the same tab.
 */
package com.calratec.customer.ui.product

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.ui.product.fragment.CustomeReviewFragment
import com.calratec.customer.ui.product.vm.ProductDetailViewModel
import com.calratec.customer.widget.TitleToolbar
import kotlinx.android.synthetic.main.activity_all_review.*

class AllReviewActivity : ArchActivity<ProductDetailViewModel>() {

    override fun setContentLayout(): Int {
        return R.layout.activity_all_review
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.review)
        if (intent.extras == null) {
            return
        }
        val bundle = intent.extras!!
        // getInt returns 0 when the key is absent, so a missing productId yields product 0 rather
        // than a failure.
        val productId = bundle.getInt("productId")
        fragmentList.add(CustomeReviewFragment.newInstance(productId))
        fragmentList.add(CustomeReviewFragment.newInstance(productId, "good", null))
        fragmentList.add(CustomeReviewFragment.newInstance(productId, "fair", null))
        fragmentList.add(CustomeReviewFragment.newInstance(productId, "poor", null))
        // The fifth tab passes no rating and "1" as the last argument; its title at that index is
        // the image-review string.
        fragmentList.add(CustomeReviewFragment.newInstance(productId, null, "1"))
        val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }
        }
        val tabTitles = ArrayList<String>()
        tabTitles.add(getString(R.string.all_review))
        tabTitles.add(getString(R.string.good_review))
        tabTitles.add(getString(R.string.fair_review))
        tabTitles.add(getString(R.string.poor_review))
        tabTitles.add(getString(R.string.img_review))
        // With exactly five pages, a limit of 5 keeps every visited page alive, so switching tabs
        // does not recreate fragments.
        all_review_pager.offscreenPageLimit = 5
        all_review_pager.adapter = adapter
        all_review_tab_layout.setViewPager(all_review_pager, tabTitles.toTypedArray())
    }

    private val fragmentList = ArrayList<Fragment>()

    override fun onSaveInstanceState(outState: Bundle) {
        // Intentionally saves no state, so the review fragments are not restored
    }
}
