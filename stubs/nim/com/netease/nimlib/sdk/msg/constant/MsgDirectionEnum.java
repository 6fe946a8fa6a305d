// Stand-in for the NetEase IM SDK's MsgDirectionEnum (not served here).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
