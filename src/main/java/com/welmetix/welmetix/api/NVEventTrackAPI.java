/*
 * Builds a GET URL carrying the event name, scope, device, user and click ids plus app details,
 * sends it with HttpConnector, and turns the reply into a success or fail record in
 * NVEventResponseHandler. The ids come from the preference keys ANDROID_ID, userID and nv_anal_id,
 * and an empty string is sent when one is missing. An instance holds exactly one event, so a new
 * instance is needed for each send.
 */
package com.welmetix.welmetix.api;

import android.content.Context;
import android.net.Uri;

import com.welmetix.welmetix.events.NVEventResponseHandler;
import com.welmetix.welmetix.internal.HttpConnector;
import com.welmetix.welmetix.internal.NVCookiesManager;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVManifestWorker;
import com.welmetix.welmetix.internal.NVPreferenceManager;
import com.welmetix.welmetix.utilities.DateUtils;
import com.welmetix.welmetix.utilities.NVKeys;
import com.welmetix.welmetix.utilities.NVUtils;

import java.net.URL;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Sends one tracked event to the events endpoint and reports the result to the event listener.
 * For a scope of 7 or more days the send time is stored, so EventTracking can hold the event back
 * until that many days have passed.
 */
public class NVEventTrackAPI implements NVKeys {
    private final String TAG = "NV-ETA";
    private final Context context;
    private final String eventName, scope, ltv;
    private final JSONObject attributes;
    private final NVPreferenceManager prefsMgr;
    /**
     * Result codes passed to the handler: 7.0 on success, 7.1 when the reply is missing or not
     * authenticated, 7.2 when anything throws.
     */
    private final NVEventResponseHandler eventHandler = new NVEventResponseHandler();

    public NVEventTrackAPI(Context context, String eventName, String scope, JSONObject attributes, String ltv) {
        this.context = context;
        this.eventName = eventName;
        this.scope = scope;
        this.attributes = attributes;
        this.ltv = ltv;
        prefsMgr = new NVPreferenceManager(context);
    }

    /**
     * Runs on the caller's thread; EventTracking calls it from its own worker thread.
     */
    public void initiate() {
        try {
            NVManifestWorker mw = new NVManifestWorker(context);
            NVUtils nvUtils = new NVUtils(context);
            // Minutes to add to local time to reach UTC, from raw offsets only, so daylight saving
            // is ignored; in UTC+5:30 the default raw offset is 19,800,000 ms, giving (0 -
            // 19800000) / 60000 = -330.
            int offset = (TimeZone.getTimeZone("UTC").getRawOffset() - TimeZone.getDefault().getRawOffset()) / 60000;
            Uri.Builder builder = new Uri.Builder().scheme("https").authority("analytics.tracker.example")
                    .path("mobile/api/event")
                    .appendQueryParameter("bid", String.valueOf(mw.getNvBid()))
                    .appendQueryParameter("bid_e", mw.getNvBidE())
                    .appendQueryParameter("deviceID", prefsMgr.readP().getString("ANDROID_ID", ""))
                    .appendQueryParameter("device", "1")
                    .appendQueryParameter("userID", prefsMgr.readP().getString("userID", ""))
                    .appendQueryParameter("clickID", prefsMgr.readP().getString("nv_anal_id", ""))
                    .appendQueryParameter("gmOffset", String.valueOf(offset))
                    .appendQueryParameter("eventName", eventName)
                    .appendQueryParameter("scope", scope == null ? "" : scope)
                    .appendQueryParameter("app_version", String.valueOf(nvUtils.getAppVersion()))
                    .appendQueryParameter("mobile_app_id", nvUtils.getAppPackageName())
                    .appendQueryParameter("sdk_version", "5.3.7");
            // ltv and attributes are sent only when non-empty, so an empty JSONObject adds no
            // attributes parameter.
            if (ltv != null && !ltv.isEmpty()) {
                builder.appendQueryParameter("ltv", ltv);
            }
            if (attributes != null && attributes.length() > 0) {
                builder.appendQueryParameter("attributes", attributes.toString());
            }
            // PAGE_NAME_VALUE is inherited from NVKeys; when it is empty no screen_name parameter
            // is sent.
            if (!PAGE_NAME_VALUE.isEmpty()) {
                builder.appendQueryParameter("screen_name", PAGE_NAME_VALUE);
            }
            String cookies = new NVCookiesManager(context).getCookiesData();
            if (cookies != null && !cookies.isEmpty()) {
                builder.appendQueryParameter("cookieData", cookies);
            }
            // Blocks this thread until HttpConnector returns, with timeouts of 10,000 and 15,000
            // ms.
            String response = new HttpConnector(context, new URL(builder.build().toString()), 10000, 15000).connect();
            // Only an Authentication value of exactly "success" counts; a reply that is not JSON
            // throws and is reported as 7.2 rather than 7.1.
            if (response != null && "success".equals(new JSONObject(response).optString("Authentication"))) {
                // The periodicity mark is written only for all-digit scopes of 7 or more: "30"
                // qualifies, while "3", "7d" or "-7" do not; a digit string beyond int range
                // throws here after the server accepted the event, and the event is reported as
                // 7.2.
                if (scope != null && scope.matches("\\d+") && Integer.parseInt(scope) >= 7) {
                    // Stored per event name, so a later send of the same event overwrites the
                    // earlier time.
                    prefsMgr.writeP("nv_Periodicity4Event_" + eventName, DateUtils.getDateWithAdditionalHrs(null));
                }
                eventHandler.set(eventName, "success", "Event tracked successfully.", 7.0d, attributes, "event");
            } else {
                eventHandler.set(eventName, "fail", "Event not tracked, no valid response from server.", 7.1d, attributes, "event");
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
            eventHandler.set(eventName, "fail", "Event not tracked.", 7.2d, attributes, "event");
        }
    }
}
