// Stand-in for the NetEase IM SDK's LoginInfo (not served here).
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    /** Stand-in only: any non-empty account and token sign in. */
    public static boolean isValid(LoginInfo info) {
        return info != null && info.account != null && !info.account.isEmpty()
                && info.token != null && !info.token.isEmpty();
    }
}
