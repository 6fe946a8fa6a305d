package com.calratec.customer.ui.account

import android.content.Intent
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.*
import com.calratec.customer.AppTestSupport.PASSWORD
import com.calratec.customer.AppTestSupport.PHONE
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.bean.local.LoginEntity
import com.calratec.customer.network.client.RetrofitClient
import com.google.gson.Gson
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*
import retrofit2.HttpException

/** J4: WeChat login (no WeChat app here) and binding a WeChat account to an existing one. */
@RunWith(RobolectricTestRunner::class)
class ConnectActivityTest {
    private val uid = "wx-" + System.nanoTime()

    @Before
    fun server() {
        AppTestSupport.server
    }

    private fun wechatLogin() = RetrofitClient.serverApi.socialLoginCallback("wechat", uid, "", "Wei", null, "t", null, "").blockingFirst()

    @Test
    fun wechatItemSendsTheRequestToWechatAndWaits() {
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val items = signIn.findViewById<RecyclerView>(R.id.sign_in_other_login_rv)
        assertTrue(idleUntil { items.findViewHolderForAdapterPosition(1) != null })
        items.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil(500) { false }
        assertEquals("com.tencent.mm", AppTestSupport.nextStarted()!!.component!!.packageName)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(signIn.isFinishing)
    }

    @Test
    fun bindingWechatToAnAccountSignsInWithIt() {
        assertEquals(401, (runCatching { wechatLogin() }.exceptionOrNull() as HttpException).code())
        val connect = AppTestSupport.launch<ConnectActivity>(Intent(RuntimeEnvironment.getApplication(), ConnectActivity::class.java)
            .putExtra("entity", Gson().toJson(LoginEntity("Wei", null, uid, "wechat"))))
        assertEquals("Wei", connect.findViewById<TextView>(R.id.connect_tv_nickname).text.toString())
        connect.findViewById<View>(R.id.connect_btn_connect).performClick()
        val screen = AppTestSupport.launch<ConnectSignInActivity>(AppTestSupport.nextStarted()!!)
        screen.findViewById<View>(R.id.connect_sign_in_btn).performClick()
        assertEquals(screen.getString(R.string.account_required), ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
        screen.findViewById<EditText>(R.id.connect_sign_in_et_account).setText(PHONE)
        screen.findViewById<EditText>(R.id.connect_sign_in_et_password).setText(PASSWORD)
        screen.findViewById<View>(R.id.connect_sign_in_btn).performClick()
        assertTrue(idleUntil { screen.isFinishing && connect.isFinishing })
        assertEquals("Marco", wechatLogin().firstname)
    }
}
