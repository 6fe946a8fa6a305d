// Stand-in for the NetEase IM SDK's Observer (not served here).
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
