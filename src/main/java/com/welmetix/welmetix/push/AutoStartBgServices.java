/*
 * Looks up the device maker in a fixed table and, on a match, opens that maker's auto-start
 * settings activity in a new task if the package manager can resolve it; otherwise it logs that
 * the screen is missing. Callers get an instance through getObject and then call
 * getAutoStartPermission. The instance holds only the context, which is used for the lookup and
 * for the launch.
 */
package com.welmetix.welmetix.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.welmetix.welmetix.internal.NVLogger;

/**
 * Some makers stop background work of apps that are not allowed to auto-start, so pushes are
 * lost while the app is closed. On those devices this opens the maker's auto-start settings
 * screen; on others it does nothing.
 */
public class AutoStartBgServices {
    /**
     * Each row holds the maker name, the settings package and the activity class. The name is
     * compared with Build.MANUFACTURER ignoring case, so "Xiaomi" matches the first row.
     */
    private static final String[][] AUTO_START_SCREENS = {
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"vivo", "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"letv", "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"honor", "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
    };
    private final Context context;

    private AutoStartBgServices(Context context) {
        this.context = context;
    }

    public static AutoStartBgServices getObject(Context context) {
        return new AutoStartBgServices(context);
    }

    public void getAutoStartPermission() {
        for (String[] screen : AUTO_START_SCREENS) {
            if (screen[0].equalsIgnoreCase(Build.MANUFACTURER)) {
                // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity, such as an
                // application context; without it startActivity throws.
                Intent intent = new Intent().setComponent(new ComponentName(screen[1], screen[2]))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent is resolved first, so startActivity never throws
                // ActivityNotFoundException on a device of a listed maker whose screen is absent.
                if (!context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                    context.startActivity(intent);
                } else {
                    NVLogger.nv_log(NVLogger.LogLevel.INFO, "NV-ASBS", "Auto-start settings not found on this device.", 0);
                }
                // The method returns after the first maker that matches, whether or not its screen
                // was found. Makers with no row fall out of the loop and nothing is done.
                return;
            }
        }
    }
}
