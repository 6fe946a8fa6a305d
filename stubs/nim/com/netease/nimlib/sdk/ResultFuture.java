// Part of the NetEase IM SDK stand-in (not served here): a finished call whose result reaches the callback on the main thread.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public final class ResultFuture<T> implements AbortableFuture<T> {
    public static final int SUCCESS = ResponseCode.RES_SUCCESS;
    public static final int EXCEPTION = 1000;

    private final int code;
    private final T result;

    private ResultFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public static <T> ResultFuture<T> success(T result) {
        return new ResultFuture<>(SUCCESS, result);
    }

    public static <T> ResultFuture<T> failed(int code) {
        return new ResultFuture<>(code, null);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == SUCCESS) callback.onSuccess(result);
            else callback.onFailed(code);
        });
    }

    @Override
    public boolean abort() {
        return false;
    }
}
