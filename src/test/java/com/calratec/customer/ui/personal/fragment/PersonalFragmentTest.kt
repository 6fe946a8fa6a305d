/*
 * Robolectric tests of the Me tab in MainActivity, run against the test server that AppTestSupport
 * provides. Each test builds a fresh MainActivity and selects the tab through meTab, then reads
 * its views directly. To follow a tap, opens clicks a view and returns the class name of the next
 * started activity. The signed-in test follows a store on the server before building the screen,
 * so the followed-stores list has something to show. The signed-out test makes no sign-in call.
 */
package com.calratec.customer.ui.personal.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.AppTestSupport.nextStarted
import com.calratec.customer.R
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.ui.personal.CouponActivity
import com.calratec.customer.ui.personal.LanguageActivity
import com.calratec.customer.ui.personal.PersonalInfoActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Me tab shows the account and the followed stores, and opens the Me-area screens. */
@RunWith(RobolectricTestRunner::class)
class PersonalFragmentTest {

    /**
     * Reading the property is the whole step and its value is dropped, so any setup comes from the
     * getter in AppTestSupport.
     */
    @Before
    fun server() {
        AppTestSupport.server
    }

    /**
     * setup() takes the activity through create, start and resume, so the tab bar can be clicked
     * at once.
     */
    private fun meTab(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        it.findViewById<View>(R.id.tab_me).performClick()
    }

    /**
     * Gathers the text of every TextView under v, depth first in child order, so a row's contents
     * can be searched without knowing its layout. Views that are neither groups nor TextViews add
     * nothing.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /**
     * The click's Boolean is discarded. Both !! operators fail the test if no activity was started
     * or its intent names no component.
     */
    private fun opens(main: MainActivity, id: Int) = main.findViewById<View>(id).performClick().let { nextStarted()!!.component!!.className }

    @Test
    fun signedInShowsAccountAndFollowedStoresAndOpensScreens() {
        AppTestSupport.signIn()
        // Follows store 1 straight through the API and blocks until the server answers, before the
        // tab loads its list.
        RetrofitClient.serverApi.addWishListSeller(1).blockingFirst()
        val main = meTab()
        // The name arrives asynchronously, so idleUntil keeps running the looper until the check
        // holds or it gives up.
        assertTrue(idleUntil { main.findViewById<TextView>(R.id.f_personal_tv_name).text == "Bianchi Srl" })
        assertEquals("+39 ${AppTestSupport.PHONE}", main.findViewById<TextView>(R.id.f_personal_tv_phone).text.toString())
        assertTrue(idleUntil { "Luca Textiles" in texts(main.findViewById(R.id.rv_seller)) })
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ll_seller).visibility)

        // The settings icon and the personal row both lead to PersonalInfoActivity.
        assertEquals(CouponActivity::class.java.name, opens(main, R.id.f_personal_v_coupon))
        assertEquals(PersonalInfoActivity::class.java.name, opens(main, R.id.ll_personal))
        assertEquals(PersonalInfoActivity::class.java.name, opens(main, R.id.iv_settings))
        assertEquals(LanguageActivity::class.java.name, opens(main, R.id.iv_country))
    }

    @Test
    fun signedOutAsksToSignIn() {
        val main = meTab()
        // Signed out, the sign-in prompt replaces the account block.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.login_register).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.user_view).visibility)
        // Coupons and favourites both send a signed-out user to SignInActivity instead of their
        // own screens.
        assertEquals(SignInActivity::class.java.name, opens(main, R.id.f_personal_v_coupon))
        assertEquals(SignInActivity::class.java.name, opens(main, R.id.cl_favorites))
    }
}
