/*
 * Opens NIM point-to-point chat sessions with sellers and partner zones. Before starting a
 * session, each entry point hands NimUIKit a new common P2P session customization and new revoke
 * and forward filters, so the most recent call decides what later sessions use. Account ids take
 * the form "seller_<id>" or "partner_<zoneId>". startP2PMessageCheckInfo first calls checkInfo,
 * which fetches the contact's NIM user info and parses its extension JSON into an ExtBean. That
 * ExtBean decides whether typing is disabled and whether an "into the store" button appears.
 */
package com.calratec.customer.session

import android.content.Context
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.model.session.SessionCustomization
import com.netease.nim.uikit.business.session.module.MsgForwardFilter
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.ExtBean
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.widget.dialog.LoadingDialog

object StartChatHelper {

    /**
     * 开启一个P2P聊天
     */
    fun startP2PMessage(seller_id: Int, seller_zone_id: Int, context: Context) {
        val sessionCustomization = SessionCustomization()
        /*自定义更多的源*/
        val buttons = ArrayList<SessionCustomization.OptionsButton>()
        // The button sends a seller_zone_id of 0 to the seller's own store, and anything else to
        // the zone; for example, seller_id 12 with zone 0 opens the seller centre for seller 12.
        val button = object : SessionCustomization.OptionsButton() {
            /**
             * 点击响应的操作
             * @param context 上下文
             * @param view
             * @param sessionId 会话id
             */
            override fun onClick(context: Context, view: View, sessionId: String) {
                if (seller_zone_id == 0) {
                    //进入卖家店铺
                    startSellerHome(context, null, seller_id.toString())
                } else {
                    //进入专区
                    startSellerHome(context, seller_zone_id.toString(), null)
                }
            }
        }
        button.textId = R.string.into_the_store
        buttons.clear()
        buttons.add(button)
        sessionCustomization.buttons = buttons
        // Replaces whatever customization an earlier chat left behind, so this store button
        // applies to the session started below.
        NimUIKit.setCommonP2PSessionCustomization(sessionCustomization)//开启一个会话配置
        // The same zone-0 rule picks the account: seller_id 12 with zone 0 gives "seller_12", and
        // zone 5 gives "partner_5".
        if (seller_zone_id == 0) {
            registerMsgRevokeFilter("seller_$seller_id")
            registerMsgForwardFilter("seller_$seller_id")
            SessionHelper.startP2PSession(context, "seller_$seller_id")
        } else {
            registerMsgRevokeFilter("partner_$seller_zone_id")
            registerMsgForwardFilter("partner_$seller_zone_id")
            SessionHelper.startP2PSession(context, "partner_$seller_zone_id")
        }
    }

    /**
     * 开启一个P2P聊天
     * UID为account_type_id
     * seller_id|partner_id
     */
    fun startP2PMessage(context: Context, account: String) {
        // Setting an empty button list stops a store button from an earlier seller chat from
        // carrying over into this session.
        val buttons = ArrayList<SessionCustomization.OptionsButton>()
        buttons.clear()
        val sessionCustomization = SessionCustomization()
        sessionCustomization.buttons = buttons
        NimUIKit.setCommonP2PSessionCustomization(sessionCustomization)

        registerMsgRevokeFilter(account)
        registerMsgForwardFilter(account)
        SessionHelper.startP2PSession(context, account)

    }


    /**
     * 开启一个P2P聊天 检查对方当前发送过来的字段
     * UID为account_type_id
     * seller_id|partner_id
     */
    fun startP2PMessageCheckInfo(context: Context, account: String) {

        // The block runs only when the user info fetch succeeds; if it fails or throws, the
        // loading dialog just closes and no session opens.
        checkInfo(context, account) {
            val buttons = ArrayList<SessionCustomization.OptionsButton>()
            buttons.clear()
            val sessionCustomization = SessionCustomization()

                /*自定义更多的源*/
            it?.let {
                // The contact's ExtBean can switch off the input panel, leaving the chat read-only
                // on this side.
                sessionCustomization.disableInputPanel = it.isChat_disabled

                val account_id = it.account_id
                val account_type = it.account_type

                // Only the "partner" and "seller" account types get a store button; any other
                // type, or a null bean, leaves the button list empty.
                if(account_type == "partner" || account_type == "seller"){
                    val button = object : SessionCustomization.OptionsButton() {
                        /**
                         * 点击响应的操作
                         * @param context 上下文
                         * @param view
                         * @param sessionId 会话id
                         */
                        override fun onClick(context: Context, view: View, sessionId: String) {
                            // "partner" passes account_id as a zone id and "seller" passes it as a
                            // seller id, matching the parameters of startSellerHome.
                            when(account_type){
                                "partner" ->{
                                    //进入专区
                                    startSellerHome(context, account_id.toString(), null)
                                }
                                "seller" ->{
                                    //进入卖家店铺
                                    startSellerHome(context, null, account_id.toString())
                                }
                            }
                        }
                    }
                    button.textId = R.string.into_the_store
                    buttons.add(button)
                }


            }

            // When the bean is null, this step still runs with no buttons and the default input
            // panel, so the chat opens anyway.
            sessionCustomization.buttons = buttons
            NimUIKit.setCommonP2PSessionCustomization(sessionCustomization)
            registerMsgRevokeFilter(account)
            registerMsgForwardFilter(account)
            SessionHelper.startP2PSession(context, account)
        }
    }

    /**
     * 查询当前用户信息
     */
    fun checkInfo(context: Context, contactId: String, checkResult: (ExtBean?) -> Unit) {
        // fetchUserInfo takes a list of accounts; only this one contact is asked for.
        val list = ArrayList<String>()
        list.clear()
        list.add(contactId)

        // The dialog stays up until one of the three callbacks below dismisses it.
        val loadingDialog = LoadingDialog(context)
        loadingDialog.show()
        NIMClient.getService(UserService::class.java).fetchUserInfo(list).setCallback(object :
            RequestCallback<List<NimUserInfo>> {
            override fun onSuccess(param: List<NimUserInfo>?) {
                loadingDialog.dismiss()
                var info: String? = null
                // Only the first returned user is read; a null or empty result is treated as
                // having no extension.
                info = if (param != null && param.isNotEmpty()) {
                    param[0].extension
                } else {
                    null
                }
                Log.i("打印", "查询携带聊天数据: $info")
                if (info != null) {
                    // Malformed extension JSON turns into a null bean instead of an exception, so
                    // checkResult still runs.
                    val bean: ExtBean? = try {
                        Gson().fromJson(info, ExtBean::class.java)
                    } catch (e: JsonParseException) {
                        null
                    }
                    checkResult.invoke(bean)
                } else {
                    checkResult.invoke(null)
                }
            }

            // checkResult is never invoked on failure, so callers receive nothing and do not go
            // on.
            override fun onFailed(code: Int) {
                loadingDialog.dismiss()
            }

            override fun onException(exception: Throwable?) {
                loadingDialog.dismiss()
            }

        })
    }

    /**
     * 跳转卖家中心
     */
    fun startSellerHome(context: Context, zone_id: String?, seller_id: String?) {
        // seller_id wins if both are given, and a non-numeric string becomes 0: seller_id "abc"
        // calls start(context, 0, 0). If both are null, nothing is started.
        if (seller_id != null) {
            SellerCenterActivity.start(context, seller_id.toIntOrNull() ?: 0, 0)
        } else if (zone_id != null) {
            SellerCenterActivity.start(context, 0, zone_id.toIntOrNull() ?: 0)
        }
    }

    /**
     * 注册消息撤回过滤器
     */
    internal fun registerMsgRevokeFilter(account: String) {
        // The filter captures account and ignores revoke handling only for messages whose
        // sessionId equals that account.
        NimUIKit.setMsgRevokeFilter(object : MsgRevokeFilter {
            override fun shouldIgnore(message: IMMessage): Boolean {
                return account == message.sessionId
            }
        })
    }

    /**
     * 注册消息转发过滤器
     */
    internal fun registerMsgForwardFilter(account: String) {
        NimUIKit.setMsgForwardFilter(object : MsgForwardFilter {
            // Forwarding is suppressed the same way, only for messages in the captured account's
            // session.
            override fun shouldIgnore(message: IMMessage): Boolean {
                return account == message.sessionId
            }
        })
    }
}
