// Stand-in for the NetEase IM SDK's MsgServiceObserve (not served here): observers of the in-memory message store.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class MsgServiceObserve {
    private final List<Observer<List<IMMessage>>> receivers = new ArrayList<>();
    private final List<Observer<List<RecentContact>>> recents = new ArrayList<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (register) receivers.add(observer);
        else receivers.remove(observer);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        if (register) recents.add(observer);
        else recents.remove(observer);
    }

    void notifyReceived(List<IMMessage> messages) {
        for (Observer<List<IMMessage>> o : new ArrayList<>(receivers)) o.onEvent(messages);
    }

    void notifyRecentContacts(List<RecentContact> contacts) {
        for (Observer<List<RecentContact>> o : new ArrayList<>(recents)) o.onEvent(contacts);
    }
}
