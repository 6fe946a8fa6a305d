/*
 * Tests the address book of a customer registered afresh before each test, so every list starts
 * empty. The screens are driven by visible text: clickText finds a label and clicks its nearest
 * clickable ancestor, which covers toolbar actions, dialog rows and confirm buttons alike. edit
 * runs one add or edit round trip: a tap, the edit screen started for a result, and that result
 * handed back to the list by hand. Each test ends by checking the list against what getAddress
 * returns.
 */
package com.calratec.customer.ui.address

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.AppTestSupport.nextStarted
import com.calratec.customer.R
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.ui.personal.PersonalInfoActivity
import com.calratec.customer.utils.preferences.AppPreferences
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The address book (company profile, address row): add, edit, set the default, delete. */
@RunWith(RobolectricTestRunner::class)
class AddressMangeActivityTest {
    /**
     * A getter, so every use reads RetrofitClient.serverApi at call time.
     */
    private val api get() = RetrofitClient.serverApi

    /** A customer of its own, with no addresses yet. */
    @Before
    fun newCustomer() {
        AppTestSupport.server
        // The remainder has up to eight digits and is not zero-padded; for example, nanoTime
        // ending in 023456789 gives "3823456789".
        val phone = "38" + System.nanoTime() % 100_000_000
        api.sendSMS(phone, "39").blockingFirst()
        val me = api.register("Anna", "Verdi", phone, "39", AppTestSupport.server.lastSmsCode(phone), "secret1", "secret1", 0, null, null, "Verdi Srl", null, null).blockingFirst()
        // The new token and login flag are stored directly, so no sign-in screen is involved.
        AppPreferences.instance.apply { token = me.access_token; isLogin = true }
    }

    /**
     * The address book is opened the way the customer would, from the address row of the profile
     * screen.
     */
    private fun open(): AddressMangeActivity {
        Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get().findViewById<View>(R.id.cl_address).performClick()
        return AppTestSupport.launch(nextStarted()!!)
    }

    /**
     * Searches depth-first in child order. On the first TextView with exactly [text], it climbs to
     * the nearest view with a click listener and clicks it. It returns true only if a click
     * happened, and a later match is never tried.
     */
    private fun clickText(root: View, text: String): Boolean = when {
        root is TextView && root.text.toString() == text ->
            generateSequence(root as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }?.performClick() == true
        root is ViewGroup -> (0 until root.childCount).any { clickText(root.getChildAt(it), text) }
        else -> false
    }

    /** Runs [tap], works the edit screen it opens with [use], and hands its result back. */
    private fun edit(list: Activity, tap: () -> Unit, use: AddressEditActivity.() -> Unit) {
        tap()
        val request = shadowOf(list).nextStartedActivityForResult
        val edit = AppTestSupport.launch<AddressEditActivity>(request.intent).apply(use)
        assertTrue(idleUntil { edit.isFinishing })
        shadowOf(list).receiveResult(request.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
    }

    private fun Activity.type(vararg fields: Pair<Int, String>) = fields.forEach { findViewById<EditText>(it.first).setText(it.second) }
    private fun Activity.save() = clickText(findViewById(R.id.abstract_tool_bar), getString(R.string.save))
    private fun RecyclerView.contents() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.item_address_content).text.toString() }
    /**
     * The four fields the edit screen insists on before it looks at the region; the tests spread
     * them into type().
     */
    private val required = arrayOf(R.id.address_edit_et_first_name to "Anna", R.id.address_edit_et_telephone to "3209876543",
        R.id.address_edit_et_postcode to "20121", R.id.address_edit_et_company_name to "Verdi Srl")

    @Test
    fun addsAndEditsAnAddress() {
        val list = open()
        val rv = list.findViewById<RecyclerView>(R.id.common_rv)
        // A new customer has no addresses, so the empty view must show.
        assertTrue(idleUntil { list.findViewById<View>(R.id.common_v_empty).visibility == View.VISIBLE })

        edit(list, { clickText(list.findViewById(R.id.abstract_tool_bar), list.getString(R.string.add)) }) {
            type(*required, R.id.address_edit_et_city to "Milano", R.id.address_edit_et_add1 to "Via Roma 1")
            findViewById<View>(R.id.address_edit_ll_area).performClick()
            val regions = { window.decorView.findViewById<View>(R.id.dialog_region_rv) }
            // Repeated until the dialog exists and its "Italy" row has been clicked; choosing a
            // country then lists its regions, so "Lombardia" is awaited separately.
            assertTrue(idleUntil { regions() != null && clickText(regions(), "Italy") })
            assertTrue(idleUntil { clickText(regions(), "Lombardia") })
            save()
        }
        // Each row reads street, city, region, country, then the postcode in brackets.
        assertTrue(idleUntil { rv.contents() == listOf("Via Roma 1, Milano, Lombardia, Italy, (20121)") })

        // The edit screen must open filled with the saved address.
        edit(list, { rv.getChildAt(0).findViewById<View>(R.id.ll_edit).performClick() }) {
            assertEquals("Anna", findViewById<EditText>(R.id.address_edit_et_first_name).text.toString())
            type(R.id.address_edit_et_city to "Bergamo")
            save()
        }
        assertTrue(idleUntil { rv.contents() == listOf("Via Roma 1, Bergamo, Lombardia, Italy, (20121)") })
        // The server holds exactly one address, and its city was changed.
        assertEquals("Bergamo", api.getAddress().blockingFirst().addresses.single().city)
    }

    @Test
    fun setsTheDefaultAndDeletesAnotherAddress() {
        for (street in listOf("Via Po 2", "Via Dante 3"))
            // Two addresses are created through the API so the list opens with two rows in
            // creation order.
            api.createAddress("Luca", null, "3201112222", "39", street, null, "10121", "Torino", 1, 105, null, null, null, null, null, "Po Srl", null, 0).blockingFirst()
        val list = open()
        val rv = list.findViewById<RecyclerView>(R.id.common_rv)
        assertTrue(idleUntil { rv.childCount == 2 })
        val second = { rv.getChildAt(1) }
        // Tapping the second row makes it the default; its delete control is then hidden.
        second().performClick()
        assertTrue(idleUntil { second().findViewById<View>(R.id.cb_default).isSelected })
        assertEquals(View.GONE, second().findViewById<View>(R.id.tv_delete).visibility)

        // Deletes the first row after confirming with OK in the dialog.
        rv.getChildAt(0).findViewById<View>(R.id.tv_delete).performClick()
        assertTrue(clickText(list.window.decorView, list.getString(R.string.ok)))
        assertTrue(idleUntil { rv.childCount == 1 })
        // The address left must be the second one, and it is still the default.
        val left = api.getAddress().blockingFirst().addresses.single()
        assertTrue(left.isIs_default)
        assertEquals("Via Dante 3", left.address_1)
    }

    @Test
    fun editScreenAsksForMissingFields() {
        // Built with no intent, so the edit screen starts as a new, empty address.
        val edit = Robolectric.buildActivity(AddressEditActivity::class.java).setup().get()
        edit.save()
        // Saving an empty form stops at the first-name field.
        assertEquals(edit.getString(R.string.input_first_name), edit.findViewById<EditText>(R.id.address_edit_et_first_name).error)
        edit.type(*required)
        edit.save()
        // With the required fields filled, the missing region is reported by a toast.
        assertEquals(edit.getString(R.string.please_select_region), ShadowToast.getTextOfLatestToast())
        // No save reached the server.
        assertTrue(api.getAddress().blockingFirst().addresses.isEmpty())
    }
}
