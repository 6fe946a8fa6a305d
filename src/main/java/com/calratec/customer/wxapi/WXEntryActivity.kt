package com.calratec.customer.wxapi

import android.app.Activity
import android.os.Bundle
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat's callback screen: WeChat starts it with its answer to a sign-in or a share, which is
 * posted for Wechat, WechatSession and WechatTimeline to pick up.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        when (resp.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> RxBus.post(RxEvents.WechatLogin(resp as SendAuth.Resp))
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> RxBus.post(RxEvents.WechatShare(resp.errCode))
        }
    }
}
