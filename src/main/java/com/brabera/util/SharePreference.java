/*
 * Wraps one private preferences file opened through the application context, so an instance never
 * keeps an activity alive. Writes use apply, which updates memory at once and writes the file in
 * the background.
 */
package com.brabera.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: every instance reads and writes the same SharedPreferences file.
 */
public class SharePreference {

    private static final String PREF_NAME = "brabera_preference";
    private final SharedPreferences preferences;

    public SharePreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives "", never null.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // Because apply updates memory before it writes the file, a read right after a put already
        // sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Bitmaps are stored as Base64 strings under their key.
     */
    public String getBitmap(String key) {
        return getString(key);
    }
}
