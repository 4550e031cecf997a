/*
 * Checks event-tracking requests, limits long-scope events by the days since a stored timestamp,
 * and passes accepted events to NVEventTrackAPI on a new background thread. Rejections and the
 * events-disabled case go to NVEventResponseHandler with a numeric type code that marks which
 * check failed. A second path keeps a JSON array of queued user and event calls in preferences
 * under nvPendingUserEventData. addUserOrEventInPref appends to that array, and
 * checkAndTriggerPendingEventsOrUsers replays its entries through NVUserTrackAPI or activate, then
 * removes each replayed entry from the stored array. The eventName field is shared state: each
 * activate call sets it, and scopeMoreThanSix, the callbacks in trackEvent and the replay method
 * read it.
 */
package com.welmetix.welmetix.events;

import android.annotation.SuppressLint;
import android.content.Context;

import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.R;
import com.welmetix.welmetix.api.NVEventTrackAPI;
import com.welmetix.welmetix.api.NVUserTrackAPI;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVPreferenceManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventTracking {
    private final String TAG = "NV-ET";
    Context context;
    NVPreferenceManager prefs;
    /**
     * Posts result callbacks to the main thread, so the methods here may call it from worker
     * threads such as the one trackEvent starts.
     */
    NVEventResponseHandler eventHandler;

    public EventTracking(Context context) {
        this.context = context;
        this.prefs = new NVPreferenceManager(context);
        this.eventHandler = new NVEventResponseHandler();
    }

    /**
     * Last event name passed to activate. scopeMoreThanSix builds its preference key from this
     * field rather than from a parameter, so activate must set it before that call.
     */
    private String eventName;

    /**
     * Routes by scope string. Scopes 1 to 3 track at once, 4 to 6 are rejected with type 3.0, 7 or
     * more go through the day-based limit, and any other number, such as 0 or -2, is rejected with
     * type 3.1. A non-numeric scope such as "abc" makes parseInt throw, which the catch below only
     * logs, so no callback is sent.
     */
    public void activate(String eventName, JSONObject attribute, String period, String scope) {
        if (this.context != null) {
            this.eventName = eventName;

            try {
                if (scope != null && !scope.isEmpty()) {
                    if (scope.equals("1") || scope.equals("2") || scope.equals("3")) {
                        trackEvent(eventName, scope, attribute, period);
                    } else if (scope.equals("4") || scope.equals("5") || scope.equals("6")) {
                        this.eventHandler.set(eventName, "fail", "Invalid SCOPE value found.", 3.0d, attribute,
                                "event");
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "NV_Event_Error: Invalid Scope value. Kindly refer the Welmetix Docs.", 1);
                    } else if (Integer.parseInt(scope) >= 7) {
                        scopeMoreThanSix(scope, attribute, period);
                    } else {
                        this.eventHandler.set(eventName, "fail", "Invalid SCOPE value found.", 3.1d, attribute,
                                "event");
                        NVLogger.nv_log(context, NVLogger.LogLevel.INFO, TAG, "Invalid Scope found for Event Tracking!", 0);
                    }
                } else {
                    // A null or empty scope gets its own code, 3.2, so listeners can tell it apart
                    // from an out-of-range value.
                    NVLogger.nv_log(context, NVLogger.LogLevel.INFO, TAG, "Invalid Scope found for Event Tracking!", 0);
                    this.eventHandler.set(eventName, "fail", "Invalid SCOPE value found.",
                            3.2d, attribute, "event");
                }
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
            }
        } else {
            // Without a context nothing is tracked, but the failure is still reported with type
            // 2.0.
            this.eventHandler.set(eventName, "fail", "Context not found.", 2.0d, attribute,
                    "event");
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Context not found.", 0);
        }
    }

    /**
     * Used for install and update replays. It skips every scope check and forwards a null period,
     * so any scope string, null included, is handed to trackEvent as given.
     */
    public void activate(String eventName, JSONObject attribute, String scope) {
        if (this.context != null) {
            this.eventName = eventName;

            try {
                trackEvent(eventName, scope, attribute, null);
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error13 = " + e, 0);
            }
        } else {
            this.eventHandler.set(eventName, "fail", "Context not found.", 2.1d, attribute,
                    "event");
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Context not found.", 0);
        }
    }

    /**
     * Allows the event only when enough whole days have passed since the timestamp stored under
     * nv_Periodicity4Event_ plus the eventName field; with no stored timestamp it tracks at once.
     * The stored value must match yyyy-MM-dd HH:mm:ss, or the ParseException catch logs it and
     * nothing is tracked or reported. This method only reads that key.
     */
    @SuppressLint("SimpleDateFormat")
    private void scopeMoreThanSix(String scope, JSONObject attribute, String period) {
        if (this.context != null) {
            try {
                String pref = "nv_Periodicity4Event_" + eventName;
                String periodDate = prefs.readP().getString(pref, "");
                // Resource flag that picks the comparison. With 1, the event passes on the day
                // count equal to scope; any other value needs one more day.
                int shouldIncludeLastDay = context.getResources().getInteger(R.integer.nv_ShouldIncludeEventScopeValueLastDay);
                if (periodDate != null && !periodDate.isEmpty()) {
                    try {
                        Calendar c = Calendar.getInstance();
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        // Formatting now and parsing it back drops the milliseconds, so both dates
                        // have whole-second precision before the subtraction.
                        String formattedCurrentDate = df.format(c.getTime());

                        Date lastTrackedDate = df.parse(periodDate);
                        Date currentDate = df.parse(formattedCurrentDate);

                        long diff = currentDate.getTime() - lastTrackedDate.getTime();
                        // toDays truncates, so 6 days 23 hours gives 6, not 7.
                        long diffInDays = TimeUnit.MILLISECONDS.toDays(diff);
                        // Example: scope 7 with diffInDays 3 gives needToWait 4, which only
                        // appears in the message text.
                        long needToWait = (Integer.parseInt(scope) - diffInDays);
                        if (shouldIncludeLastDay == 1) {
                            // Inclusive check. With scope 7, diffInDays 7 tracks, while diffInDays
                            // 6 fails with type 4.0 and needToWait 1.
                            if (diffInDays >= Integer.parseInt(scope)) {
                                trackEvent(eventName, scope, attribute, period);
                            } else {
                                this.eventHandler.set(eventName, "fail", eventName + " event can be track once in " + scope + " days. It will track after " + needToWait
                                        + " days.", 4.0d, attribute, "event");
                                NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, eventName + " event can be track once in " + scope + " days. It will track after " + needToWait
                                        + " days", 1);
                            }
                        } else {
                            // Exclusive check. With scope 7, diffInDays 7 is not enough and falls
                            // to the 4.1 branch with needToWait 0; diffInDays 8 tracks.
                            if (diffInDays > Integer.parseInt(scope)) {
                                trackEvent(eventName, scope, attribute, period);
                            } else if (diffInDays == 0) {
                                this.eventHandler.set(eventName, "fail", eventName + " event can be track once in " + scope + " days. It will track from tomorrow or later.",
                                        5.0d, attribute, "event");
                                NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, eventName + " event can be track once in " + scope + " days. It will track from tomorrow or later.", 1);
                            } else {
                                this.eventHandler.set(eventName, "fail", eventName + " event can be track once in " + scope + " days. It will track after " + needToWait
                                        + " days.", 4.1d, attribute, "event");
                                NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, eventName + " event can be track once in " + scope + " days. It will track after " + needToWait
                                        + " days", 1);
                            }
                        }
                    } catch (ParseException e) {
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error6 = " + e, 0);
                    }
                } else {
                    // A missing or empty timestamp counts as never tracked.
                    trackEvent(eventName, scope, attribute, period);
                }
            } catch (Exception f) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error7 = " + f, 0);
            }
        } else {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Found Context NULL", 0);
            this.eventHandler.set(eventName, "fail", "Context not found.", 2.2d, attribute, "event");
        }
    }

    /**
     * Returns at once. The events-enabled flag in WelmeTixApiCore is read on the new thread when
     * it runs, not at call time. When enabled, NVEventTrackAPI is built with the four values as
     * given and initiate runs on that thread. When disabled, a type 6.0 failure is reported under
     * the eventName field.
     */
    public void trackEvent(final String eventId, final String eventScope, final JSONObject attribute, final String eventLifeTimeValue) {

        // Each call gets its own thread, so events tracked back to back may reach NVEventTrackAPI
        // in any order.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (WelmeTixApiCore.isHitEventsApi) {
                    new NVEventTrackAPI(EventTracking.this.context, eventId, eventScope, attribute, eventLifeTimeValue).initiate();
                } else {
                    NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Found Analytics/Events Status is InActive.", 1);
                    eventHandler.set(eventName, "fail", "Analytics/Events Status is InActive from NV-Panel.",
                            6.0d, attribute, "event");
                }
            }
        });
        thread.start();
    }

    /**
     * Appends one queued call to the JSON array under nvPendingUserEventData, or writes a
     * one-element array when the key is absent or its array is empty. Because the method is
     * synchronized on this instance, two callers on the same object cannot both read the old array
     * and each write back only their own entry. If the stored text is not a valid JSON array, the
     * exception is logged and obj is not saved. Duplicates are kept as separate entries.
     */
    public synchronized void addUserOrEventInPref(JSONObject obj) {
        try {
            boolean isFirstEntry = true;
            if (this.prefs.readP().contains("nvPendingUserEventData")) {
                JSONArray storedEventPendingArry = new JSONArray(this.prefs.readP().getString("nvPendingUserEventData", null));
                if (storedEventPendingArry != null && storedEventPendingArry.length() > 0) {
                    storedEventPendingArry.put(obj);
                    this.prefs.writeP("nvPendingUserEventData", String.valueOf(storedEventPendingArry));
                    isFirstEntry = false;
                }
            }
            if (isFirstEntry) {
                JSONArray newArray = new JSONArray();
                newArray.put(obj);
                this.prefs.writeP("nvPendingUserEventData", String.valueOf(newArray));
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error8 = " + e, 0);
        }
    }

    /**
     * Monitor used only for the 90 ms wait between replayed entries. wait requires holding the
     * lock, hence the synchronized block around each entry.
     */
    final Object pendingEventUserTriggerDelay = new Object();

    /**
     * Replays queued calls in stored order from a snapshot read once at the start, so removing
     * entries from preferences during the loop does not shift the indexes used here. Each entry is
     * handled inside its own try, so a malformed entry is logged and the rest still run. If events
     * are disabled, nothing is replayed and a type 6.1 failure is reported without attributes.
     */
    public void checkAndTriggerPendingEventsOrUsers() {
        try {
            if (WelmeTixApiCore.isHitEventsApi) {
                if (this.prefs.readP().contains("nvPendingUserEventData")) {
                    String pendingData = this.prefs.readP().getString("nvPendingUserEventData", null);
                    if (pendingData != null && !pendingData.isEmpty()) {
                        JSONArray storedPendingEventUserArray = new JSONArray(pendingData);
                        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Pending Event(s) List :: " + storedPendingEventUserArray, 0);

                        if (storedPendingEventUserArray != null && storedPendingEventUserArray.length() > 0) {
                            for (int m = 0; m < storedPendingEventUserArray.length(); m++) {
                                try {
                                    synchronized (pendingEventUserTriggerDelay) {
                                        // Wait to trigger event/user call. For each to get execute one by one
                                        JSONObject getPendingEventUserData = storedPendingEventUserArray.getJSONObject(m);

                                        if (getPendingEventUserData != null && getPendingEventUserData.length() > 0) {
                                            if (getPendingEventUserData.has("apiType")) {
                                                String getStoredPendingAPIType = getPendingEventUserData.getString("apiType");
                                                if (!getStoredPendingAPIType.isEmpty()) {
                                                    if (getStoredPendingAPIType.equals("nv_user")) {
                                                        String userID = "", params = "";
                                                        if (getPendingEventUserData.has("userID")) {
                                                            userID = getPendingEventUserData.getString("userID");
                                                        }
                                                        if (getPendingEventUserData.has("params")) {
                                                            params = getPendingEventUserData.getString("params");
                                                        }

                                                        new NVUserTrackAPI(context, userID, params).initiate();
                                                        // The entry is cleared once initiate returns,
                                                        // matched by userID.
                                                        clearUnTriggerEventOrUserFromPref(userID);
                                                        // This break ends the whole loop after the first
                                                        // user entry, with no wait, so later entries stay
                                                        // queued for the next call.
                                                        break;
                                                    } else if (getStoredPendingAPIType.equals("nv_event")) {
                                                        // Missing keys default to empty strings and an empty
                                                        // attributes object. A non-empty attributes value
                                                        // must be JSON object text.
                                                        String eventName = "", lifeTimeVal = "", scope = "";
                                                        JSONObject attributes = new JSONObject();
                                                        if (getPendingEventUserData.has("eventName")) {
                                                            eventName = getPendingEventUserData.getString("eventName");
                                                        }
                                                        if (getPendingEventUserData.has("attributes")) {
                                                            String getDataOfAttr = getPendingEventUserData.getString("attributes");
                                                            if (!getDataOfAttr.isEmpty()) {
                                                                attributes = new JSONObject(getDataOfAttr);
                                                            }
                                                        }
                                                        if (getPendingEventUserData.has("ltv")) {
                                                            lifeTimeVal = getPendingEventUserData.getString("ltv");
                                                        }
                                                        if (getPendingEventUserData.has("scope")) {
                                                            scope = getPendingEventUserData.getString("scope");
                                                        }
                                                        // install and update go through the three-argument
                                                        // activate, which skips scope validation. Other
                                                        // events pass the stored ltv as the period and are
                                                        // validated.
                                                        if (eventName.equals("install") || eventName.equals("update")) {
                                                            activate(eventName, attributes, scope);
                                                        } else {
                                                            activate(eventName, attributes, lifeTimeVal, scope);
                                                        }
                                                        // activate only starts tracking on another thread,
                                                        // so the entry is removed whatever the later
                                                        // outcome. The first stored entry with this
                                                        // eventName is the one removed.
                                                        clearUnTriggerEventOrUserFromPref(eventName);
                                                    }
                                                }
                                            }
                                        }

                                        // Waiting on the held monitor releases it and returns
                                        // after about 90 ms unless notified, which spaces out the
                                        // starts of successive replays.
                                        pendingEventUserTriggerDelay.wait(90);
                                    }
                                } catch (Exception e) {
                                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error9 = " + e, 0);
                                }
                            }
                        }
                    }
                }
            } else {
                this.eventHandler.set(eventName, "fail", "Analytics/Events Status is InActive from NV-Panel.", 6.1d,
                        "event");
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error11 = " + e, 0);
        }
    }

    /**
     * Removes only the first stored entry whose eventName (for nv_event) or userID (for nv_user)
     * equals the argument. With two queued entries under the same name, one call removes only the
     * earlier one. The array is written back even when nothing matched. An entry without apiType
     * or the matching key makes getString throw before the write, so the stored array stays as it
     * was.
     */
    private void clearUnTriggerEventOrUserFromPref(String eventOrUserID) {
        try {
            String pendingData = this.prefs.readP().getString("nvPendingUserEventData", null);
            if (pendingData != null && !pendingData.isEmpty()) {
                JSONArray storedEventPendingArry = new JSONArray(pendingData);
                if (storedEventPendingArry != null && storedEventPendingArry.length() > 0) {
                    for (int i = 0; i < storedEventPendingArry.length(); i++) {
                        String getStoredPendingAPIType = storedEventPendingArry.getJSONObject(i).getString("apiType");
                        if (getStoredPendingAPIType.equals("nv_event")) {
                            if (storedEventPendingArry.getJSONObject(i).getString("eventName").equals(eventOrUserID)) {
                                storedEventPendingArry.remove(i);
                                break;
                            }
                        } else if (getStoredPendingAPIType.equals("nv_user")) {
                            if (storedEventPendingArry.getJSONObject(i).getString("userID").equals(eventOrUserID)) {
                                storedEventPendingArry.remove(i);
                                break;
                            }
                        }
                    }
                }
                this.prefs.writeP("nvPendingUserEventData", String.valueOf(storedEventPendingArry));
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Error12 = " + e, 0);
        }
    }
}
