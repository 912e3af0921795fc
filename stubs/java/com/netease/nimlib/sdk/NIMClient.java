// Stand-in for the NIM SDK's NIMClient: hands out the services of the stand-in IM (see ImServer).
package com.netease.nimlib.sdk;

public class NIMClient {
    public static <T> T getService(Class<T> service) {
        return service.cast(ImServer.SERVICE);
    }

    public static void toggleNotification(boolean on) {
        ImServer.notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        ImServer.notificationConfig = config;
    }
}
