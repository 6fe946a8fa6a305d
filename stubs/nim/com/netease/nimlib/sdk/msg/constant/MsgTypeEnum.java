// Stand-in for the NetEase IM SDK's MsgTypeEnum (not served here).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, custom
}
