// Stand-in for the NIM SDK's AbortableFuture: the pending result of a call, handed to the callback on the main thread.
package com.netease.nimlib.sdk;

public class AbortableFuture<T> {
    private final T result;
    private final int code;

    AbortableFuture(T result, int code) {
        this.result = result;
        this.code = code;
    }

    public void setCallback(final RequestCallback<T> callback) {
        ImServer.onMain(new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
