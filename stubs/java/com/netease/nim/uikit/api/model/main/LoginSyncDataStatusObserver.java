// Stand-in for the NIM UIKit's LoginSyncDataStatusObserver: the stand-in IM has no data to sync after login, so sync is always complete.
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.Observer;

public class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver INSTANCE = new LoginSyncDataStatusObserver();

    public static LoginSyncDataStatusObserver getInstance() {
        return INSTANCE;
    }

    /** Returns true when the sync is already complete; the observer is then not called. */
    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        return true;
    }
}
