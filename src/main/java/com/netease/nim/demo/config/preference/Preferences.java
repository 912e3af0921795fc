package com.netease.nim.demo.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.callero.luck.BApplication;

/**
 * The IM login (account, token), in its own preferences file so clearing the app's preferences keeps it.
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        getSharedPreferences().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    public static void saveUserToken(String token) {
        getSharedPreferences().edit().putString(KEY_USER_TOKEN, token).apply();
    }

    static SharedPreferences getSharedPreferences() {
        return BApplication.context.getSharedPreferences("im_login", Context.MODE_PRIVATE);
    }
}
