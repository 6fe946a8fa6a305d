// Part of the NetEase IM SDK stand-in (not served here): the message the builder makes and the store keeps.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;
import java.util.UUID;

final class MessageImpl implements IMMessage {
    final String uuid;
    final String sessionId;
    final SessionTypeEnum sessionType;
    final MsgTypeEnum msgType;
    final String content;
    MsgAttachment attachment;
    String fromAccount;
    MsgDirectionEnum direct = MsgDirectionEnum.Out;
    long time = System.currentTimeMillis();
    Map<String, Object> remoteExtension;

    MessageImpl(String uuid, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content,
                MsgAttachment attachment) {
        this.uuid = uuid == null ? UUID.randomUUID().toString().replace("-", "") : uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
    }

    /** A copy as the other side gets it: a custom attachment goes through its JSON and the registered parser. */
    MessageImpl delivered(com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser parser) {
        MsgAttachment a = attachment;
        if (parser != null && a != null && msgType == MsgTypeEnum.custom) a = parser.parse(a.toJson(true));
        MessageImpl copy = new MessageImpl(uuid, sessionId, sessionType, msgType, content, a);
        copy.fromAccount = fromAccount;
        copy.direct = direct;
        copy.time = time;
        copy.remoteExtension = remoteExtension;
        return copy;
    }

    @Override public String getUuid() { return uuid; }
    @Override public String getSessionId() { return sessionId; }
    @Override public SessionTypeEnum getSessionType() { return sessionType; }
    @Override public String getFromAccount() { return fromAccount; }
    @Override public void setFromAccount(String account) { fromAccount = account; }
    @Override public MsgDirectionEnum getDirect() { return direct; }
    @Override public void setDirect(MsgDirectionEnum d) { direct = d; }
    @Override public MsgTypeEnum getMsgType() { return msgType; }
    @Override public String getContent() { return content; }
    @Override public MsgAttachment getAttachment() { return attachment; }
    @Override public long getTime() { return time; }
    @Override public Map<String, Object> getRemoteExtension() { return remoteExtension; }
    @Override public void setRemoteExtension(Map<String, Object> extension) { remoteExtension = extension; }
}
