/*
 * Works as a pass-through screen: every launch or new intent runs handleClick and then finish, so
 * the activity never shows anything of its own. handleClick takes all its input from intent extras
 * and works in a fixed order. It clears the tray entry, then sends click stats and marks the push
 * read unless the click came from an in-app message. If a rating is attached it sends that and
 * stops. Otherwise it stores the click data and starts the target. An exception is logged and
 * skips all later steps.
 */
package com.welmetix.welmetix.internal;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.api.SendStatsClass;
import com.welmetix.welmetix.inapp.StoredListDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Opened by taps on pushes, notification-center rows and in-app messages. It records the click
 * (stats, read state, click data for getClickInfoCP), removes the tapped push from the tray and
 * opens the target, then closes itself. Target "1" opens "url" in a browser, "5" opens nothing,
 * any other target opens "activityToLaunch": an activity class name or a link, or the app's start
 * screen when empty. The "k"/"v" pairs of actionParamsArray go to the opened screen as extras.
 */
public class NVClickHandler extends Activity {
    private final String TAG = "NV-CH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity finishes right after handling, whether or not a target was started.
        handleClick(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This handles the newly delivered intent, not the one that first created the activity.
        handleClick(intent);
        finish();
    }

    private void handleClick(Intent intent) {
        String nid = intent.getStringExtra("nid");
        String tag = intent.getStringExtra("tag");
        String target = intent.getStringExtra("target");
        boolean fromCenter = intent.getBooleanExtra("isFromNC", false);
        boolean fromInApp = intent.getBooleanExtra("isFromInApp", false);
        String callToAction = intent.getStringExtra("callToAction");
        try {
            // Only tray pushes whose nid is a whole number, optionally negative, are cancelled,
            // because the nid is parsed as the notification id. "123" cancels id 123. A
            // non-numeric nid, or a click from the center or an in-app message, cancels nothing.
            if (!fromCenter && !fromInApp && nid != null && nid.matches("-?\\d+")) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Without a tag the notification is cancelled by id alone. With a tag, the tag and
                // id are used together.
                if (tag == null || tag.isEmpty()) {
                    manager.cancel(Integer.parseInt(nid));
                } else {
                    manager.cancel(tag, Integer.parseInt(nid));
                }
            }
            if (!fromInApp) {
                // clickType takes precedence over actionType whenever it is present, and statsType
                // defaults to "clicks".
                String actionType = intent.hasExtra("clickType") ? intent.getStringExtra("clickType") : intent.getStringExtra("actionType");
                String statsType = intent.hasExtra("statsType") ? intent.getStringExtra("statsType") : "clicks";
                new SendStatsClass(this, nid, intent.getStringExtra("sid"), statsType, actionType, callToAction,
                        intent.getStringExtra("stats_url")).sendStats();
                markRead(nid, fromCenter);
            }
            // When ratingApi is present, the rating is sent and handling stops there. No click
            // data is stored and no screen opens.
            if (intent.hasExtra("ratingApi")) {
                sendRating(intent.getStringExtra("ratingApi"), intent.getIntExtra("rating", 0));
                return;
            }

            // Every value comes straight from an extra. Putting a null value removes the key, so a
            // missing extra is left out of the stored JSON.
            JSONObject clickData = new JSONObject();
            clickData.put("nid", nid);
            clickData.put("callToAction", callToAction);
            clickData.put("target", target);
            clickData.put("url", intent.getStringExtra("url"));
            clickData.put("actionExtra", intent.getStringExtra("actionExtra"));
            clickData.put("parameters", intent.getStringExtra("actionParamsArray"));
            // The click is stored as JSON under "click_Data" and "click_Signal" is set to true.
            // nv_lastNidClickedForEvent also keeps the nid in memory for later event tracking.
            NVPreferenceManager prefs = new NVPreferenceManager(this);
            prefs.writeP("click_Data", clickData.toString());
            prefs.writeP("click_Signal", true);
            WelmeTixApiCore.nv_lastNidClickedForEvent = nid;

            Intent open = targetIntent(target, intent.getStringExtra("activityToLaunch"), intent.getStringExtra("url"));
            if (open != null) {
                addParams(open, intent.getStringExtra("actionParamsArray"));
                // NEW_TASK lets the target start in its own task, because this activity finishes
                // straight after the start.
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(open);
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
        }
    }

    /**
     * Target "5" gives no intent, and "1" opens the url as a view intent. Any other target uses
     * activityToLaunch: empty gives the app's launch intent, a value containing "://" a view
     * intent limited to this app's package, and anything else an activity class name.
     */
    private Intent targetIntent(String target, String activityToLaunch, String url) throws ClassNotFoundException {
        if ("5".equals(target)) {
            return null;
        }
        if ("1".equals(target)) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        if (activityToLaunch == null || activityToLaunch.isEmpty()) {
            // getLaunchIntentForPackage can return null, for example when the app has no launcher
            // activity, and then nothing opens.
            return getPackageManager().getLaunchIntentForPackage(getPackageName());
        }
        if (activityToLaunch.contains("://")) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(activityToLaunch)).setPackage(getPackageName());
        }
        // An unknown class name throws ClassNotFoundException. handleClick catches it and logs it,
        // so nothing opens.
        return new Intent(this, Class.forName(activityToLaunch));
    }

    /**
     * Each element must be an object, and an element whose "k" is empty or missing is skipped.
     * Every value is passed as a string, so [{"k":"id","v":"7"}] adds an extra id = "7". A parse
     * failure stops the loop, and the extras added before it are kept.
     */
    private void addParams(Intent open, String actionParams) {
        try {
            JSONArray params = new JSONArray(actionParams == null || actionParams.isEmpty() ? "[]" : actionParams);
            for (int i = 0; i < params.length(); i++) {
                JSONObject param = params.getJSONObject(i);
                if (!param.optString("k").isEmpty()) {
                    open.putExtra(param.optString("k"), param.optString("v"));
                }
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
        }
    }

    /**
     * A push opened from the tray no longer counts as unread; a center row is remembered as
     * clicked.
     */
    private void markRead(String nid, boolean fromCenter) {
        if (nid == null) {
            return;
        }
        try {
            if (fromCenter) {
                NVPreferenceManager prefs = new NVPreferenceManager(this);
                // Reads the stored JSON array, appends the nid and writes the whole array back
                // under the same key.
                JSONArray clicked = new JSONArray(prefs.readP().getString("nv_clicked_nid_in_center", "[]"));
                prefs.writeP("nv_clicked_nid_in_center", clicked.put(nid).toString());
            } else {
                ListDataManager dataManager = new ListDataManager(this);
                // Appends a new entry for the nid to the stored push list and writes the whole
                // list back under "PushNotificationLists".
                ArrayList<StoredListDetails> read = dataManager.getNotificationList();
                read.add(new StoredListDetails(nid));
                dataManager.addListToPreference(read, "PushNotificationLists");
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error3 = " + e, 0);
        }
    }

    /**
     * Runs on its own thread because Android does not allow network calls on the main thread. The
     * rating goes into a query parameter, so a rating of 4 adds rating=4 to the URL. The two
     * timeout numbers are passed to HttpConnector as given, the result of connect is not used, and
     * failures are only logged.
     */
    private void sendRating(final String ratingApi, final int rating) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse(ratingApi).buildUpon().appendQueryParameter("rating", String.valueOf(rating)).build();
                    new HttpConnector(NVClickHandler.this, new java.net.URL(uri.toString()), 10000, 15000).connect();
                } catch (Exception e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error4 = " + e, 0);
                }
            }
        }).start();
    }
}
