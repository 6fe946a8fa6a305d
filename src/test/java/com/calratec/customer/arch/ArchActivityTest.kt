package com.calratec.customer.arch

import android.content.Intent
import android.view.*
import android.widget.*
import com.calratec.customer.*
import com.calratec.customer.AppTestSupport.PASSWORD
import com.calratec.customer.AppTestSupport.PHONE
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.personal.ChangePasswordActivity
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.widget.InputEditView
import com.google.android.material.textfield.TextInputLayout
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

/** J49: an expired session opens the sign-in screen; a too old app version is asked to update. */
@RunWith(RobolectricTestRunner::class)
class ArchActivityTest {

    @Before
    fun server() {
        AppTestSupport.server
    }

    private fun SignInActivity.signIn() {
        for ((id, text) in listOf(R.id.et_input_content to PHONE, R.id.et_input_pwd to PASSWORD))
            findViewById<InputEditView>(id).findViewById<TextInputLayout>(R.id.tl_account).editText!!.setText(text)
        findViewById<View>(R.id.sign_in_btn).performClick()
    }

    private fun View.find(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }


    @Test
    fun expiredSessionOpensSignInAndTheScreenWorksAfterIt() {
        AppPreferences.instance.token = "expired"
        AppPreferences.instance.isLogin = true
        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        fun submit() {
            for (id in listOf(R.id.change_password_et_old, R.id.change_password_et_new, R.id.change_password_et_confirm))
                screen.findViewById<EditText>(id).setText(PASSWORD)
            screen.findViewById<View>(R.id.change_password_btn_ok).performClick()
        }
        submit()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Please sign in" })
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(401, request.requestCode)
        val signIn = AppTestSupport.launch<SignInActivity>(request.intent)
        signIn.signIn()
        assertTrue(idleUntil { signIn.isFinishing })
        shadowOf(screen).receiveResult(request.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        submit()
        assertTrue(idleUntil { screen.isFinishing })
        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun outdatedAppIsAskedToUpdate() {
        AppTestSupport.server.setMinimumVersion("9.0.0")
        try {
            val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
            signIn.signIn()
            val decor = signIn.window.decorView
            assertTrue(idleUntil { decor.find(signIn.getString(R.string.find_new_version)) != null })
            decor.find(signIn.getString(R.string.ok))!!.performClick()
            val store = AppTestSupport.nextStarted()!!
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals("https://play.google.com/store/apps/details?id=com.calratec.customer", store.dataString)
            assertTrue(signIn.isFinishing)
        } finally {
            AppTestSupport.server.setMinimumVersion("3.0.0")
        }
    }
}
