// Stand-in for the NetEase IM SDK's MsgAttachment (not served here).
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    /** send: the form sent to the other side; otherwise the form kept locally. */
    String toJson(boolean send);
}
