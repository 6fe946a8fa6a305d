// Stand-in for the NetEase IM SDK's MessageBuilder (not served here): new outgoing messages from the signed-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return outgoing(new MessageImpl(null, sessionId, sessionType, MsgTypeEnum.text, text, null));
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment) {
        return outgoing(new MessageImpl(null, sessionId, sessionType, MsgTypeEnum.custom, content, attachment));
    }

    private static IMMessage outgoing(MessageImpl m) {
        m.fromAccount = NIMClient.getCurrentAccount();
        return m;
    }
}
