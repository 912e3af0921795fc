/*
 * Broadcasts an unread count for the launcher icon, naming this package and its launch activity.
 */
package com.callero.luck.utils.d.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** Launcher badge (unread count on the app icon). */
public class BadgeUtils {

    public static void setBadgeCount(Context context, int count) {
        // The launch intent supplies the launch activity's class name; without a launcher entry,
        // the class name goes out empty.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        // Any receiver of this action may pick it up; nothing reports whether one did.
        context.sendBroadcast(new Intent("android.intent.action.BADGE_COUNT_UPDATE")
                .putExtra("badge_count", count)
                .putExtra("badge_count_package_name", context.getPackageName())
                .putExtra("badge_count_class_name", component == null ? "" : component.getClassName()));
    }
}
