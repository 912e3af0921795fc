package com.callero.luck.net;

/** The callback net.b takes; onNetError is also called when the server cannot be reached. */
public abstract class a extends HttpCallback {
    public void onNetError() {
    }
}
