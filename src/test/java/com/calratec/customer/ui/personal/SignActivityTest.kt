/*
 * Runs with a new customer, opens the daily check-in from the Me tab and checks in once. The
 * toast, button state, day count, reward and check-in list must all update, and the button is then
 * disabled for the day. Points history is opened from the same MainActivity and must list the
 * single check-in. The score is checked after the main looper has run two more seconds.
 */
package com.calratec.customer.ui.personal

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.R
import com.calratec.customer.ui.main.MainActivity
import java.time.Duration
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Daily check-in (SignActivity) and points history (MyRewardActivity), both from the Me tab. */
@RunWith(RobolectricTestRunner::class)
class SignActivityTest {

    /** A customer of its own: one check-in a day, and known points. */
    @Before
    fun newCustomer() {
        AppTestSupport.newCustomer()
    }

    /**
     * Text of the view id in attached child row.
     */
    private fun RecyclerView.text(row: Int, id: Int) = getChildAt(row).findViewById<TextView>(id).text.toString()

    @Test
    fun checkInOnceADayEarnsPointsShownInTheHistory() {
        // MainActivity stays open so the points row can be tapped from the same Me tab later.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_me).performClick()
        main.findViewById<View>(R.id.f_personal_v_sign).performClick()
        val sign = AppTestSupport.launch<SignActivity>(AppTestSupport.nextStarted()!!)
        val button = sign.findViewById<TextView>(R.id.aways_sign)
        val days = sign.findViewById<TextView>(R.id.checkout_date_tv)
        // A new customer starts at zero days, and the button is enabled.
        assertTrue(idleUntil { days.text.toString() == "Checked in 0 days in a row" })
        assertTrue(button.isEnabled)

        button.performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Checked in: +10 points" })
        assertTrue(idleUntil { button.text.toString() == "Checked in today" })
        assertFalse(button.isEnabled)
        // The count reads "1 days", as the app words it.
        assertEquals("Checked in 1 days in a row", days.text.toString())
        assertEquals("10", sign.findViewById<TextView>(R.id.checkout_reward_tv).text.toString())
        val checkins = sign.findViewById<RecyclerView>(R.id.sign_rc)
        // The first check-in row names the check-in and its 10 points.
        assertEquals(listOf("Daily check-in", "10"), listOf(checkins.text(0, R.id.description_tv), checkins.text(0, R.id.reward_tv)))

        main.findViewById<View>(R.id.f_personal_v_reward).performClick()
        val points = AppTestSupport.launch<MyRewardActivity>(AppTestSupport.nextStarted()!!)
        val history = points.findViewById<RecyclerView>(R.id.my_reward_rv)
        // The history holds one row, the check-in just made.
        assertTrue(idleUntil { history.childCount == 1 })
        assertEquals("Daily check-in", history.text(0, R.id.item_reward_history_tv_title))
        // The main looper is run two seconds forward first; the score is only asserted after the
        // tasks queued in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("10", points.findViewById<TextView>(R.id.my_reward_tv_score).text.toString())
    }
}
