/*
 * Each test starts with a new customer and opens PersonalInfoActivity, waiting until its company
 * name has loaded. The first test edits store count, industry and interests. Each edit goes
 * through answer(), which opens the child screen for a result, works it, and hands its result back
 * as Android would, and the server's user info is checked at the end. The other tests upload an
 * avatar picked from the gallery and log out through the bottom dialog.
 */
package com.calratec.customer.ui.personal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.R
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.utils.preferences.AppPreferences
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The company profile (Me tab, settings icon): store count, industry, interests, avatar; logout. */
@RunWith(RobolectricTestRunner::class)
class PersonalInfoActivityTest {
    /**
     * A getter, so RetrofitClient.serverApi is read again on each use.
     */
    private val api get() = RetrofitClient.serverApi
    private lateinit var info: PersonalInfoActivity

    /** A customer of its own, whose profile the tests change. */
    @Before
    fun newCustomer() {
        AppTestSupport.newCustomer()
        info = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get()
        // The tests only start once the profile has loaded.
        assertTrue(idleUntil { text(R.id.tv_company_name) == "Verdi Srl" })
    }

    private fun text(id: Int) = info.findViewById<TextView>(id).text.toString()

    /**
     * Unlike a plain text match, this walks up from the matching TextView to the first ancestor
     * with a click listener and clicks that. A label inside a clickable row or toolbar button
     * works this way. It returns false when no ancestor has one.
     */
    private fun clickText(root: View, text: String): Boolean = when {
        root is TextView && root.text.toString() == text ->
            generateSequence(root as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }?.performClick() == true
        root is ViewGroup -> (0 until root.childCount).any { clickText(root.getChildAt(it), text) }
        else -> false
    }

    /** Taps [row], works the screen it opens for a result with [use], and hands that result back. */
    private fun <T : Activity> answer(row: Int, use: T.() -> Unit) {
        info.findViewById<View>(row).performClick()
        // The request must be read right after the tap, while it is the next one queued.
        val request = shadowOf(info).nextStartedActivityForResult
        val child = AppTestSupport.launch<T>(request.intent).apply(use)
        assertTrue(idleUntil { child.isFinishing })
        // Delivers the child's own result code and result intent back to info for the original
        // request intent.
        shadowOf(info).receiveResult(request.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    @Test
    fun editsStoreCountIndustryAndInterests() {
        // The username joins first and last name with no space.
        assertEquals("AnnaVerdi", text(R.id.tv_username))
        answer<EditTextActivity>(R.id.cl_shop) {
            findViewById<EditText>(R.id.et_text).setText("12")
            clickText(findViewById(R.id.abstract_tool_bar), "OK")
        }
        assertTrue(idleUntil { text(R.id.tv_shop_num) == "12" })

        answer<BusinessSelectedActivity>(R.id.item_industry) {
            // The second industry row (index 1) is expected to be "Distributor / wholesaler",
            // stored on the server as "distributor".
            findViewById<RecyclerView>(R.id.rv_content).getChildAt(1).performClick()
            findViewById<View>(R.id.join_btn).performClick()
        }
        assertTrue(idleUntil { text(R.id.tv_industry) == "Distributor / wholesaler" })
        info.findViewById<View>(R.id.item_industry).performClick()
        val again = AppTestSupport.launch<BusinessSelectedActivity>(shadowOf(info).nextStartedActivityForResult.intent)
        // On reopening, the saved industry's check box is already ticked.
        assertTrue(again.findViewById<RecyclerView>(R.id.rv_content).getChildAt(1).findViewById<CheckBox>(R.id.cb_check).isChecked)
        // OK confirms the pre-checked type without a tap.
        again.findViewById<View>(R.id.join_btn).performClick()
        // Checked at once, without idleUntil, so finishing here must not wait on a server call.
        assertTrue(again.isFinishing)

        answer<SelInterestProductsActivity>(R.id.cl_interest_products) {
            // Clicking is retried until the "Clothing" row has loaded and has a clickable
            // ancestor.
            assertTrue(idleUntil { clickText(findViewById(R.id.rv_content), "Clothing") })
            findViewById<View>(R.id.join_btn).performClick()
        }
        assertTrue(idleUntil { text(R.id.tv_interest_products) == "Clothing" })

        val me = api.getUserInfo().blockingFirst()
        // Store count comes back as the string "12", and the followed categories hold only id 1.
        assertEquals(listOf("12", "distributor", "[1]"), listOf(me.store_count, me.business_type, me.followed_categories.map { it.category_id }.toString()))
    }

    @Test
    fun uploadsAnAvatarPickedFromTheGallery() {
        // Granting the permissions up front keeps the avatar flow from stopping at a permission
        // request.
        shadowOf(info.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val picked = Uri.parse("content://media/external/images/media/7")
        // The same Uri is handed to offerPicture before it is returned as the picked image.
        AppTestSupport.offerPicture(info, picked)

        info.findViewById<View>(R.id.ll_photo).performClick()
        info.window.decorView.findViewById<View>(R.id.tv_selected_image).performClick()
        val request = shadowOf(info).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, request.intent.action)
        // Returns the gallery pick as RESULT_OK with the picked Uri as its data.
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertTrue(idleUntil { AppPreferences.instance.headerImage.isNotEmpty() })
        // The stored header image is the avatar value the server now reports.
        assertEquals(api.getUserInfo().blockingFirst().avatar, AppPreferences.instance.headerImage)
    }

    @Test
    fun logoutEndsTheSession() {
        info.findViewById<View>(R.id.tv_logout).performClick()
        // A lambda, so the fragment is looked up again on each call. The dialog is added
        // asynchronously and may not exist yet.
        val dialog = { info.supportFragmentManager.findFragmentByTag("BottomDialog")?.view }
        assertTrue(idleUntil { dialog() != null })
        dialog()!!.findViewById<View>(R.id.out_btn).performClick()
        assertTrue(idleUntil { info.isFinishing })
        assertFalse(AppPreferences.instance.isLogin)
        // Logging out opens SignInActivity.
        assertEquals(SignInActivity::class.java.name, AppTestSupport.nextStarted()!!.component!!.className)
    }
}
