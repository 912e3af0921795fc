// Stand-in for the NIM SDK's AuthService: IM login and logout.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    /** Succeeds for a non-empty account and token (the messages kept for it then arrive); otherwise onFailed(302). */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
