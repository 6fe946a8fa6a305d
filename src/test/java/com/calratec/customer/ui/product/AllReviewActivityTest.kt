/*
 * Opens product 201's detail screen signed in and taps the all-reviews link. The test then
 * launches AllReviewActivity with the intent that tap produced and checks each of its five
 * CustomeReviewFragment tabs against the reviews its ReviewAdapter holds. Tabs are told apart by
 * their "filterRatingLevel" and "filter_has_image" arguments, with null meaning no filter on that
 * field.
 */
package com.calratec.customer.ui.product

import android.content.Intent
import android.view.View
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.R
import com.calratec.customer.ui.product.adapter.ReviewAdapter
import com.calratec.customer.ui.product.fragment.CustomeReviewFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** All reviews of a product, in tabs by rating and with images. */
@RunWith(RobolectricTestRunner::class)
class AllReviewActivityTest {

    @Test
    fun eachTabShowsItsOwnReviews() {
        AppTestSupport.signIn()
        val detail = AppTestSupport.launch<ProductDetailActivity>(
            Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity::class.java).putExtra("productId", 201))
        val all = detail.findViewById<View>(R.id.tv_all_review)
        // The link shows only after the product loads, so the test waits for it before clicking.
        assertTrue(AppTestSupport.idleUntil { all.isShown })
        all.performClick()
        val next = AppTestSupport.nextStarted()!!
        assertEquals(201, next.getIntExtra("productId", 0))

        // Launching the captured intent rather than a new one means the screen gets exactly what
        // the detail page sent.
        val screen = AppTestSupport.launch<AllReviewActivity>(next)
        val tabs = screen.supportFragmentManager.fragments.filterIsInstance<CustomeReviewFragment>()
        assertEquals(5, tabs.size)
        fun reviews(f: CustomeReviewFragment) = (f.requireView().findViewById<RecyclerView>(R.id.common_review_rv).adapter as ReviewAdapter).data
        // single throws when no tab or more than one tab matches, so every lookup also checks that
        // the argument pairs are distinct.
        fun tab(level: String?, image: String?) = tabs.single {
            it.requireArguments().getString("filterRatingLevel") == level && it.requireArguments().getString("filter_has_image") == image
        }
        // Every tab loads on its own, so the rating checks wait until all five adapters hold data.
        assertTrue(AppTestSupport.idleUntil { tabs.all { reviews(it).isNotEmpty() } })
        val ratings = { f: CustomeReviewFragment -> reviews(f).map { it.rating }.toSet() }
        // The unfiltered tab must contain at least one 5-star, one 3-star and one 1-star review.
        assertTrue(ratings(tab(null, null)).containsAll(setOf(5, 3, 1)))
        // good means 4 or more stars, fair exactly 3, poor 2 or fewer.
        assertTrue(ratings(tab("good", null)).all { it >= 4 })
        assertEquals(setOf(3), ratings(tab("fair", null)))
        assertTrue(ratings(tab("poor", null)).all { it <= 2 })
        // The "1" image filter keeps only reviews with at least one image; one known review must
        // be among them.
        assertTrue(reviews(tab(null, "1")).all { !it.images.isNullOrEmpty() })
        assertTrue(reviews(tab(null, "1")).any { it.text == "The coating scratched within a week." })
        // A 1-star review shows one star.
        val poor = tab("poor", null).requireView().findViewById<RecyclerView>(R.id.common_review_rv)
        // indexOfFirst gives -1 if no 1-star review exists; the holder lookup would then stay null
        // and the wait below would fail.
        val oneStar = reviews(tab("poor", null)).indexOfFirst { it.rating == 1 }
        // Holders exist only after layout, so the test waits for the row to be bound before
        // reading its RatingBar.
        assertTrue(AppTestSupport.idleUntil { poor.findViewHolderForAdapterPosition(oneStar) != null })
        assertEquals(1f, poor.findViewHolderForAdapterPosition(oneStar)!!.itemView.findViewById<RatingBar>(R.id.item_all_review_rating).rating)
    }
}
