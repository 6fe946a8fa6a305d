// Part of the NetEase IM SDK stand-in (not served here): the result code that a successful call reports.
package com.netease.nimlib.sdk;

public final class ResponseCode {
    public static final short RES_SUCCESS = 200;

    private ResponseCode() {
    }
}
