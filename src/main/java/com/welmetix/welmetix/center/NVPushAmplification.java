/*
 * Decides which recently viewed pushes can be amplified, by checking them against the current
 * notification list and a JSON history kept in preferences. storePushDataInPrefForAmplify appends
 * each id with a timestamp under nv_viewed_push_nid_list. Before appending, it drops entries older
 * than 28 days and any earlier entry for the same id. checkData later reads that history and keeps
 * the ids still present in the given notifications. When a non-empty nv_viewed_nid_in_center list
 * is stored, it keeps only ids absent from that list, then reports the result through the
 * listener.
 */
package com.welmetix.welmetix.center;

import android.content.Context;

import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVPreferenceManager;
import com.welmetix.welmetix.utilities.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class NVPushAmplification {

    private final String TAG = "NV-PA";
    NVPreferenceManager prefsMgr;
    /**
     * This field is static, so a later checkData call on any instance replaces the listener held
     * for all of them.
     */
    static OnPushAmplifyListener listener;

    public NVPushAmplification(Context context) {
        prefsMgr = new NVPreferenceManager(context);
    }

    /**
     * Reports once per call. It passes a list, possibly empty, when the stored history is
     * non-empty and parses, and null otherwise. Example: history [a, b, c], notifications
     * containing a and c, and center list [c] give [a]; with no center list stored, the result is
     * [a, c].
     */
    public void checkData(ArrayList<NotificationsListDetails> notifications, OnPushAmplifyListener onPushAmplifyListener) {
        listener = onPushAmplifyListener;
        // stays true when nothing is stored or reading fails, so the listener gets null
        boolean onErrorCalled = true;
        try {
            if (prefsMgr.readP().contains("nv_viewed_push_nid_list")) {
                String str = prefsMgr.readP().getString("nv_viewed_push_nid_list", null);
                if (str != null && !str.isEmpty()) {
                    JSONArray ja = new JSONArray(str);
                    if (ja.length() > 0) {
                        ArrayList<String> tempList = new ArrayList<>();
                        JSONArray viewedNidJsonInCenter = null;
                        // The center list is optional. When it is missing or empty, every history
                        // id that matches a notification is kept.
                        if (prefsMgr.readP().contains("nv_viewed_nid_in_center") && (str =
                                prefsMgr.readP().getString("nv_viewed_nid_in_center", null)) != null && !str.isEmpty()) {
                            viewedNidJsonInCenter = new JSONArray(str);
                        }

                        boolean shouldAmplifyAll = true;
                        for (int i = 0; i < ja.length(); i++) {
                            boolean validateSucceed = false;
                            // A history entry that is not an object or has no nid throws, which
                            // sends the whole call to the null result.
                            String old_id = ja.getJSONObject(i).getString("nid");
                            for (int j = 0; j < notifications.size(); j++) {
                                if (old_id.equals(notifications.get(j).nid)) {
                                    validateSucceed = true;
                                    break;
                                }
                            }
                            if (validateSucceed) {
                                if (viewedNidJsonInCenter != null && viewedNidJsonInCenter.length() > 0) {
                                    // This depends only on whether the center list is non-empty,
                                    // so once it turns false it stays false for the rest of the
                                    // loop.
                                    shouldAmplifyAll = false;
                                }
                                boolean canAdd = true;
                                if (!shouldAmplifyAll) {
                                    for (int k = 0; k < viewedNidJsonInCenter.length(); k++) {
                                        if (old_id.equals(viewedNidJsonInCenter.getString(k))) {
                                            canAdd = false;
                                            break;
                                        }
                                    }
                                }
                                if (canAdd) {
                                    tempList.add(old_id);
                                }
                            }
                        }
                        // The flag is cleared before the callback, so an exception thrown by the
                        // listener is only logged and null is not reported a second time.
                        onErrorCalled = false;
                        try {
                            listener.onComplete(tempList);
                        } catch (Exception e) {
                            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = "+e, 1);
                        }
                    }
                }
            }
        }catch (Exception e) {
            onErrorCalled = true;
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = "+e, 1);
        }

        if (onErrorCalled) {
            listener.onComplete(null);
        }
    }

    /**
     * synchronized serializes calls on this instance, so the three read-modify-write steps below
     * do not interleave with another store on the same object.
     */
    public synchronized void storePushDataInPrefForAmplify(String id) {
        JSONArray ja = null;
        try {
            if (prefsMgr.readP().contains("nv_viewed_push_nid_list")) {

                String str = prefsMgr.readP().getString("nv_viewed_push_nid_list", null);
                if (str != null && !str.isEmpty()) {
                    JSONArray storedList = new JSONArray(str);
                    if (storedList.length() > 0) {
                        // Walks backwards so that removing index i leaves the not-yet-visited
                        // lower indices in place.
                        for (int i = storedList.length() - 1; i >= 0; i--) {
                            str = storedList.getJSONObject(i).getString("store_time");
                            // The current time goes through the same format and parse as
                            // store_time, so both are compared at whole-second precision.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

                            Date date1 = sdf.parse(str);
                            Date CurrentDate = sdf.parse(DateUtils.getCurrentDateTime2("yyyy-MM-dd HH:mm:ss"));

                            long difference = 0;
                            if(CurrentDate != null && date1 != null) {
                                long timeDifference = DateUtils.compareTo(CurrentDate, date1);
                                // toDays truncates, so any difference shorter than 29 days of
                                // milliseconds yields at most 28, and that entry is kept.
                                difference = TimeUnit.MILLISECONDS.toDays(timeDifference);
                            }

                            if (difference > 28) {
                                storedList.remove(i);
                            }
                        }
                        prefsMgr.writeP("nv_viewed_push_nid_list",
                                String.valueOf(storedList));
                    }
                }

            }
        }catch (Exception e) {
            // Any unparseable entry aborts pruning before the write, which leaves the stored list
            // unchanged.
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error4 = "+e, 1);
        }



        try {
            if (prefsMgr.readP().contains("nv_viewed_push_nid_list")) {
                // Re-reads the list just written, so the pruning above carries into the final
                // write.
                String str = prefsMgr.readP().getString("nv_viewed_push_nid_list", null);
                if (str != null && !str.isEmpty()) {
                    ja = new JSONArray(str);
                    if (ja.length() > 0) {
                        for (int i = 0; i < ja.length(); i++) {
                            String past_id = ja.getJSONObject(i).getString("nid");
                            // Drops only the first earlier entry for this id, so storing an id
                            // again moves it to the end with a fresh store_time.
                            if (past_id.equals(id))  {
                                ja.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = "+e, 1);
        }

        try {
            // ja is still null when nothing is stored or the read above failed. In that case the
            // list written here holds only this entry.
            if (ja == null) {
                ja = new JSONArray();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nid", id);
            // Uses the same pattern that the pruning step parses.
            jsonObject.put("store_time", DateUtils.getCurrentDateTime2("yyyy-MM-dd HH:mm:ss"));

            ja.put(jsonObject);
            prefsMgr.writeP("nv_viewed_push_nid_list",
                    String.valueOf(ja));
        }catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error3 = "+e, 1);
        }
    }

    public interface OnPushAmplifyListener {
        void onComplete(ArrayList<String> canAmplifyNidList);
    }
}
