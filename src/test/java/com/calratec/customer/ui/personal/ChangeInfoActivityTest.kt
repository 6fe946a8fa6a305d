package com.calratec.customer.ui.personal

import android.view.*
import android.widget.*
import com.calratec.customer.*
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.database.DBHelper
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.widget.InputEditView
import com.google.android.material.textfield.TextInputLayout
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*

/** J37: edit the account's name (no screen of the app opens this one, so the test starts from it). */
@RunWith(RobolectricTestRunner::class)
class ChangeInfoActivityTest {

    @Test
    fun namesAreRequiredAndTheNewNameIsSaved() {
        val phone = "38" + (10_000_000..99_999_999).random()
        AppTestSupport.server
        RetrofitClient.serverApi.run {
            StaticData.settingsBaseBean = getSettingsBase().blockingFirst()
            sendSMS(phone, "39").blockingFirst()
            register(null, null, phone, "39", AppTestSupport.server.lastSmsCode(phone), "pass123", "pass123", 0, null, null, "Blu", "IT5", "$phone@example.com").blockingFirst()
        }
        DBHelper.room.clearAllTables()
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        for ((id, text) in listOf(R.id.et_input_content to phone, R.id.et_input_pwd to "pass123"))
            signIn.findViewById<InputEditView>(id).findViewById<TextInputLayout>(R.id.tl_account).editText!!.setText(text)
        signIn.findViewById<View>(R.id.sign_in_btn).performClick()
        assertTrue(idleUntil { signIn.isFinishing })

        val a = Robolectric.buildActivity(ChangeInfoActivity::class.java).setup().get()
        fun field(id: Int) = a.findViewById<EditText>(id)
        assertEquals(phone, field(R.id.change_info_et_telephone).text.toString())
        assertFalse(field(R.id.change_info_et_telephone).isEnabled)
        assertEquals("$phone@example.com", field(R.id.change_info_et_email).text.toString())
        a.findViewById<View>(R.id.change_info_btn_ok).performClick()
        assertEquals(a.getString(R.string.input_first_name), field(R.id.change_info_et_first_name).error)
        field(R.id.change_info_et_first_name).setText("Anna")
        a.findViewById<View>(R.id.change_info_btn_ok).performClick()
        assertEquals(a.getString(R.string.input_last_name), field(R.id.change_info_et_last_name).error)
        field(R.id.change_info_et_last_name).setText("Blu")
        a.findViewById<View>(R.id.change_info_btn_ok).performClick()
        assertTrue(idleUntil { a.isFinishing })
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        val me = RetrofitClient.serverApi.getUserInfo().blockingFirst()
        assertEquals("Anna Blu", me.firstname + " " + me.lastname)
        assertEquals("Anna", DBHelper.room.accountDao().getLoginUser().firstName)
    }
}
