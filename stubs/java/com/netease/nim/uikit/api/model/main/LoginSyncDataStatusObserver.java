// Stand-in for the NIM UIKit's LoginSyncDataStatusObserver: the stand-in IM has no data to sync, so the sync is
// complete as soon as the IM is logged in.
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.ImServer;
import com.netease.nimlib.sdk.Observer;

public class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver INSTANCE = new LoginSyncDataStatusObserver();

    public static LoginSyncDataStatusObserver getInstance() {
        return INSTANCE;
    }

    /** True when the sync is already complete (the observer is then not called); else the observer hears the next login. */
    public boolean observeSyncDataCompletedEvent(final Observer<Void> observer) {
        if (ImServer.account() != null) {
            return true;
        }
        ImServer.afterLogin(new Runnable() {
            @Override
            public void run() {
                observer.onEvent(null);
            }
        });
        return false;
    }
}
