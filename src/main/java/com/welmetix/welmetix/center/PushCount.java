/*
 * All counting goes through countUnread, which reads the reset time and the tray-opened list
 * afresh on every call, so counts follow preference changes without any caching. getUnreadCount2
 * and getUnreadCount3 count on the calling thread and deliver on the main thread through static
 * listeners on WelmeTixApiCore, while getTabsUnreadCount and getReadCount call back on the
 * caller's thread. getReadCount keeps its own preference of ids it has already reported.
 */
package com.welmetix.welmetix.center;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.inapp.StoredListDetails;
import com.welmetix.welmetix.interfaces.OnNotificationViewInCenter;
import com.welmetix.welmetix.interfaces.OnTabUnreadPushCountListener;
import com.welmetix.welmetix.internal.ListDataManager;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVPreferenceManager;
import com.welmetix.welmetix.utilities.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Counts for the notification center. A notification is unread when it was sent after the center
 * was last opened ("nv_ReadPushResetTime") and was not opened from the tray ("PushNotificationLists").
 */
public class PushCount {
    private final String TAG = "NV-PC";
    private final Context context;
    private final NVPreferenceManager prefs;

    public PushCount(Context context) {
        this.context = context;
        prefs = new NVPreferenceManager(context);
    }

    /**
     * Reports the unread count of list to the listener of getNotificationCount, on the main thread.
     */
    public void getUnreadCount2(ArrayList<NotificationsListDetails> list) {
        // Counted before posting, so the main thread only delivers; if countInterface is null when
        // the post runs, the count is dropped.
        final int count = countUnread(list);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (WelmeTixApiCore.countInterface != null) {
                    WelmeTixApiCore.countInterface.getCount(count);
                }
            }
        });
    }

    /**
     * Reports "total" for list and "tab1" to "tab3" for the tab lists that are not null, to the
     * listener of getNotificationCenterCount, on the main thread.
     */
    public void getUnreadCount3(ArrayList<NotificationsListDetails> list, ArrayList<NotificationsListDetails> tab1,
                                ArrayList<NotificationsListDetails> tab2, ArrayList<NotificationsListDetails> tab3, Intent intent) {
        // A JSON error stops the filling at that point, and the keys already put are still
        // delivered.
        final JSONObject counts = new JSONObject();
        try {
            counts.put("total", countUnread(list));
            ArrayList<?>[] tabs = {tab1, tab2, tab3};
            for (int i = 0; i < tabs.length; i++) {
                // A null tab leaves its key out instead of reporting 0, so the receiver can tell
                // an absent tab from an empty one.
                if (tabs[i] != null) {
                    counts.put("tab" + (i + 1), countUnread((ArrayList<NotificationsListDetails>) tabs[i]));
                }
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (WelmeTixApiCore.countInterface2 != null) {
                    WelmeTixApiCore.countInterface2.getCount(counts);
                }
            }
        });
    }

    public void getTabsUnreadCount(OnTabUnreadPushCountListener listener, ArrayList<NotificationsListDetails> tab1,
                                   ArrayList<NotificationsListDetails> tab2, ArrayList<NotificationsListDetails> tab3) {
        // Here a null tab counts as 0, unlike in getUnreadCount3; the listener itself must not be
        // null.
        listener.unreadCountForTabs(countUnread(tab1), countUnread(tab2), countUnread(tab3));
    }

    /**
     * Hands over the ids in list not reported as viewed before, and remembers them, so each
     * notification counts as viewed once.
     */
    public synchronized void getReadCount(ArrayList<NotificationsListDetails> list, OnNotificationViewInCenter listener) {
        ArrayList<String> newlyViewed = new ArrayList<>();
        try {
            // The stored array grows by every new id and is not pruned by this method.
            JSONArray viewed = new JSONArray(prefs.readP().getString("nv_center_viewed_nids", "[]"));
            Set<String> known = new HashSet<>();
            for (int i = 0; i < viewed.length(); i++) {
                known.add(viewed.getString(i));
            }
            for (int i = 0; list != null && i < list.size(); i++) {
                String nid = list.get(i).nid;
                // Set.add returns false for known ids, so both earlier reports and repeats inside
                // list are skipped, and null or empty ids are ignored. Example: stored [a] and
                // list [a, b, b] report one id, b.
                if (nid != null && !nid.isEmpty() && known.add(nid)) {
                    newlyViewed.add(nid);
                    viewed.put(nid);
                }
            }
            // Saved once after the loop; if parsing throws midway nothing is saved, but the ids
            // gathered so far are still reported below.
            prefs.writeP("nv_center_viewed_nids", viewed.toString());
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
        }
        listener.getViewCount(newlyViewed.size(), newlyViewed);
    }

    private int countUnread(ArrayList<NotificationsListDetails> list) {
        if (list == null) {
            return 0;
        }
        Date resetTime = DateUtils.convertStringToDate(prefs.readP().getString("nv_ReadPushResetTime", null), "yyyy-MM-dd HH:mm:ss");
        Set<String> opened = new HashSet<>();
        // Ids opened from the tray are gathered into a set once per call, so each entry below is
        // checked with one lookup.
        ArrayList<StoredListDetails> openedList = new ListDataManager(context).getInAppNotificationList("PushNotificationLists");
        for (int i = 0; openedList != null && i < openedList.size(); i++) {
            opened.add(openedList.get(i).nid);
        }
        int count = 0;
        for (NotificationsListDetails details : list) {
            Date sent = DateUtils.convertStringToDate(details.send_time, "yyyy-MM-dd HH:mm:ss");
            // A null reset time lets every entry through, even one whose send_time cannot be read;
            // with a reset time, an unreadable send_time never counts. after is strict: with a
            // reset at 10:00:00, a send at 10:00:00 the same day is read and one at 10:00:01 is
            // unread.
            boolean sentAfterReset = resetTime == null || (sent != null && sent.after(resetTime));
            if (sentAfterReset && !opened.contains(details.nid)) {
                count++;
            }
        }
        return count;
    }
}
