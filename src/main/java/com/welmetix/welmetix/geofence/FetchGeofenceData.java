/*
 * All work runs in the constructor, so creating an instance performs one check. It reads the stop
 * window from the prefs passed in but writes the shown markers through NVPreferenceManager, and
 * hands each matching push to getNV_FCMPayload as an Intent. Any exception ends the whole check
 * after it is logged.
 */
package com.welmetix.welmetix.geofence;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;

import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVManifestWorker;
import com.welmetix.welmetix.internal.NVPreferenceManager;
import com.welmetix.welmetix.utilities.DateUtils;
import com.welmetix.welmetix.utilities.NVUtils;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks the stored geofences ("nv_geofence_<bid>.txt", entries {lat, long, radius in metres,
 * push: payload}) against the device's position and shows the push of each fence the device is
 * in, once per fence and day, unless StopGeoPush holds pushes back now.
 */
public class FetchGeofenceData {
    private final String TAG = "NV-FGD";

    public FetchGeofenceData(Context context, SharedPreferences prefs) {
        try {
            Date now = new Date();
            Date stopFrom = DateUtils.convertStringToDate(prefs.getString("nv_geo_stop_from", null), "yyyy-MM-dd HH:mm:ss");
            Date stopTill = DateUtils.convertStringToDate(prefs.getString("nv_geo_stop_till", null), "yyyy-MM-dd HH:mm:ss");
            // The stop window includes its start and excludes its end; when either bound is
            // missing, no stop applies.
            if (stopFrom != null && stopTill != null && !now.before(stopFrom) && now.before(stopTill)) {
                NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Geofence pushes are stopped till " + stopTill, 0);
                return;
            }
            Location location = new NVLocationServices(context).getLocation();
            JSONArray fences = new NVUtils(context).openFile(context, "nv_geofence_" + new NVManifestWorker(context).getNvBid() + ".txt", 1);
            // No position or no stored fences means nothing is shown.
            if (location == null || fences == null) {
                return;
            }
            // Only the first ten characters are kept, so the marker compares by day and not by
            // time.
            String today = DateUtils.getDateWithAdditionalHrs(null).substring(0, 10);
            for (int i = 0; i < fences.length(); i++) {
                JSONObject fence = fences.getJSONObject(i);
                float[] distance = new float[1];
                // distanceBetween writes the distance in metres into distance[0], and it is
                // compared with radius in the same unit; a fence missing lat, long or radius
                // throws and ends the check for the remaining fences.
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        fence.getDouble("lat"), fence.getDouble("long"), distance);
                JSONObject push = fence.optJSONObject("push");
                // Fences whose push has no nid share one marker, so only one of them can show per
                // day.
                String shownKey = "nv_geo_shown_" + (push == null ? "" : push.optString("nid"));
                if (push != null && distance[0] <= fence.getDouble("radius") && !today.equals(prefs.getString(shownKey, ""))) {
                    Intent payload = new Intent();
                    for (Iterator<String> keys = push.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        payload.putExtra(key, push.getString(key));
                    }
                    // The marker is written before the push is handed on, so a failure while
                    // showing it still counts as shown for today.
                    new NVPreferenceManager(context).writeP(shownKey, today);
                    WelmeTixApiCore.getInstance(context).getNV_FCMPayload(payload);
                }
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
        }
    }
}
