/*
 * Shows toasts in two ways. The static calls make a new toast each time, so several can queue up.
 * The shared instance cancels its previous toast before showing a new one, so only the latest
 * message stays on screen.
 */
package com.callero.luck.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static final ToastUtils instance = new ToastUtils();
    private Toast toast;

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static ToastUtils getInstance() {
        return instance;
    }

    /** Shows msg in the one shared toast, replacing the message it shows now. */
    public void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public void show(Context context, String msg, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // Built from the application context, so the stored toast holds no reference to the
        // calling activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }
}
