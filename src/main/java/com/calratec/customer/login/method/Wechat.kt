/*
 * Runs WeChat OAuth login: it sends an auth request tagged with a random state, then waits on
 * RxBus for the WechatLogin response that carries the same state. The returned code is exchanged
 * for an access token, the token fetches the user's profile, and the profile plus token go to the
 * backend social login, all on the io scheduler. On success the backend token is saved and the
 * user is marked logged in. A 401 asks the caller to bind an account, and any other error reports
 * failure.
 */
package com.calratec.customer.login.method

import com.calratec.customer.bean.cloud.LoginBean
import com.calratec.customer.bean.local.LoginEntity
import com.calratec.customer.enums.LoginMethod
import com.calratec.customer.login.base.AbstractLogin
import com.calratec.customer.login.base.ILoginCallback
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.ui.account.loginIM
import com.calratec.customer.utils.preferences.AppPreferences
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.net.URI
import java.security.SecureRandom

class Wechat : AbstractLogin() {

    // With serverIP set, WeChat's API is reached at the REST API's host (its /sns/ endpoints).
    private val wechatHost = System.getProperty("serverIP")?.let { URI(it).resolve("/").toString() } ?: "https://api.weixin.qq.com/"

    override fun executeLogin(activity: AbstractActivity, callback: ILoginCallback) {
        val api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false)
        api.registerApp("YOUR_WECHAT_APP_ID")
        val req = SendAuth.Req()
        // The snsapi_userinfo scope is what allows the later sns/userinfo call to return the
        // nickname and avatar.
        req.scope = "snsapi_userinfo"
        // A fresh state for each call lets the filter drop WechatLogin events that answer another
        // request.
        val state = newState()
        req.state = state
        api.sendReq(req)

        // Later stages fill these in and the error handler reads them; a stage that never ran
        // leaves its fields at their initial values.
        var token = ""
        var username = ""
        var headImg = ""
        var openId = ""
        // auth code -> access token -> user info -> backend social login
        val disposable = RxBus.receive(RxEvents.WechatLogin::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter { it.resp.state == state }
                .flatMap {
                    // Trades the one-time auth code from the WeChat reply for an access token and
                    // openid.
                    RetrofitClient.serverApi.getWechatToken(
                            wechatHost + "sns/oauth2/access_token",
                            "YOUR_WECHAT_APP_ID",
                            "YOUR_WECHAT_APP_SECRET",
                            it.resp.code,
                            "authorization_code")
                }
                .flatMap {
                    // The token is kept for the backend call two stages later, whose input is only
                    // the user info; openId is kept for a possible bind entity.
                    token = it.access_token
                    openId = it.openid
                    RetrofitClient.serverApi.getWechatUserInfo(
                            wechatHost + "sns/userinfo",
                            it.access_token,
                            it.openid)
                }
                .flatMap {
                    // Nickname and avatar are saved in case the backend answers 401 and a bind is
                    // needed.
                    username = it.nickname
                    headImg = it.headimgurl
                    RetrofitClient.serverApi.socialLoginCallback(
                            LoginMethod.WECHAT.code,
                            it.openid,
                            it.unionid,
                            it.nickname,
                            null,
                            token,
                            null,
                            it.headimgurl)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loginBean: LoginBean ->
                    AppPreferences.getInstance().token = loginBean.access_token
                    // This runs on the main thread; the token and login flag are set before
                    // RxEvents.Login is posted and the IM login starts.
                    AppPreferences.getInstance().setIsLogin(true)
                    RxBus.post(RxEvents.Login())
                    activity.loginIM(loginBean, null)
                    callback.onLoginSuccess("")

        }, { throwable ->
            if (throwable is HttpException && throwable.code() == HttpCode.UNAUTHORIZED.code) {
                // A 401 from any stage, not only the backend call, triggers a bind with the fields
                // gathered so far; other errors report failure with code 0.
                val loginEntity = LoginEntity(username, headImg, openId, LoginMethod.WECHAT.code)
                callback.onLoginBind(loginEntity)
            }
            else
                callback.onLoginFailed(throwable.localizedMessage ?: throwable.toString(), 0)
        })

        // The subscription stays open after executeLogin returns, waiting for the WeChat reply, so
        // it is handed to the activity.
        activity.subscribeEvent(disposable)
    }

    /**
     * Returns 16 SecureRandom bytes as 32 lowercase hex characters; for example, byte -1 becomes
     * "ff" and byte 10 becomes "0a".
     */
    private fun newState(): String {
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }
}
