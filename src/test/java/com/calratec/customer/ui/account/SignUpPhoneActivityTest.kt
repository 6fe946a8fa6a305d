/*
 * Registers phone accounts through SignUpPhoneActivity, reached either from the sign-in screen or
 * from a WeChat binding screen. fill asks for an SMS code and completes every field.
 * registerAndConfirm then submits the form, accepts the success dialog and waits for the screen to
 * finish. Each test then checks the outcome directly through the API rather than the screens. The
 * last test checks the local form errors and the server's refusal of a number already taken.
 */
package com.calratec.customer.ui.account

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.*
import android.widget.*
import com.calratec.customer.*
import com.calratec.customer.AppTestSupport.PHONE
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.bean.local.LoginEntity
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.widget.InputEditView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

/** Register a phone account, from the sign-in screen or from a WeChat binding. */
@RunWith(RobolectricTestRunner::class)
class SignUpPhoneActivityTest {
    // "35" plus eight random digits, so each run very likely registers a new number.
    private val phone = "35" + (10_000_000..99_999_999).random()

    @Before
    fun settings() {
        AppTestSupport.server
        // Unlike the sign-in tests, this one loads the server's real settings before the screens
        // open.
        StaticData.settingsBaseBean = RetrofitClient.serverApi.getSettingsBase().blockingFirst()
    }

    private fun SignUpPhoneActivity.type(id: Int, text: String) =
        findViewById<InputEditView>(id).findViewById<TextInputLayout>(R.id.tl_account).editText!!.setText(text)
    private fun SignUpPhoneActivity.error(id: Int) = findViewById<InputEditView>(id).findViewById<TextView>(R.id.tv_err).text.toString()
    private fun SignUpPhoneActivity.register() = findViewById<View>(R.id.sign_up_btn_register).performClick()

    /** Asks for a code for [number] and fills the whole form with it. */
    private fun SignUpPhoneActivity.fill(number: String) {
        type(R.id.input_telephone, number)
        findViewById<View>(R.id.sign_up_btn_verify_code).performClick()
        assertTrue(idleUntil { !findViewById<View>(R.id.sign_up_btn_verify_code).isEnabled })
        type(R.id.input_verify_code, AppTestSupport.server.lastSmsCode(number)!!)
        type(R.id.input_mail, "$number@example.com")
        type(R.id.input_company, "Rossi Spa")
        type(R.id.input_tax_id, "IT123")
        type(R.id.input_password, "pass123")
        findViewById<CheckBox>(R.id.cb_agreement_tv).isChecked = true
    }

    private fun SignUpPhoneActivity.registerAndConfirm() {
        fill(phone)
        register()
        // The success dialog appears after the server answers, so the test polls for it before
        // reading its message.
        assertTrue(idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Registration successful, you can sign in now", shadowOf(dialog).message.toString())
        // The positive button closes the dialog and finishes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { isFinishing })
    }

    @Test
    fun registerFromSignInThenSignInWithTheNewAccount() {
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<View>(R.id.sign_in_tv_register).performClick()
        AppTestSupport.launch<SignUpPhoneActivity>(AppTestSupport.nextStarted()!!).registerAndConfirm()
        // A direct login with the new number and password returns the company typed in fill.
        assertEquals("Rossi Spa", RetrofitClient.serverApi.login(phone, "pass123", "39", null, null).blockingFirst().company)
    }

    @Test
    fun registerFromWechatBindingKeepsTheNicknameAndLinksWechat() {
        // ConnectActivity is launched directly with a LoginEntity as JSON. Its "wx-" id is built
        // from this run's phone, so it is unique to the run.
        val connect = AppTestSupport.launch<ConnectActivity>(Intent(RuntimeEnvironment.getApplication(), ConnectActivity::class.java)
            .putExtra("entity", Gson().toJson(LoginEntity("Wei", null, "wx-$phone", "wechat"))))
        connect.findViewById<View>(R.id.connect_btn_register).performClick()
        AppTestSupport.launch<SignUpPhoneActivity>(AppTestSupport.nextStarted()!!).registerAndConfirm()
        // A social-login callback with the same id returns the new account: WeChat is linked to
        // it, and the nickname became the first name.
        val bean = RetrofitClient.serverApi.socialLoginCallback("wechat", "wx-$phone", "", "Wei", null, "t", null, "").blockingFirst()
        assertEquals("Wei $phone", bean.firstname + " " + bean.telephone)
    }

    @Test
    fun registerChecksTheFormAndRefusesATakenPhone() {
        val a = Robolectric.buildActivity(SignUpPhoneActivity::class.java).setup().get()
        // An empty form stops at the phone field first.
        a.register()
        assertEquals(a.getString(R.string.phone_required), a.error(R.id.input_telephone))
        // PHONE is already registered; a 5-character password then fails the length check before
        // any request is made.
        a.fill(PHONE)
        a.type(R.id.input_password, "12345")
        a.register()
        assertEquals(a.getString(R.string.password_length_error).format(6), a.error(R.id.input_password))
        a.type(R.id.input_password, "pass123")
        a.register()
        // With a valid form, the server refuses the taken number.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "This phone number is already registered" })
    }
}
