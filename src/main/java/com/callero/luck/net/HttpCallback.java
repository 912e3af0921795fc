package com.callero.luck.net;

/**
 * Result of a server call, delivered on the main thread. ResponseCallback is the same type under another name;
 * NetCallback adds onNetError.
 */
public abstract class HttpCallback {
    /** The reply's msg when its status is not 1, or the failure's message. */
    protected abstract void onError(String err);

    /** The reply's data as JSON text ("{}" when it has none). */
    protected abstract void onSuccess(String data);

    /** A cached copy of the data; this client keeps no cache, so it is never called. */
    protected abstract void onCache(String data);
}
