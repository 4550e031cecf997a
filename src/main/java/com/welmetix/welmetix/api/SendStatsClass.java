/*
 * Fire-and-forget: sendStats starts a new thread, builds a GET URL from the stored fields plus the
 * bid, bid_e, device id and user id, and only logs what comes back. Nothing is returned to the
 * caller, and a failed request is logged without a retry. An instance keeps its fields, so calling
 * sendStats again sends the same report again.
 */
package com.welmetix.welmetix.api;

import android.content.Context;
import android.net.Uri;

import com.welmetix.welmetix.internal.HttpConnector;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVManifestWorker;
import com.welmetix.welmetix.internal.NVPreferenceManager;

import java.net.URL;

/**
 * Reports one statistic (views, clicks, inbox views...) for one or more notification ids, on a
 * background thread. A push may name its own stats_url; otherwise the default endpoint is used.
 */
public class SendStatsClass {
    private final String TAG = "NV-SSC";
    private final Context context;
    private final String nid, sid, statsType, actionType, callToAction, statsUrl;

    /**
     * Shorthand for the default endpoint: it passes a null statsUrl.
     */
    public SendStatsClass(Context context, String nid, String sid, String statsType, String actionType, String callToAction) {
        this(context, nid, sid, statsType, actionType, callToAction, null);
    }

    public SendStatsClass(Context context, String nid, String sid, String statsType, String actionType, String callToAction, String statsUrl) {
        this.context = context;
        this.nid = nid;
        this.sid = sid;
        this.statsType = statsType;
        this.actionType = actionType;
        this.callToAction = callToAction;
        this.statsUrl = statsUrl;
    }

    public void sendStats() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NVManifestWorker mw = new NVManifestWorker(context);
                    NVPreferenceManager prefs = new NVPreferenceManager(context);
                    // A custom statsUrl keeps its own path and query, and the standard parameters
                    // are appended after them; a name it already carries then appears twice in the
                    // URL.
                    Uri.Builder builder = statsUrl != null && !statsUrl.isEmpty()
                            ? Uri.parse(statsUrl).buildUpon()
                            : new Uri.Builder().scheme("https").authority("push.welmetix.com").path("mobile/api/stats");
                    // bid, bid_e, nid, type, the two ids and device are added unconditionally,
                    // whereas sid, actionType and callToAction are added only when non-empty.
                    builder.appendQueryParameter("bid", String.valueOf(mw.getNvBid()))
                            .appendQueryParameter("bid_e", mw.getNvBidE())
                            .appendQueryParameter("nid", nid)
                            .appendQueryParameter("type", statsType)
                            .appendQueryParameter("deviceID", prefs.readP().getString("ANDROID_ID", ""))
                            .appendQueryParameter("userID", prefs.readP().getString("userID", ""))
                            .appendQueryParameter("device", "1");
                    if (sid != null && !sid.isEmpty()) {
                        builder.appendQueryParameter("sid", sid);
                    }
                    if (actionType != null && !actionType.isEmpty()) {
                        builder.appendQueryParameter("actionType", actionType);
                    }
                    if (callToAction != null && !callToAction.isEmpty()) {
                        builder.appendQueryParameter("callToAction", callToAction);
                    }
                    String response = new HttpConnector(context, new URL(builder.build().toString()), 10000, 15000).connect();
                    // The response is logged, not checked; a null reply shows as "null" in the
                    // log.
                    NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, statsType + " stats for " + nid + ": " + response, 2);
                } catch (Exception e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
                }
            }
        }).start();
    }
}
