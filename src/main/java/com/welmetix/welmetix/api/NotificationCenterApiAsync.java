/*
 * Runs the fetch on one new thread and then posts the hand-off to the main thread, so the cache
 * write finishes before the list is read back. The reply is not turned into list objects directly:
 * it is written to the cache and read back through ReadCenterData, so the fresh path and the
 * fallback path build the list the same way. The shared state is the static
 * WelmeTixApiCore.detailsArrayList and the two static callback slots, which the hand-off clears.
 */
package com.welmetix.welmetix.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.center.NotificationListClass;
import com.welmetix.welmetix.center.NotificationsListActivity;
import com.welmetix.welmetix.center.NotificationsListDetails;
import com.welmetix.welmetix.center.ReadCenterData;
import com.welmetix.welmetix.interfaces.NotificationCenterInterface;
import com.welmetix.welmetix.internal.HttpConnector;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.utilities.NVUtils;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the notification-center list on a background thread. A valid reply replaces the cached
 * list in "nv_push_notifications.txt"; without one the cached list is used. The list becomes
 * WelmeTixApiCore.detailsArrayList and goes to each waiting callback once, on the main thread.
 */
public class NotificationCenterApiAsync {
    private final String TAG = "NV-NCAA";
    private final Context context;
    private final int bid;
    private final String bid_e, subscriptionID, androidID, userID;

    public NotificationCenterApiAsync(Context context, int bid, String bid_e, String subscriptionID, String androidID, String userID) {
        this.context = context;
        this.bid = bid;
        this.bid_e = bid_e;
        this.subscriptionID = subscriptionID;
        this.androidID = androidID;
        this.userID = userID;
    }

    public void startAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NVUtils nvUtils = new NVUtils(context);
                try {
                    // Without a bid or bid_e no request is made, and the cached list is served as
                    // it is.
                    if (bid != 0 && bid_e != null) {
                        Uri uri = new Uri.Builder().scheme("https").authority("mobile.service-host.example")
                                .path("mobile/api_v2/notifications")
                                .appendQueryParameter("bid", String.valueOf(bid))
                                .appendQueryParameter("bid_e", bid_e)
                                .appendQueryParameter("deviceID", androidID)
                                .appendQueryParameter("subscriptionId", subscriptionID)
                                .appendQueryParameter("userID", userID)
                                .appendQueryParameter("device", "1").build();
                        String response = new HttpConnector(context, new URL(uri.toString()), 10000, 15000).connect();
                        // An empty reply, or one without a notifications array (getJSONArray then
                        // throws), leaves the cache file unchanged.
                        if (response != null && !response.isEmpty()) {
                            JSONArray notifications = new JSONObject(response).getJSONArray("notifications");
                            nvUtils.writeToFile("nv_push_notifications.txt", notifications.toString());
                        }
                    }
                } catch (Exception e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
                }

                // Built even when the request failed, so waiting callbacks still get an answer;
                // when nothing is cached the list stays empty.
                final ArrayList<NotificationsListDetails> list = new ArrayList<>();
                new ReadCenterData(context).getStoredPushList(list);
                // The callbacks touch views, so they run on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Set before the callbacks run, so code they trigger already sees the new
                        // list.
                        WelmeTixApiCore.detailsArrayList = list;
                        // Each slot is read and cleared before its callback runs, so a callback
                        // fires once for this fetch; one registered after this point waits for a
                        // later fetch.
                        NotificationCenterInterface center = NotificationsListActivity.centerInterface;
                        NotificationsListActivity.centerInterface = null;
                        if (center != null) {
                            center.showNotifications(list);
                        }
                        NotificationCenterInterface data = NotificationListClass.getCenterDataInterface;
                        NotificationListClass.getCenterDataInterface = null;
                        if (data != null) {
                            data.showNotifications(list);
                        }
                    }
                });
            }
        }).start();
    }
}
