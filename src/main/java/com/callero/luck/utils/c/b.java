package com.callero.luck.utils.c;

import android.util.Log;

/** Logger. */
public class b {

    private static final b instance = new b();

    public static b a() {
        return instance;
    }

    public void a(String msg) {
        Log.d("luck", msg);
    }
}
