// Stand-in for the NIM SDK's StatusBarNotificationConfig: the do-not-disturb window of message notifications.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public boolean downTimeToggle;
    public String downTimeBegin;
    public String downTimeEnd;
}
