/*
 * applyCount is static and keeps no state: each call sends one broadcast naming the app's launcher
 * activity, and any failure is logged instead of reaching the caller.
 */
package com.welmetix.welmetix.badger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.welmetix.welmetix.internal.NVLogger;

/**
 * Shows the unread count on the launcher icon through the badge broadcast that launchers with
 * badge support listen for. Launchers without support ignore it.
 */
public class ShortcutBadger {

    public static void applyCount(Context context, int badgeCount) {
        try {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ComponentName component = launch == null ? null : launch.getComponent();
            // With no launch intent or no component, for example an app without a launcher
            // activity, nothing is sent.
            if (component == null) {
                return;
            }
            Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            // Negative counts are clamped, so -3 is sent as 0.
            badge.putExtra("badge_count", Math.max(badgeCount, 0));
            badge.putExtra("badge_count_package_name", component.getPackageName());
            badge.putExtra("badge_count_class_name", component.getClassName());
            context.sendBroadcast(badge);
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, "NV-SB", "Error1 = " + e, 0);
        }
    }
}
