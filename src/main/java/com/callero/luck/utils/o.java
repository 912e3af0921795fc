package com.callero.luck.utils;

import android.content.Context;
import android.widget.Toast;

/** Toasts: c and a short, d and b long; a and b replace the shared toast (see ToastUtils). */
public class o {

    private static final o instance = new o();

    public static o a() {
        return instance;
    }

    public void a(Context context, String msg) {
        ToastUtils.getInstance().show(context, msg);
    }

    public void b(Context context, String msg) {
        ToastUtils.getInstance().show(context, msg, Toast.LENGTH_LONG);
    }

    public static void c(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }

    public static void d(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
