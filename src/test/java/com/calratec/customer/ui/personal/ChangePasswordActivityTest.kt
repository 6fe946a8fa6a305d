/*
 * Registers a new number with password "pass123", stores its access token and marks the app logged
 * in without going through the sign-in screen. It then opens ChangePasswordActivity from
 * PersonalInfoActivity and submits four sets of passwords. Three wrong sets must each be rejected
 * while the old password still signs in. The valid set must finish the screen, after which only
 * the new password works against the API.
 */
package com.calratec.customer.ui.personal

import android.content.Intent
import android.view.*
import android.widget.*
import com.calratec.customer.*
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.utils.preferences.AppPreferences
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*

/** Change the password from the personal information screen. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordActivityTest {
    // Each test instance draws its own random number, so registration never meets an existing
    // account.
    private val phone = "31" + (10_000_000..99_999_999).random()

    // True when the login call completes without throwing. Any error, including a refused
    // password, counts as false.
    private fun signsIn(password: String) = runCatching { RetrofitClient.serverApi.login(phone, password, "39", null, null).blockingFirst() }.isSuccess

    @Test
    fun passwordsAreCheckedThenTheNewOneSignsIn() {
        // The value is discarded, so the line runs only for whatever the getter does on first
        // access, before any API call.
        AppTestSupport.server
        AppPreferences.instance.token = RetrofitClient.serverApi.run {
            sendSMS(phone, "39").blockingFirst()
            register(null, null, phone, "39", AppTestSupport.server.lastSmsCode(phone), "pass123", "pass123", 0, null, null, "Oro", "IT3", null).blockingFirst()
        }.access_token
        AppPreferences.instance.isLogin = true
        val info = AppTestSupport.launch<PersonalInfoActivity>(Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity::class.java))
        info.findViewById<View>(R.id.item_change_password).performClick()
        // Started intents are scanned until the ChangePasswordActivity one, which skips anything
        // started earlier. If none matches, first() throws.
        val a = AppTestSupport.launch<ChangePasswordActivity>(generateSequence { AppTestSupport.nextStarted() }
            .first { it.component?.className == ChangePasswordActivity::class.java.name })
        // Fills old, new and confirm in that order from the first three arguments, then taps OK.
        fun submit(vararg passwords: String) {
            listOf(R.id.change_password_et_old, R.id.change_password_et_new, R.id.change_password_et_confirm)
                .forEachIndexed { k, id -> a.findViewById<EditText>(id).setText(passwords[k]) }
            a.findViewById<View>(R.id.change_password_btn_ok).performClick()
        }

        // "next4" has five characters, fewer than the six the error message names, so the
        // new-password field gets the error.
        submit("pass123", "next4", "next4")
        assertEquals(a.getString(R.string.password_length_error).format(6), a.findViewById<EditText>(R.id.change_password_et_new).error)
        submit("wrong123", "next456", "next456")
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "The current password is not correct" })
        submit("pass123", "next456", "next789")
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "The passwords don't match" })
        // None of the three rejected submissions changed the password.
        assertTrue(signsIn("pass123"))
        submit("pass123", "next456", "next456")
        assertTrue(idleUntil { a.isFinishing })
        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast())
        assertTrue(signsIn("next456"))
        // After the change the old password no longer signs in.
        assertFalse(signsIn("pass123"))
    }
}
