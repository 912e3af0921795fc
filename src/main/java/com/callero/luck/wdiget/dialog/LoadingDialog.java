/*
 * One spinner dialog per activity is kept in a weak map, so entries for activities no longer
 * referenced fall away. show reuses the activity's dialog and shows it only if hidden. dismiss
 * removes it, so the next show builds a new one.
 */
package com.callero.luck.wdiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import java.util.Map;
import java.util.WeakHashMap;

/** A spinner over an activity while it waits; one per activity. */
public class LoadingDialog {

    private static final Map<Activity, Dialog> dialogs = new WeakHashMap<>();

    public static void show(Activity activity) {
        // A finishing activity gets no dialog and no map entry.
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = dialogs.get(activity);
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(new ProgressBar(activity));
            // A touch outside does not close it, but the back key still can, since the dialog
            // stays cancelable.
            dialog.setCanceledOnTouchOutside(false);
            dialogs.put(activity, dialog);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Activity activity) {
        // Repeated shows share one dialog, so one dismiss closes it however many shows came
        // before.
        Dialog dialog = dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
