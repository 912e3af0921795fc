/*
 * One shared instance writes debug messages under the tag "luck"; callers go through
 * getInstance().d(msg).
 */
package com.callero.luck.utils.c;

import android.util.Log;

/** Logger. */
public class LogUtils {

    private static final LogUtils instance = new LogUtils();

    public static LogUtils getInstance() {
        return instance;
    }

    public void d(String msg) {
        Log.d("luck", msg);
    }
}
