/*
 * Registers a fresh phone number through the API, signs it in and opens the profile from the Me
 * tab, then edits name and e-mail on ChangeInfoActivity. Taps on the telephone and e-mail rows
 * each start ChangeInfoActivity, and only the e-mail row's request is launched. Saving is checked
 * in three places: on the profile's text views, on the server's user info and in the local Room
 * account row.
 */
package com.calratec.customer.ui.personal

import android.view.*
import android.widget.*
import com.calratec.customer.*
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.AppTestSupport.nextStarted
import com.calratec.customer.database.DBHelper
import com.calratec.customer.network.client.RetrofitClient
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*

/** Me → profile → the e-mail row: edit the account's name and e-mail; the profile shows the new e-mail. */
@RunWith(RobolectricTestRunner::class)
class ChangeInfoActivityTest {

    @Test
    fun namesAreRequiredAndTheNewInfoIsSavedAndShown() {
        // A random eight-digit suffix gives each run a number that no earlier run has registered.
        val phone = "38" + (10_000_000..99_999_999).random()
        // The settings base goes into StaticData before registration, and the SMS code the fake
        // server recorded for this number is used to register.
        RetrofitClient.serverApi.run {
            StaticData.settingsBaseBean = getSettingsBase().blockingFirst()
            sendSMS(phone, "39").blockingFirst()
            register(null, null, phone, "39", AppTestSupport.server.lastSmsCode(phone), AppTestSupport.PASSWORD, AppTestSupport.PASSWORD, 0, null, null, "Blu", "IT5", null).blockingFirst()
        }
        // Emptying the local database before sign-in means the account row read at the end can
        // only come from this sign-in and the save.
        DBHelper.room.clearAllTables()
        AppTestSupport.signIn(phone)
        val info = AppTestSupport.fromMeTab<PersonalInfoActivity>(R.id.iv_settings)
        fun shown(id: Int) = info.findViewById<TextView>(id).text.toString()
        // Waits until the profile shows the registered number, so the rows below act on a loaded
        // profile.
        assertTrue(idleUntil { shown(R.id.tv_telephone) == phone })
        info.findViewById<View>(R.id.item_telephone).performClick()
        // Only the start is checked. The telephone row's request is taken here, so the next
        // nextStarted() call is expected to return the e-mail row's request.
        assertEquals(ChangeInfoActivity::class.java.name, nextStarted()!!.component!!.className)
        info.findViewById<View>(R.id.item_mail).performClick()

        val a = AppTestSupport.launch<ChangeInfoActivity>(nextStarted()!!)
        fun field(id: Int) = a.findViewById<EditText>(id)
        assertEquals(phone, field(R.id.change_info_et_telephone).text.toString())
        // The phone number is shown but can't be edited.
        assertFalse(field(R.id.change_info_et_telephone).isEnabled)
        field(R.id.change_info_et_email).setText("anna.blu@example.com")
        a.findViewById<View>(R.id.change_info_btn_ok).performClick()
        // With the e-mail set and both names empty, OK stops at the first name. The last name is
        // only checked once a first name is given.
        assertEquals(a.getString(R.string.input_first_name), field(R.id.change_info_et_first_name).error)
        field(R.id.change_info_et_first_name).setText("Anna")
        a.findViewById<View>(R.id.change_info_btn_ok).performClick()
        assertEquals(a.getString(R.string.input_last_name), field(R.id.change_info_et_last_name).error)
        field(R.id.change_info_et_last_name).setText("Blu")
        a.findViewById<View>(R.id.change_info_btn_ok).performClick()
        assertTrue(idleUntil { a.isFinishing })
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        // The username is first and last name joined with no space: "Anna" + "Blu" gives
        // "AnnaBlu".
        assertTrue(idleUntil { shown(R.id.tv_mail) == "anna.blu@example.com" && shown(R.id.tv_username) == "AnnaBlu" })
        val me = RetrofitClient.serverApi.getUserInfo().blockingFirst()
        // All three fields are read back from the server in one string.
        assertEquals("Anna Blu anna.blu@example.com", "${me.firstname} ${me.lastname} ${me.email}")
        assertEquals("Anna", DBHelper.room.accountDao().getLoginUser().firstName)
    }
}
