/*
 * Use proceeds in a fixed order. The constructor merges the event and attribute keys, plus a deep
 * link, into one token object. startAsync then scans the stored message file on a background
 * thread. The first entry that passes mayShow is counted for this launch and posted to the main
 * thread, where display builds a PopupsLayout for its template. The instance then stays with the
 * layout: view and click reports set action and call notifyServer, and first-view and first-click
 * ids are kept in SharedPreferences.
 */
package com.welmetix.welmetix.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.api.SendStatsClass;
import com.welmetix.welmetix.internal.ListDataManager;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVManifestWorker;
import com.welmetix.welmetix.utilities.DateUtils;
import com.welmetix.welmetix.utilities.NVUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks the in-app message to show on the calling Activity from the stored messages
 * ("nv_notifications_<bid>.txt") and shows it through PopupsLayout. A message is skipped while
 * its show rules hold it back (closed this session, waiting for its resume date, survey already
 * answered) or when it reached its "perLaunch" limit for this launch. The event and attributes
 * passed in go to surveys as tokens.
 */
public class ReadInAppNotification {
    private final String TAG = "NV-RIAN";
    public Context context;
    public SharedPreferences prefs;
    public String action;
    /**
     * The worker thread adds to this list. Each startAsync call adds at most one message, because
     * the scan stops at the first match.
     */
    public ArrayList<NotificationDetails> notificationDetailsList = new ArrayList<>();
    /**
     * attributeName is merged after eventName, so when both have the same key the attribute value
     * is the one kept.
     */
    private final JSONObject mergedProperty = new JSONObject();

    public ReadInAppNotification(Context context, SharedPreferences prefs, JSONObject eventName, JSONObject attributeName, String deepLink) {
        this.context = context;
        this.prefs = prefs;
        try {
            // For a null source the iterator stays null, so the loop condition fails at once and
            // that source is skipped.
            for (JSONObject source : new JSONObject[]{eventName, attributeName}) {
                for (Iterator<String> keys = source == null ? null : source.keys(); keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    mergedProperty.put(key, source.get(key));
                }
            }
            // The deep link is put last, so it replaces any "deepLink" key that came from the
            // event or the attributes.
            if (deepLink != null && !deepLink.isEmpty()) {
                mergedProperty.put("deepLink", deepLink);
            }
        } catch (JSONException e) {
            // A JSON failure stops the merge partway through, and the keys already put are kept.
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
        }
    }

    /**
     * Reads the stored messages off the main thread, then shows the first one that may show.
     */
    public void startAsync() {
        // Both session lists are created on the calling thread before the worker starts, so they
        // exist by the time mayShow reads them.
        if (WelmeTixApiCore.nv_inAppSessionList == null) {
            WelmeTixApiCore.nv_inAppSessionList = new JSONArray();
        }
        if (WelmeTixApiCore.nv_surveyCTAClickedList == null) {
            WelmeTixApiCore.nv_surveyCTAClickedList = new JSONArray();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The bid from the manifest is part of the file name, so each bid has its own
                // stored message list.
                String fileName = "nv_notifications_" + new NVManifestWorker(context).getNvBid() + ".txt";
                JSONArray stored = new NVUtils(context).openFile(context, fileName, 1);
                // A null result from openFile ends the loop at once, and nothing is shown.
                for (int i = 0; stored != null && i < stored.length(); i++) {
                    JSONObject entry = stored.optJSONObject(i);
                    if (entry != null && mayShow(entry)) {
                        final NotificationDetails details = new NotificationDetails(entry);
                        notificationDetailsList.add(details);
                        // The show is counted on the worker thread before the post. It therefore
                        // counts even if display then finds no live Activity or an unknown
                        // template.
                        countShow(details.notificationID);
                        // Views may only be touched on the main thread, so the display step is
                        // posted to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                display(details);
                            }
                        });
                        // Returning here ends the whole scan. Only the earliest eligible message
                        // in file order is shown per call.
                        return;
                    }
                }
            }
        }).start();
    }

    /**
     * The checks run in order: the session and survey lists, then close rules whose resume date is
     * still in the future, then the count for this launch. Any JSON failure makes the message not
     * showable.
     */
    private boolean mayShow(JSONObject entry) {
        String nid = entry.optString("notificationID");
        try {
            if (contains(WelmeTixApiCore.nv_inAppSessionList, nid) || contains(WelmeTixApiCore.nv_surveyCTAClickedList, nid)) {
                return false;
            }
            JSONArray closed = new JSONArray(prefs.getString("NV_ClosedNotificationList", "[]"));
            for (int i = 0; i < closed.length(); i++) {
                JSONObject rule = closed.getJSONObject(i);
                // When the resume date converts to null, the rule does not block the message.
                Date resume = DateUtils.convertStringToDate(rule.optString("resumeDate"), "yyyy-MM-dd HH:mm:ss");
                if (nid.equals(rule.optString("nid")) && resume != null && resume.after(new Date())) {
                    return false;
                }
            }
            int perLaunch = entry.optInt("perLaunch");
            StoredListDetails shown = find(new ListDataManager(context).getInAppNotificationList("NotificationLists"), nid);
            // A perLaunch of 0 or less, or an absent one, means no limit. For example, perLaunch 2
            // with a stored count of 1 shows the message, and countShow raises the count to 2. The
            // next check then blocks it, because 2 is not less than 2.
            return perLaunch <= 0 || shown == null || shown.notificationCountLaunch < perLaunch;
        } catch (JSONException e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
            return false;
        }
    }

    /**
     * Reads the whole "NotificationLists" list, changes it and writes it back. A new entry starts
     * at 0, so after its first show the count is 1.
     */
    private void countShow(String nid) {
        ListDataManager dataManager = new ListDataManager(context);
        ArrayList<StoredListDetails> list = dataManager.getInAppNotificationList("NotificationLists");
        if (list == null) {
            list = new ArrayList<>();
        }
        StoredListDetails shown = find(list, nid);
        if (shown == null) {
            shown = new StoredListDetails(nid);
            list.add(shown);
        }
        shown.notificationCountLaunch++;
        // The whole list is written back and replaces the stored one.
        dataManager.addListToPreference(list, "NotificationLists");
    }

    private void display(NotificationDetails details) {
        // The layouts are placed into the Activity's content view, so only a live Activity can
        // show them.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "InApp needs a running Activity.", 0);
            return;
        }
        // Each display builds a new PopupsLayout.
        PopupsLayout layout = new PopupsLayout(context);
        // Survey templates 101 and 102 share the popup and full-screen builders with 3 and 4. Only
        // these two builders receive the merged tokens. An unknown template is logged and not
        // shown, although countShow has already counted it.
        switch (details.template) {
            case "1":
                layout.topBanner(details, this, details.isHtml);
                break;
            case "2":
                layout.bottomBanner(details, this, details.isHtml);
                break;
            case "3":
            case "101":
                layout.popup(details, this, details.isHtml, mergedProperty);
                break;
            case "4":
            case "102":
                layout.fullPopup(details, this, details.isHtml, mergedProperty);
                break;
            default:
                NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Unknown InApp template " + details.template, 0);
        }
    }

    public boolean checkIfFirstView(String nid, boolean store) {
        return isFirst("nv_inapp_viewed", nid, store);
    }

    public boolean checkIfFirstClick(String nid) {
        return isFirst("nv_inapp_clicked", nid, true);
    }

    /**
     * True when nid is not yet in the stored list key; with store it is added.
     */
    private synchronized boolean isFirst(String key, String nid, boolean store) {
        try {
            JSONArray ids = new JSONArray(prefs.getString(key, "[]"));
            if (contains(ids, nid)) {
                return false;
            }
            if (store) {
                // put appends to the parsed array and returns it, and its string replaces the
                // stored list. apply writes it to storage in the background.
                prefs.edit().putString(key, ids.put(nid).toString()).apply();
            }
        } catch (JSONException e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error3 = " + e, 0);
        }
        return true;
    }

    /**
     * Reports the current action (view, uniqueView, click or uniqueClick) of the message.
     */
    public void notifyServer(NotificationDetails details) {
        // action must be set before this call, as InAppMethods does. The null and "" arguments are
        // passed through unchanged.
        new SendStatsClass(context, details.notificationID, null, action, "inapp", "").sendStats();
    }

    /**
     * Handles entries that are plain values, compared by their string form, and objects, compared
     * by their "nid". A stored number 42 therefore matches "42". A null array contains nothing.
     */
    private static boolean contains(JSONArray array, String nid) {
        for (int i = 0; array != null && i < array.length(); i++) {
            Object item = array.opt(i);
            String id = item instanceof JSONObject ? ((JSONObject) item).optString("nid") : String.valueOf(item);
            if (nid.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry with the given id, or null when the list is null or has no such
     * entry.
     */
    private static StoredListDetails find(ArrayList<StoredListDetails> list, String nid) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (nid.equals(list.get(i).nid)) {
                return list.get(i);
            }
        }
        return null;
    }
}
