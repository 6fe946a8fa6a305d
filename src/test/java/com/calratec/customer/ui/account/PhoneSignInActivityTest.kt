/*
 * Each test starts from the same stack built in open(): the main screen, the sign-in screen opened
 * from the Me tab, and the SMS sign-in screen opened from row 4 of its login list. The screens are
 * launched in turn from the intents each one starts. The first test signs in with the code the
 * server sent and checks the Me tab and chat. The second test checks the empty-field error and a
 * refused code.
 */
package com.calratec.customer.ui.account

import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.*
import com.calratec.customer.AppTestSupport.PHONE
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.utils.preferences.AppPreferences
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.*

/** Sign in with a code sent by SMS: Me tab, sign-in screen, its SMS item; the session reaches chat. */
@RunWith(RobolectricTestRunner::class)
class PhoneSignInActivityTest {
    // Set by open() before every test; the controller is kept so the main screen can be restarted
    // after the sign-in screens finish.
    private lateinit var mainScreen: ActivityController<MainActivity>
    private lateinit var main: MainActivity
    private lateinit var signIn: SignInActivity
    private lateinit var screen: PhoneSignInActivity

    @Before
    fun open() {
        AppTestSupport.server
        mainScreen = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = mainScreen.get()
        main.findViewById<View>(R.id.tab_me).performClick()
        main.findViewById<View>(R.id.ll_personal).performClick()
        val signInScreen = AppTestSupport.launchOver<SignInActivity>(mainScreen, AppTestSupport.nextStarted()!!)
        signIn = signInScreen.get()
        val items = signIn.findViewById<RecyclerView>(R.id.sign_in_other_login_rv)
        // Row 4 is the SMS item; its holder may be bound late, so the test waits for it.
        assertTrue(idleUntil { items.findViewHolderForAdapterPosition(4) != null })
        items.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        screen = AppTestSupport.launchOver<PhoneSignInActivity>(signInScreen, AppTestSupport.nextStarted()!!).get()
    }

    private fun type(id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)
    private fun click(id: Int) = screen.findViewById<View>(id).performClick()

    @Test
    fun smsCodeSignsInTheMeTabShowsTheAccountAndChatWorks() {
        type(R.id.phone_sign_in_et_account, PHONE)
        click(R.id.phone_sign_in_btn_verify_code)
        // The button turns disabled once the code is sent, so lastSmsCode has a value afterwards.
        assertTrue(idleUntil { !screen.findViewById<TextView>(R.id.phone_sign_in_btn_verify_code).isEnabled })
        type(R.id.phone_sign_in_et_code, AppTestSupport.server.lastSmsCode(PHONE)!!)
        click(R.id.phone_sign_in_btn)
        // A successful sign-in must finish both the SMS screen and the sign-in screen under it.
        assertTrue(idleUntil { screen.isFinishing && signIn.isFinishing })
        // The main screen was stopped beneath them; resuming it lets the Me tab show the account.
        mainScreen.restart().resume()
        assertEquals(0, AppTestSupport.startedCount(SignInActivity::class.java))
        assertTrue(AppPreferences.instance.isLogin)
        assertTrue(idleUntil { main.findViewById<TextView>(R.id.f_personal_tv_name).text.toString() == "Bianchi Srl" })

        AppTestSupport.chatWithStore(main, "Is the SMS sign-in enough to chat?")
    }

    @Test
    fun smsSignInChecksFieldsAndRejectsAWrongCode() {
        click(R.id.phone_sign_in_btn)
        // An empty phone sets the EditText's own error and sends nothing.
        assertEquals(screen.getString(R.string.account_required), screen.findViewById<EditText>(R.id.phone_sign_in_et_account).error)
        type(R.id.phone_sign_in_et_account, PHONE)
        // A code the server did not send; the seventh character keeps it from ever matching.
        type(R.id.phone_sign_in_et_code, "000000x")
        click(R.id.phone_sign_in_btn)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "The verification code is not valid" })
        // After the refusal the screen stays open and no session is stored.
        assertFalse(screen.isFinishing)
        assertFalse(AppPreferences.instance.isLogin)
    }
}
