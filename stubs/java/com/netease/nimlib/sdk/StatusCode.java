// Stand-in for the NIM SDK's StatusCode: online states the IM server reports.
package com.netease.nimlib.sdk;

public enum StatusCode {
    LOGINED, NET_BROKEN, KICKOUT, PWD_ERROR;

    /** True for the states after which the SDK does not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == PWD_ERROR;
    }
}
