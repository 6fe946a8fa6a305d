// Stand-in for the NetEase IM SDK's MsgService (not served here): each signed-in account's sessions kept in memory;
// recent contacts and unread counts come from them.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResultFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    /** Failure code when no account is signed in. */
    public static final int NOT_SIGNED_IN = 401;

    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private MsgAttachmentParser parser;

    public void registerCustomAttachmentParser(MsgAttachmentParser customParser) {
        parser = customParser;
    }

    /** Keeps the message in its session (a resend of a kept message is not added twice). */
    public synchronized InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        // Unlike the SDK, which sends the message through the NIM server to the session's other
        // side, this stub only stores it in the sender's own in-memory history. Sessions are keyed
        // by owner, so no other account ever receives it.
        String me = NIMClient.getCurrentAccount();
        if (me == null) return ResultFuture.failed(NOT_SIGNED_IN);
        MessageImpl m = (MessageImpl) msg;
        m.fromAccount = me;
        m.direct = MsgDirectionEnum.Out;
        store(me, m);
        observe().notifyRecentContacts(queryRecentContactsBlock());
        return ResultFuture.success(null);
    }

    /** Puts a message into the local history, e.g. one that came in (direct In, which counts as unread). */
    public synchronized InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify) {
        String me = NIMClient.getCurrentAccount();
        if (me == null) return ResultFuture.failed(NOT_SIGNED_IN);
        MessageImpl kept = store(me, (MessageImpl) msg);
        if (notify) {
            observe().notifyReceived(Collections.singletonList(kept));
            observe().notifyRecentContacts(queryRecentContactsBlock());
        }
        return ResultFuture.success(null);
    }

    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        for (Session s : mine()) {
            for (MessageImpl m : s.messages) if (uuids.contains(m.uuid)) found.add(m);
        }
        return found;
    }

    /** A session's messages, oldest first. */
    public synchronized List<IMMessage> queryMessageListBlock(String sessionId, SessionTypeEnum sessionType) {
        Session s = sessions.get(key(NIMClient.getCurrentAccount(), sessionId, sessionType));
        return s == null ? new ArrayList<>() : new ArrayList<>(s.messages);
    }

    /** One entry per session, newest first. */
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> contacts = new ArrayList<>();
        for (Session s : mine()) contacts.add(new Contact(s.messages.get(s.messages.size() - 1), s.unread));
        contacts.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return contacts;
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (Session s : mine()) total += s.unread;
        return total;
    }

    public synchronized void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        Session s = sessions.get(key(NIMClient.getCurrentAccount(), account, sessionType));
        if (s == null || s.unread == 0) return;
        s.unread = 0;
        observe().notifyRecentContacts(queryRecentContactsBlock());
    }

    private MessageImpl store(String owner, MessageImpl m) {
        String k = key(owner, m.sessionId, m.sessionType);
        Session s = sessions.get(k);
        if (s == null) sessions.put(k, s = new Session(owner));
        for (MessageImpl old : s.messages) if (old.uuid.equals(m.uuid)) return old;
        MessageImpl kept = m.delivered(parser);
        s.messages.add(kept);
        if (kept.direct == MsgDirectionEnum.In) s.unread++;
        return kept;
    }

    private List<Session> mine() {
        List<Session> list = new ArrayList<>();
        String me = NIMClient.getCurrentAccount();
        if (me == null) return list;
        for (Session s : sessions.values()) if (s.owner.equals(me)) list.add(s);
        return list;
    }

    private static String key(String owner, String sessionId, SessionTypeEnum type) {
        return owner + '\n' + type + '\n' + sessionId;
    }

    private static MsgServiceObserve observe() {
        return NIMClient.getService(MsgServiceObserve.class);
    }

    private static final class Session {
        final String owner;
        final List<MessageImpl> messages = new ArrayList<>();
        int unread;

        Session(String owner) {
            this.owner = owner;
        }
    }

    private static final class Contact implements RecentContact {
        private final MessageImpl last;
        private final int unread;

        Contact(MessageImpl last, int unread) {
            this.last = last;
            this.unread = unread;
        }

        @Override public String getContactId() { return last.sessionId; }
        @Override public SessionTypeEnum getSessionType() { return last.sessionType; }
        @Override public String getRecentMessageId() { return last.uuid; }
        @Override public MsgTypeEnum getMsgType() { return last.msgType; }
        @Override public String getContent() { return last.content; }
        @Override public MsgAttachment getAttachment() { return last.attachment; }
        @Override public long getTime() { return last.time; }
        @Override public int getUnreadCount() { return unread; }
    }
}
