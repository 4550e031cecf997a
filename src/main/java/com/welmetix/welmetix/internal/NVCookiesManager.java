/*
 * Stores the campaign cookie under nv_campaign_cookie, but only once it parses as a JSON object.
 * getCookiesData returns the stored text, or null when nothing is stored. Expiry only takes effect
 * when checkForCookiesData is called, and nothing else in this class removes the cookie.
 */
package com.welmetix.welmetix.internal;

import android.content.Context;

import com.welmetix.welmetix.utilities.DateUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * Keeps the campaign cookie sent by the server (a JSON object) and hands it back with each
 * request. A cookie carrying "expiry" ("yyyy-MM-dd HH:mm:ss") is dropped once that time passed.
 */
public class NVCookiesManager {
    private final String TAG = "NV-CM";
    private final NVPreferenceManager prefs;

    public NVCookiesManager(Context context) {
        prefs = new NVPreferenceManager(context);
    }

    public void parseCookiesData(String campaignCookieData) {
        try {
            // Parsing first means that a string which is not a JSON object throws here and is
            // never stored, and the previous cookie stays.
            prefs.writeP("nv_campaign_cookie", new JSONObject(campaignCookieData).toString());
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
        }
    }

    public String getCookiesData() {
        return prefs.readP().getString("nv_campaign_cookie", null);
    }

    public void checkForCookiesData() {
        String stored = getCookiesData();
        if (stored == null) {
            return;
        }
        try {
            // A cookie with no "expiry" is never dropped by this check. The same holds when its
            // expiry converts to null.
            String expiry = new JSONObject(stored).optString("expiry", "");
            Date end = expiry.isEmpty() ? null : DateUtils.convertStringToDate(expiry, "yyyy-MM-dd HH:mm:ss");
            if (end != null && end.before(new Date())) {
                prefs.deleteP("nv_campaign_cookie");
            }
        } catch (Exception e) {
            // A stored value that no longer parses as a JSON object is deleted rather than kept.
            prefs.deleteP("nv_campaign_cookie");
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
        }
    }
}
