/*
 * Stores and removes single values in the shared "WelmeTix" preferences through a held context.
 * Each write opens a fresh editor and commits with apply, so the call returns before the value
 * reaches disk, while in-process reads see it at once. Failures and a null context are reported to
 * NVLogger in mode 0 with no params, so these reports never reach the server.
 */
package com.welmetix.welmetix.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the "WelmeTix" preferences file, the same file the logger reads IsStopServerLogs and
 * bid from.
 */
public class NVPreferenceManager {

    /**
     * May be null. The write methods check it, but readP, edit and deleteP do not.
     */
    private Context context;

    public NVPreferenceManager(Context context) {
        this.context = context;
    }

    /**
     * Requires a non-null context. Returns the same preferences the logger reads IsStopServerLogs
     * and bid from.
     */
    public SharedPreferences readP() {
        SharedPreferences sp = context.getSharedPreferences("WelmeTix", Context.MODE_PRIVATE);
        return sp;
    }

    private SharedPreferences.Editor edit() {
        SharedPreferences.Editor editor;
        SharedPreferences sp = context.getSharedPreferences("WelmeTix", Context.MODE_PRIVATE);
        editor = sp.edit();
        return editor;
    }

    public void writeP(String key, String value) {
        if (context != null) {
            try {
                edit().putString(key, value).apply();
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, "NV-PM", "Error1 = " + e, 0);
            }
        } else {
            // Context is null here, so the overload that falls back to
            // WelmeTixApiCore.context2 is used.
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, "NV-PM", "Found Context NULL.", 0);
        }
    }

    public void writeP(String key, int value) {
        if (context != null) {
            try {
                edit().putInt(key, value).apply();
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, "NV-PM", "Error2 = " + e, 0);
            }
        } else {
            // The null-context messages differ only in their trailing dots, which tells apart
            // which writeP overload ran.
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, "NV-PM", "Found Context NULL...", 0);
        }
    }

    public void writeP(String key, boolean value) {
        if (context != null) {
            try {
                edit().putBoolean(key, value).apply();
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, "NV-PM", "Error3 = " + e, 0);
            }
        } else {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, "NV-PM", "Found Context NULL....", 0);
        }
    }

    public void writeP(String key, long value) {
        if (context != null) {
            try {
                edit().putLong(key, value).apply();
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, "NV-PM", "Error4 = " + e, 0);
            }
        } else {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, "NV-PM", "Found Context NULL..", 0);
        }
    }

    /**
     * With a null context, edit throws a NullPointerException that is caught here and reported
     * through the logger's context fallback. Removing an absent key changes nothing.
     */
    public void deleteP(String key) {
        try {
            edit().remove(key).apply();
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, "NV-PM", "Error5 = " + e, 0);
        }
    }
}
