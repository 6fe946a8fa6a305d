// Stand-in for the NetEase IM SDK's NIMClient (not served here): services kept in memory, one store per process.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public final class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static String account;

    private NIMClient() {
    }

    /** A non-empty saved LoginInfo signs in at once, as the SDK's auto-login does; without one the app starts signed out. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        account = LoginInfo.isValid(info) ? info.getAccount() : null;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                java.lang.reflect.Constructor<T> c = clazz.getDeclaredConstructor();
                c.setAccessible(true);
                service = c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no service " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return (T) service;
    }

    /** The signed-in account, or null. */
    public static String getCurrentAccount() {
        return account;
    }

    /** Stand-in only: AuthService records sign-in and sign-out here. */
    public static void setCurrentAccount(String current) {
        account = current;
    }
}
