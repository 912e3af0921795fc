package com.callero.luck.net;

/** The callback HttpManager.post takes. */
public abstract class ResponseCallback extends HttpCallback {
}
