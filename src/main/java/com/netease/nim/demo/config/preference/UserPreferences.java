/*
 * Reads and writes the IM notification settings in the preferences file that
 * Preferences.getSharedPreferences returns: a master switch that defaults to on, and a quiet-time
 * config made of a toggle plus begin and end strings. The toggle key also marks whether a config
 * was ever saved, so getStatusConfig only returns a config once setStatusConfig has written it.
 */
package com.netease.nim.demo.config.preference;

import android.content.SharedPreferences;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * IM notification settings, kept in the IM preferences file.
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_DOWN_TIME_TOGGLE = "down_time_toggle";
    private static final String KEY_DOWN_TIME_BEGIN = "down_time_begin";
    private static final String KEY_DOWN_TIME_END = "down_time_end";

    public static boolean getNotificationToggle() {
        return Preferences.getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /** null until a config was saved. */
    public static StatusBarNotificationConfig getStatusConfig() {
        SharedPreferences sp = Preferences.getSharedPreferences();
        // Only the toggle key is checked, so begin and end can still be missing and then read back
        // as null.
        if (!sp.contains(KEY_DOWN_TIME_TOGGLE)) {
            return null;
        }
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.downTimeToggle = sp.getBoolean(KEY_DOWN_TIME_TOGGLE, false);
        config.downTimeBegin = sp.getString(KEY_DOWN_TIME_BEGIN, null);
        config.downTimeEnd = sp.getString(KEY_DOWN_TIME_END, null);
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // All three keys go in one edit and one apply(), so they are committed together. apply()
        // writes to disk in the background.
        Preferences.getSharedPreferences().edit()
                .putBoolean(KEY_DOWN_TIME_TOGGLE, config.downTimeToggle)
                .putString(KEY_DOWN_TIME_BEGIN, config.downTimeBegin)
                .putString(KEY_DOWN_TIME_END, config.downTimeEnd)
                .apply();
    }
}
