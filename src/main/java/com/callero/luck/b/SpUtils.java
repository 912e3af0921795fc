/*
 * Every read and write opens the same private preferences file through BApplication.context, so
 * none of them works before the Application's onCreate has set that field.
 */
package com.callero.luck.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.callero.luck.BApplication;

/** The one preferences store (file "luck"); l and PrefUtils are short names for it. */
public class SpUtils {

    public static SharedPreferences getPreferences() {
        return BApplication.context.getSharedPreferences("luck", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        getPreferences().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String def) {
        return getPreferences().getString(key, def);
    }

    public static String getString(String key) {
        // A missing key reads as an empty string, not as null.
        return getString(key, "");
    }

    public static void clear() {
        getPreferences().edit().clear().apply();
    }
}
