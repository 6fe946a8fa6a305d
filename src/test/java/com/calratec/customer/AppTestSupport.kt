package com.calratec.customer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.server.ShopServer
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.ui.sellerzone.SellerDetailActivity
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.widget.InputEditView
import com.google.android.material.textfield.TextInputLayout
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.robolectric.android.controller.ActivityController

/** Starts the shop server stand-in once and points the app at it with the serverIP setting. */
object AppTestSupport {
    val server: ShopServer by lazy {
        ShopServer.start().also { System.setProperty("serverIP", it.baseUrl()) }
    }

    /** Runs the main looper until [done] holds, letting background threads (network, timers) finish. */
    fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** The seeded customer of the server stand-in. */
    const val PHONE = "3331234567"
    const val PASSWORD = "secret1"

    /** Signs the seeded customer (or the one of [phone]) in through the app's sign-in screen. */
    fun signIn(phone: String = PHONE) {
        server
        val screen = Robolectric.buildActivity(SignInActivity::class.java).setup()
        val activity = screen.get()
        activity.findViewById<InputEditView>(R.id.et_input_content).findViewById<TextInputLayout>(R.id.tl_account).editText!!.setText(phone)
        activity.findViewById<InputEditView>(R.id.et_input_pwd).findViewById<TextInputLayout>(R.id.tl_account).editText!!.setText(PASSWORD)
        activity.findViewById<View>(R.id.sign_in_btn).performClick()
        check(idleUntil { activity.isFinishing && AppPreferences.instance.isLogin }) { "sign-in failed" }
        screen.pause().stop().destroy()
        // The screens the sign-in started are not the caller's.
        while (nextStarted() != null) continue
    }

    /** Registers and signs in a customer of the test's own, whose coupons, points and settings no other test touches. */
    fun newCustomer() {
        val api = RetrofitClient.serverApi
        val phone = "3" + System.nanoTime() % 1_000_000_000
        api.sendSMS(phone, "39").blockingFirst()
        val me = api.register("Anna", "Verdi", phone, "39", server.lastSmsCode(phone), PASSWORD, PASSWORD, 0, null, null, "Verdi Srl", null, null).blockingFirst()
        AppPreferences.instance.apply { token = me.access_token; isLogin = true }
    }

    /** Gives the signed-in customer a default delivery address, if it has none. */
    fun addAddress() {
        val api = RetrofitClient.serverApi
        if (api.getAddress().blockingFirst().addresses.isEmpty())
            api.createAddress("Marco", "Bianchi", PHONE, "39", "Via Dante 1", null, "20121", "Milano", 1, 105,
                null, null, null, null, null, "Bianchi Srl", null, 1).blockingFirst()
    }

    /** Hands a link tapped in [web]'s page to the app's WebViewClient; true when the app opens it itself. */
    fun tapLink(web: WebView, url: String): Boolean = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    /** Lets [activity]'s content resolver serve a small PNG at [uri], as a gallery's picture. */
    fun offerPicture(activity: Activity, uri: Uri) {
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(png.toByteArray()))
    }

    /** The next activity the app started, or null. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Launches the activity that [intent] names, as Android would. */
    fun <T : Activity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Opens the Me tab on a new main screen, taps its [row] and launches the screen that the tap starts. */
    fun <T : Activity> fromMeTab(row: Int): T {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_me).performClick()
        main.findViewById<View>(row).performClick()
        return launch(nextStarted()!!)
    }

    /** Launches the activity that [intent] names over [below], which Android pauses and stops. */
    fun <T : Activity> launchOver(below: ActivityController<*>, intent: Intent): ActivityController<T> {
        below.pause().stop()
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
    }

    /** How many of the activities started since the last look are [type] screens. */
    fun startedCount(type: Class<out Activity>): Int = generateSequence { nextStarted() }.count { it.component?.className == type.name }

    /** [v] and every view below it. */
    fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** The first view under [root] that shows exactly [text]. */
    fun withText(root: View, text: String): View? = views(root).firstOrNull { (it as? TextView)?.text?.toString() == text }

    /** Sends [text] from a store's chat and waits for it among the IM sessions that [main]'s Messages tab lists. */
    fun chatWithStore(main: MainActivity, text: String) {
        main.findViewById<View>(R.id.tab_message).performClick()
        val detail = launch<SellerDetailActivity>(
            Intent(RuntimeEnvironment.getApplication(), SellerDetailActivity::class.java).putExtra("seller_id", 4))
        check(idleUntil { detail.findViewById<TextView>(R.id.tv_seller_name).text.isNotEmpty() }) { "no store" }
        detail.findViewById<View>(R.id.btn_im).performClick()
        val chat = launch<P2PMessageActivity>(nextStarted()!!)
        views(chat.window.decorView).filterIsInstance<EditText>().single().setText(text)
        (withText(chat.window.decorView, "Send") as Button).performClick()
        val contacts = main.findViewById<View>(R.id.recent_contacts_fragment)
        check(idleUntil { withText(contacts, text) != null }) { "message not among the chats" }
    }
}
