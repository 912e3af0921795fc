package com.callero.luck.net;

/** A callback whose onNetError is also called when the server cannot be reached. */
public abstract class NetCallback extends HttpCallback {
    public void onNetError() {
    }
}
