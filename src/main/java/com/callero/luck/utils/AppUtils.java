package com.callero.luck.utils;

import android.content.Context;
import android.os.SystemClock;

import com.callero.luck.b.SpUtils;
import com.callero.luck.ui.login.view.LoginActivity;

public class AppUtils {

    private static long lastClick;

    /** Forgets the saved login and opens the login screen. */
    public static void logout(Context context) {
        SpUtils.clear();
        LoginActivity.start(context);
    }

    /** True for a tap less than a second after the last accepted one. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < 1000) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
