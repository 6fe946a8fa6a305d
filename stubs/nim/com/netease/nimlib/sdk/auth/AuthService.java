// Stand-in for the NetEase IM SDK's AuthService (not served here): signs in any non-empty account/token the shop server hands over.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResultFuture;

public class AuthService {
    /** The SDK's code for a wrong account or token. */
    private static final int AUTH_ERROR = 302;

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (!LoginInfo.isValid(info)) return ResultFuture.failed(AUTH_ERROR);
        NIMClient.setCurrentAccount(info.getAccount());
        return ResultFuture.success(info);
    }

    public void logout() {
        NIMClient.setCurrentAccount(null);
    }
}
