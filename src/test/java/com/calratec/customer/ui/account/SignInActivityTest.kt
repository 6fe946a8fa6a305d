/*
 * Covers password sign-in through the Me tab, its field checks and server refusal, and the
 * calling-code region control. setUp resets the settings to an empty bean, which leaves the region
 * field on its retry text until tapped. The region test uses a second tap to open the picker for a
 * result. It hands the picker's result back through the shadow, because Robolectric does not
 * deliver it on its own.
 */
package com.calratec.customer.ui.account

import android.app.Activity
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.*
import com.calratec.customer.AppTestSupport.PASSWORD
import com.calratec.customer.AppTestSupport.PHONE
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.bean.cloud.SettingsBaseBean
import com.calratec.customer.database.DBHelper
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.widget.InputEditView
import com.google.android.material.textfield.TextInputLayout
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

/** Password sign-in from the Me tab; picking the calling-code region on the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {

    @Before
    fun setUp() {
        // Evaluated only for the getter's side effect; the settings reset then gives every test
        // the same starting region state.
        AppTestSupport.server
        StaticData.settingsBaseBean = SettingsBaseBean()
    }

    // Each InputEditView has its own tl_account and tv_err children, so these helpers look them up
    // inside the given field.
    private fun Activity.field(id: Int) = findViewById<InputEditView>(id)
    private fun InputEditView.type(text: String) = findViewById<TextInputLayout>(R.id.tl_account).editText!!.setText(text)
    private fun InputEditView.error() = findViewById<TextView>(R.id.tv_err).text.toString()

    @Test
    fun signInFromMeTabShowsTheAccountAndStartsNoOtherSignIn() {
        val mainScreen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainScreen.get()
        main.findViewById<View>(R.id.tab_me).performClick()
        main.findViewById<View>(R.id.ll_personal).performClick()
        // The sign-in screen is launched from the intent the Me tab's row started.
        val signIn = AppTestSupport.launchOver<SignInActivity>(mainScreen, AppTestSupport.nextStarted()!!).get()
        signIn.field(R.id.et_input_content).type(PHONE)
        signIn.field(R.id.et_input_pwd).type(PASSWORD)
        signIn.findViewById<View>(R.id.sign_in_btn).performClick()
        assertTrue(idleUntil { signIn.isFinishing })
        // The main screen was stopped under the sign-in screen, so it is restarted and resumed.
        mainScreen.restart().resume()
        assertEquals(0, AppTestSupport.startedCount(SignInActivity::class.java))
        assertTrue(AppPreferences.instance.isLogin)
        assertEquals(PHONE, AppPreferences.instance.phone)
        // The account row is kept on the device without the password.
        assertEquals(PHONE, DBHelper.room.accountDao().getLoginUser().phone)
        assertNull(DBHelper.room.accountDao().getLoginUser().password)
        // The profile name is loaded after sign-in, so the test waits for it.
        assertTrue(idleUntil { main.findViewById<TextView>(R.id.f_personal_tv_name).text.toString() == "Bianchi Srl" })
    }

    @Test
    fun signInChecksFieldsAndReportsAWrongPassword() {
        val a = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val phone = a.field(R.id.et_input_content)
        val password = a.field(R.id.et_input_pwd)
        // The phone is checked first; the password error appears only once a phone is filled.
        a.findViewById<View>(R.id.sign_in_btn).performClick()
        assertEquals(a.getString(R.string.input_mobile_number), phone.error())
        phone.type(PHONE)
        a.findViewById<View>(R.id.sign_in_btn).performClick()
        assertEquals(a.getString(R.string.password_required), password.error())
        password.type("wrong-password")
        a.findViewById<View>(R.id.sign_in_btn).performClick()
        // Both fields pass the local checks, so the server's refusal arrives as a toast.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Incorrect account or password" })
        assertFalse(a.isFinishing)
        assertFalse(AppPreferences.instance.isLogin)
    }

    @Test
    fun regionRetryLoadsCodesAndShowsThePickedRegion() {
        val a = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val region = a.field(R.id.et_input_content).findViewById<TextView>(R.id.tv_region)
        // With the empty settings bean, the region shows the retry text until codes are loaded.
        assertEquals(a.getString(R.string.retry), region.text.toString())
        region.performClick()
        assertTrue(idleUntil { region.text.toString() == "+39" })
        // Once codes are loaded, a second tap opens the picker for a result with request code 100.
        region.performClick()
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(100, request.requestCode)
        val picker = AppTestSupport.launch<RegionSelectActivity>(request.intent)
        val rows = picker.findViewById<RecyclerView>(R.id.common_rv)
        // Row 1 may not be bound yet, so the test waits for its holder.
        assertTrue(idleUntil { rows.findViewHolderForAdapterPosition(1) != null })
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(picker.isFinishing)
        // The picker's result code and intent are handed to the sign-in screen by hand; the field
        // then shows +86.
        shadowOf(a).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("+86", region.text.toString())
    }
}
