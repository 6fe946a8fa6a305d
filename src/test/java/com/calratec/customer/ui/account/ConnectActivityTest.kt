/*
 * Plays WeChat's side of sign-in, so the app's own request, answer and binding screens run
 * unchanged. signInWith walks the Me tab to a login item, and wechatAgrees checks the outgoing
 * request. wechatAgrees then builds an answer through the WeChat SDK with a code the server ties
 * to a nickname, and launches the WXEntryActivity it addresses. The test uses a fresh nickname, so
 * the first pass meets an unknown user who must bind to the shared account. The second pass, after
 * a local sign-out, signs that same user straight in. Both passes end by checking the chat account
 * and sending a chat message.
 */
package com.calratec.customer.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.*
import com.calratec.customer.AppTestSupport.PASSWORD
import com.calratec.customer.AppTestSupport.PHONE
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.wxapi.WXEntryActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.*

/** WeChat sign-in, WeChat's part played by the test: a new WeChat user binds an account, a known one signs in; both can chat. */
@RunWith(RobolectricTestRunner::class)
class ConnectActivityTest {

    @Before
    fun server() {
        // Evaluated only for the getter's side effect, so the server is in place before the test
        // runs.
        AppTestSupport.server
    }

    /** Me tab, sign in, tap the login method at [item] of the sign-in screen it opens. */
    private fun signInWith(mainScreen: ActivityController<MainActivity>, item: Int): ActivityController<SignInActivity> {
        mainScreen.get().findViewById<View>(R.id.tab_me).performClick()
        mainScreen.get().findViewById<View>(R.id.ll_personal).performClick()
        val signIn = AppTestSupport.launchOver<SignInActivity>(mainScreen, AppTestSupport.nextStarted()!!)
        val items = signIn.get().findViewById<RecyclerView>(R.id.sign_in_other_login_rv)
        // The login-method row may not be bound yet when the screen opens, so the test waits for
        // its holder before tapping it.
        assertTrue(idleUntil { items.findViewHolderForAdapterPosition(item) != null })
        items.findViewHolderForAdapterPosition(item)!!.itemView.performClick()
        return signIn
    }

    /** Plays WeChat: the app's sign-in request, agreed to by [nickname], answered to the app's WXEntryActivity. */
    private fun wechatAgrees(nickname: String) {
        // The app's request must be an intent addressed to WeChat's package.
        val request = AppTestSupport.nextStarted()!!
        assertEquals("com.tencent.mm", request.component!!.packageName)
        // The app listens for the answer on a background thread; WeChat takes a moment anyway.
        idleUntil(500) { false }
        val app = RuntimeEnvironment.getApplication()
        val resp = SendAuth.Resp().apply {
            // The server issues a code tied to [nickname], and the app exchanges it later. The
            // state is copied from the request so the answer matches it.
            code = AppTestSupport.server.wechatCode(nickname)
            state = request.getStringExtra("_wxapi_sendauth_req_state")
        }
        // The SDK turns this into an intent aimed at the app's own package; Robolectric records it
        // as the next started intent, which the following line launches.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
            bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        })
        // WXEntryActivity must finish right after passing the answer on.
        assertTrue(AppTestSupport.launch<WXEntryActivity>(AppTestSupport.nextStarted()!!).isFinishing)
    }

    @Test
    fun newWechatUserBindsAnAccountThenSignsInDirectly() {
        // nanoTime makes a nickname the shared server has not seen, so this run always starts as a
        // new WeChat user.
        val nickname = "Wei " + System.nanoTime()
        var mainScreen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Item 0 is tapped first and must leave no dialog showing; item 1 then sends the WeChat
        // request.
        val signInScreen = signInWith(mainScreen, 0)
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        signInScreen.get().findViewById<RecyclerView>(R.id.sign_in_other_login_rv).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        wechatAgrees(nickname)
        var next: Intent? = null
        // The binding screen starts only after the server answers, so the test polls for the next
        // started intent and keeps it.
        assertTrue(idleUntil { AppTestSupport.nextStarted()?.also { next = it } != null })
        val connect = AppTestSupport.launchOver<ConnectActivity>(signInScreen, next!!)
        assertEquals(nickname, connect.get().findViewById<TextView>(R.id.connect_tv_nickname).text.toString())
        connect.get().findViewById<View>(R.id.connect_btn_connect).performClick()
        val bind = AppTestSupport.launchOver<ConnectSignInActivity>(connect, AppTestSupport.nextStarted()!!).get()
        bind.findViewById<View>(R.id.connect_sign_in_btn).performClick()
        // Submitting the empty bind form only raises the account_required toast.
        assertEquals(bind.getString(R.string.account_required), ShadowToast.getTextOfLatestToast())
        bind.findViewById<EditText>(R.id.connect_sign_in_et_account).setText(PHONE)
        bind.findViewById<EditText>(R.id.connect_sign_in_et_password).setText(PASSWORD)
        bind.findViewById<View>(R.id.connect_sign_in_btn).performClick()
        // Binding must finish all three screens stacked over the main screen.
        assertTrue(idleUntil { bind.isFinishing && connect.get().isFinishing && signInScreen.get().isFinishing })
        assertTrue(AppPreferences.instance.isLogin)
        assertEquals(0, AppTestSupport.startedCount(SignInActivity::class.java))
        // A direct API login reads the account's im_account, which must equal NIMClient's current
        // account, showing that the session reached chat.
        val imAccount = RetrofitClient.serverApi.login(PHONE, PASSWORD, "39", null, null).blockingFirst().im_account
        assertEquals(imAccount, NIMClient.getCurrentAccount())
        // The main screen was stopped under the others, so it is restarted and resumed to refresh.
        mainScreen.restart().resume()
        AppTestSupport.chatWithStore(mainScreen.get(), "Bound with WeChat, can I chat?")

        // Signed out, the same WeChat user now signs in without binding.
        AppPreferences.instance.isLogin = false
        NIMClient.getService(AuthService::class.java).logout()
        // A fresh main screen is built, since the old one's Me tab reflects the signed-in state.
        mainScreen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val signIn = signInWith(mainScreen, 1).get()
        wechatAgrees(nickname)
        assertTrue(idleUntil { signIn.isFinishing })
        mainScreen.restart().resume()
        // Nothing further is started: a known WeChat user gets no binding screen.
        assertNull(AppTestSupport.nextStarted())
        assertTrue(idleUntil { mainScreen.get().findViewById<TextView>(R.id.f_personal_tv_name).text.toString() == "Bianchi Srl" })
        assertEquals(imAccount, NIMClient.getCurrentAccount())
        AppTestSupport.chatWithStore(mainScreen.get(), "Signed in with WeChat, can I chat?")
    }
}
