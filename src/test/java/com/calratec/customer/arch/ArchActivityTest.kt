/*
 * Drives whole user flows under Robolectric against the shared test server, with each Activity
 * built and fed its results by hand. The first test signs in through the API, opens the Me tab,
 * then overwrites the stored token. It opens the wish list and follows the refused requests to a
 * single sign-in screen. That screen's result is handed back through the wish screen's shadow, and
 * the product list must fill again. The second test changes server state that every later test
 * also sees, so it puts that state back in a finally block.
 */
package com.calratec.customer.arch

import android.content.Intent
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calratec.customer.*
import com.calratec.customer.AppTestSupport.PASSWORD
import com.calratec.customer.AppTestSupport.PHONE
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.ui.personal.WishListActivity
import com.calratec.customer.ui.personal.fragment.ProductWishListFragment
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.widget.InputEditView
import com.google.android.material.textfield.TextInputLayout
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

/** An expired session opens one sign-in screen and the list reloads after it; a too old app version is asked to update. */
@RunWith(RobolectricTestRunner::class)
class ArchActivityTest {

    @Before
    fun server() {
        // Evaluated only for the getter's side effect, so the server is in place before any test
        // body reaches it.
        AppTestSupport.server
    }

    // Each InputEditView holds its own TextInputLayout under the same id tl_account, so the lookup
    // is scoped to the field first; the phone is filled, then the password, then the button is
    // tapped.
    private fun SignInActivity.signIn() {
        for ((id, text) in listOf(R.id.et_input_content to PHONE, R.id.et_input_pwd to PASSWORD))
            findViewById<InputEditView>(id).findViewById<TextInputLayout>(R.id.tl_account).editText!!.setText(text)
        findViewById<View>(R.id.sign_in_btn).performClick()
    }

    // Depth-first search in child order: returns the first TextView whose whole text equals
    // [text], or null; a partial match does not count.
    private fun View.find(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }


    @Test
    fun expiredSessionOpensOneSignInAndTheListReloadsAfterIt() {
        AppTestSupport.signIn()
        // Adds product 101 to the wish list through the API, so the products tab has a row to show
        // once the list reloads.
        RetrofitClient.serverApi.addWishList(101).blockingFirst()
        val mainScreen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainScreen.get()
        main.findViewById<View>(R.id.tab_me).performClick()
        // A non-empty profile name shows that the API sign-in reached the Me tab before the
        // session is broken.
        assertTrue(idleUntil { main.findViewById<TextView>(R.id.f_personal_tv_name).text.isNotEmpty() })
        // The customer has been to other screens and back before the session expires.
        repeat(2) { mainScreen.pause().stop().restart().resume() }
        // Overwrites the stored token, so the wish list's requests are refused, as the two toasts
        // below show.
        AppPreferences.instance.token = "expired"
        // Baseline count, so only toasts raised from here on are counted.
        val toasts = ShadowToast.shownToastCount()
        main.findViewById<View>(R.id.cl_favorites).performClick()
        val wish = AppTestSupport.launchOver<WishListActivity>(mainScreen, AppTestSupport.nextStarted()!!).get()
        // Both tabs of the list are refused.
        assertTrue(idleUntil { ShadowToast.shownToastCount() == toasts + 2 })
        assertEquals("Please sign in", ShadowToast.getTextOfLatestToast())
        // Two refused tabs must still lead to a single sign-in request, started for a result with
        // request code 401.
        val request = shadowOf(wish).nextStartedActivityForResult
        assertEquals(401, request.requestCode)
        assertEquals(1, AppTestSupport.startedCount(SignInActivity::class.java))
        val signIn = AppTestSupport.launch<SignInActivity>(request.intent)
        signIn.signIn()
        assertTrue(idleUntil { signIn.isFinishing })
        // The sign-in screen's result code and intent are passed to the wish screen by hand, which
        // is what lets the list reload.
        shadowOf(wish).receiveResult(request.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        val products = wish.supportFragmentManager.fragments.first { it is ProductWishListFragment }.requireView()
        assertTrue(idleUntil { products.findViewById<RecyclerView>(R.id.common_rv).childCount > 0 })
        assertEquals(2, wish.findViewById<ViewPager>(R.id.wish_list_pager).adapter!!.count)
        // After the reload, no sign-in screen is waiting to be started.
        assertEquals(0, AppTestSupport.startedCount(SignInActivity::class.java))
    }

    @Test
    fun outdatedAppIsAskedToUpdate() {
        // Raises the server's minimum version so that this app counts as outdated at sign-in.
        AppTestSupport.server.setMinimumVersion("9.0.0")
        try {
            val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
            signIn.signIn()
            val decor = signIn.window.decorView
            // Waits until the update message appears anywhere in the sign-in window's view tree.
            assertTrue(idleUntil { decor.find(signIn.getString(R.string.find_new_version)) != null })
            decor.find(signIn.getString(R.string.ok))!!.performClick()
            // Tapping OK must start a VIEW intent for the store page and finish the sign-in
            // screen.
            val store = AppTestSupport.nextStarted()!!
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals("https://play.google.com/store/apps/details?id=com.calratec.customer", store.dataString)
            assertTrue(signIn.isFinishing)
        } finally {
            // Restored even when an assertion fails, because the server outlives this test.
            AppTestSupport.server.setMinimumVersion("3.0.0")
        }
    }
}
