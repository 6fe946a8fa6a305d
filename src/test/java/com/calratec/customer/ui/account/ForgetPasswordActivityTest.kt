/*
 * Registers a throwaway account through the API, then resets its password through the screens. The
 * form checks are tested in the order the screen runs them. A short password, then a mismatched
 * confirmation, are refused locally. A well-formed form with a wrong code is refused by the
 * server. Finally, a direct login shows that the old password stopped working and the new one took
 * its place.
 */
package com.calratec.customer.ui.account

import android.os.Looper
import android.view.*
import android.widget.*
import com.calratec.customer.*
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.bean.cloud.SettingsBaseBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.widget.InputEditView
import com.google.android.material.textfield.TextInputLayout
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.time.Duration

/** Reset a forgotten password with an SMS code, from the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class ForgetPasswordActivityTest {
    /**
     * "36" plus eight random digits, so each run very likely registers a number the server does
     * not know yet.
     */
    private val phone = "36" + (10_000_000..99_999_999).random()
    private lateinit var a: ForgetPasswordActivity

    private fun type(id: Int, text: String) =
        a.findViewById<InputEditView>(id).findViewById<TextInputLayout>(R.id.tl_account).editText!!.setText(text)
    private fun error(id: Int) = a.findViewById<InputEditView>(id).findViewById<TextView>(R.id.tv_err).text.toString()
    /**
     * True only if the login call completes without an error.
     */
    private fun signsIn(password: String) = runCatching { RetrofitClient.serverApi.login(phone, password, "39", null, null).blockingFirst() }.isSuccess

    @Test
    fun resetChecksTheFormThenLetsTheNewPasswordSignIn() {
        // Evaluated only for the getter's side effect, so the server is ready before the API calls
        // below.
        AppTestSupport.server
        RetrofitClient.serverApi.run {
            sendSMS(phone, "39").blockingFirst()
            // Registers the number with the code the server just sent, using password old123.
            register(null, null, phone, "39", AppTestSupport.server.lastSmsCode(phone), "old123", "old123", 0, null, null, "Verdi", "IT9", null).blockingFirst()
        }
        // The settings are reset to a new bean before the screens open; the region field then
        // starts on its retry text, as checked below.
        StaticData.settingsBaseBean = SettingsBaseBean()
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<View>(R.id.sign_in_tv_reset).performClick()
        val screen = Robolectric.buildActivity(ForgetPasswordActivity::class.java, AppTestSupport.nextStarted()!!).setup()
        a = screen.get()
        val region = a.findViewById<InputEditView>(R.id.input_telephone).findViewById<TextView>(R.id.tv_region)
        assertEquals(a.getString(R.string.retry), region.text.toString())
        region.performClick()
        // Tapping retry loads the calling codes, and the field then shows +39.
        assertTrue(idleUntil { region.text.toString() == "+39" })
        type(R.id.input_telephone, phone)
        a.findViewById<View>(R.id.forget_password_btn_verify_code).performClick()
        // A disabled button means the code was sent and the countdown has started.
        assertTrue(idleUntil { !a.findViewById<View>(R.id.forget_password_btn_verify_code).isEnabled })
        // Leaving the screen to read the SMS does not stop the countdown: a minute later a new code can be asked for.
        screen.pause().stop().restart().resume()
        // 62 seconds covers the one-minute countdown with margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62))
        assertTrue(a.findViewById<View>(R.id.forget_password_btn_verify_code).isEnabled)
        val continueButton = a.findViewById<View>(R.id.forget_password_btn_continue)
        // The code is wrong, but the local checks run first: "new12" has 5 characters and fails
        // the 6-character minimum.
        type(R.id.input_verify_code, "999999x")
        type(R.id.input_pwd, "new12")
        continueButton.performClick()
        assertEquals(a.getString(R.string.password_length_error).format("6"), error(R.id.input_pwd))
        type(R.id.input_pwd, "new123")
        // The length now passes, so the mismatched confirmation is the next error.
        type(R.id.input_pwd_confirm, "new124")
        continueButton.performClick()
        assertEquals(a.getString(R.string.pwd_confirm_err), error(R.id.input_pwd_confirm))
        type(R.id.input_pwd_confirm, "new123")
        continueButton.performClick()
        // With the form valid, the request reaches the server, which refuses the bad code.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "The verification code is not valid" })
        type(R.id.input_verify_code, AppTestSupport.server.lastSmsCode(phone)!!)
        continueButton.performClick()
        assertTrue(idleUntil { a.isFinishing })
        assertEquals("Your password has been reset", ShadowToast.getTextOfLatestToast())
        // Both direct logins prove the reset replaced the old password.
        assertTrue(signsIn("new123"))
        assertFalse(signsIn("old123"))
    }
}
