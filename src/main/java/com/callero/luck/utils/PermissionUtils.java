/*
 * Wraps the support-library permission calls. Callers check first, request when the check fails,
 * and read the answer in the activity's onRequestPermissionsResult under the same requestCode.
 * When the answer is a refusal, they show the reason as a long toast.
 */
package com.callero.luck.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/** Runtime permissions. */
public class PermissionUtils {

    /** True when every permission is granted. */
    public static boolean hasPermissions(Activity activity, String[] permissions) {
        // Stops at the first permission that is not granted; an empty array gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The answer arrives later, on the activity, tagged with requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Tells the user why the refused permissions are needed. */
    public static void showDeniedTip(Activity activity, String message) {
        ToastUtils.showLongToast(activity, message);
    }
}
