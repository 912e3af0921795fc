// Stand-in for the NIM SDK's MixPushService: the push do-not-disturb setting kept by the IM server.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.settings.model.NoDisturbConfig;

public interface MixPushService {
    boolean isPushNoDisturbConfigExist();

    void setPushNoDisturbConfig(boolean open, String startTime, String stopTime);

    /** A copy: changing it does not change the setting. */
    NoDisturbConfig getPushNoDisturbConfig();
}
