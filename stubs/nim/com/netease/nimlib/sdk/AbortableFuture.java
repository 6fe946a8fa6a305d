// Stand-in for the NetEase IM SDK's AbortableFuture (not served here).
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
