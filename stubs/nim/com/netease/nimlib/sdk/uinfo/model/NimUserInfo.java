// Stand-in for the NetEase IM SDK's NimUserInfo (not served here).
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo {
    String getAccount();

    String getExtension();
}
