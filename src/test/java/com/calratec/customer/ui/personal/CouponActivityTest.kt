/*
 * Gives each test a new customer, opens My coupons from the Me tab, and follows its "take coupon"
 * text to TakeCouponActivity. There the "10% off" coupon is claimed through its row and an OK
 * button. Then the result is handed back to CouponActivity, and its list must hold exactly the
 * claimed coupon. Rows are found by the coupon name text view, and only rows the RecyclerView has
 * laid out as children are seen.
 */
package com.calratec.customer.ui.personal

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.R
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Claiming a coupon from the Me tab's "My coupons" and finding it there. */
@RunWith(RobolectricTestRunner::class)
class CouponActivityTest {

    /** A customer of its own, so coupons claimed by other tests don't matter. */
    @Before
    fun newCustomer() {
        AppTestSupport.newCustomer()
    }

    /**
     * Only attached child views are returned, not every adapter item.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }
    private fun RecyclerView.names() = rows().map { it.findViewById<TextView>(R.id.item_coupon_tv_name).text.toString() }

    /**
     * Depth-first search for a TextView showing exactly text. performClick() is true only if a
     * click listener ran, so a matching view without one lets the search go on, and any() stops at
     * the first true.
     */
    private fun clickText(root: View, text: String): Boolean = when {
        root is TextView && root.text.toString() == text -> root.performClick()
        root is ViewGroup -> (0 until root.childCount).any { clickText(root.getChildAt(it), text) }
        else -> false
    }

    @Test
    fun claimedCouponShowsUnderMyCoupons() {
        val coupons = AppTestSupport.fromMeTab<CouponActivity>(R.id.f_personal_v_coupon)
        val mine = coupons.findViewById<RecyclerView>(R.id.coupon_rv)
        assertTrue(clickText(coupons.window.decorView, coupons.getString(R.string.take_coupon)))
        // The request is kept so the coupon screen's result can be returned for it later.
        val request = AppTestSupport.nextStarted()!!
        val take = AppTestSupport.launch<TakeCouponActivity>(request)
        val offered = take.findViewById<RecyclerView>(R.id.common_rv)
        val tenOff = "10% off orders over €100"
        assertTrue(idleUntil { tenOff in offered.names() })
        offered.rows()[offered.names().indexOf(tenOff)].performClick()
        assertTrue(clickText(take.window.decorView, "OK"))
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "The coupon is yours" })
        // After claiming, the list reloads: the claimed coupon is gone and the €5 coupon is still
        // offered.
        assertTrue(idleUntil { tenOff !in offered.names() && "€5 off orders over €50" in offered.names() })

        // Back on My coupons, the claimed coupon shows.
        shadowOf(coupons).receiveResult(request, Activity.RESULT_CANCELED, null)
        assertTrue(idleUntil { mine.names() == listOf(tenOff) })
        // The discount column shows the percentage as "-10%".
        assertEquals("-10%", mine.rows()[0].findViewById<TextView>(R.id.item_coupon_tv_discount).text.toString())
    }
}
