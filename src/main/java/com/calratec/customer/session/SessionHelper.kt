package com.calratec.customer.session

import android.content.Context
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.calratec.customer.session.extension.CustomAttachParser
import com.calratec.customer.session.extension.CustomAttachment
import com.calratec.customer.session.extension.FeedAttachment
import com.calratec.customer.session.extension.LinkAttachment
import com.calratec.customer.session.viewHolder.MsgViewHolderDefTextImageCustom
import com.calratec.customer.session.viewHolder.MsgViewHolderFind
import com.calratec.customer.session.viewHolder.MsgViewHolderLink

object SessionHelper {

    /**
     * Registers the custom attachment parser and the view holders of the custom messages. Called
     * once by App, after NIMClient.init.
     */
    @JvmStatic
    fun init() {
        NIMClient.getService(MsgService::class.java).registerCustomAttachmentParser(CustomAttachParser())
        NimUIKit.registerMsgItemViewHolder(CustomAttachment::class.java, MsgViewHolderDefTextImageCustom::class.java)
        NimUIKit.registerMsgItemViewHolder(FeedAttachment::class.java, MsgViewHolderFind::class.java)
        NimUIKit.registerMsgItemViewHolder(LinkAttachment::class.java, MsgViewHolderLink::class.java)
    }

    /**
     * Opens the chat with an account such as "seller_12", with the common P2P customization.
     */
    @JvmStatic
    fun startP2PSession(context: Context, account: String) {
        NimUIKit.startP2PSession(context, account)
    }
}
