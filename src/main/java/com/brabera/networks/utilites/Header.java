/*
 * getHeaders builds a new map on every call with the device id, the platform name from resources,
 * a fixed app version, a JSON Accept header, and the session id and auth token as read from the
 * preferences at that moment.
 */
package com.brabera.networks.utilites;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.brabera.R;
import com.brabera.util.PCConstants;
import com.brabera.util.SharePreference;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Device id and the headers sent with the JSON requests.
 */
public class Header {

    private static final String DEVICE_ID = "device_id";

    /**
     * The device id is the Android id; a device without one gets a random id that is kept in the
     * preferences, so it stays the same across starts.
     */
    private static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            SharePreference preference = new SharePreference(context);
            deviceId = preference.getString(DEVICE_ID);
            if (TextUtils.isEmpty(deviceId)) {
                // A random UUID with its dashes removed leaves 32 hex characters; saving it lets
                // later starts read the same id back.
                deviceId = UUID.randomUUID().toString().replace("-", "");
                preference.putString(DEVICE_ID, deviceId);
            }
        }
        return deviceId;
    }

    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("deviceid", getDeviceId(context));
        headers.put("platform", context.getString(R.string.platform_name));
        // A fixed string, not read from the build.
        headers.put("appversion", "15.4");
        headers.put("Accept", "application/json");
        SharePreference preference = new SharePreference(context);
        // Read on every call, so a new session id or token saved to the preferences applies to the
        // next request.
        headers.put("sid", preference.getString(PCConstants.SharedPreference.SESSION_ID));
        headers.put("Authorization", preference.getString(PCConstants.SharedPreference.AUTH_TOKEN));
        return headers;
    }
}
