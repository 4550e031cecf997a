/*
 * Keeps a list of journey ids with expiry times in preferences under nv_journeyInfo, stored as a
 * JSON array of objects with jid and jet keys. fetchAndSaveJourneyPushData merges a pushed journey
 * into that list and drops stored entries that DateUtils.compareTo places before the reference
 * time. fetchJourneyIdForEventTracking reads the same list back as a comma-separated string of the
 * ids still in force. Both methods compare jet values with
 * DateUtils.getDateWithAdditionalHrs(null), parsed with the pattern yyyy-MM-dd HH:mm:ss, so every
 * stored jet and that helper's output must follow it.
 */
package com.welmetix.welmetix.events;

import android.annotation.SuppressLint;
import android.content.Context;

import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVPreferenceManager;
import com.welmetix.welmetix.utilities.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class JourneyPushWorker {
    private final String TAG = "NV-JPW";
    Context context;
    NVPreferenceManager prefsMgr;

    public JourneyPushWorker(Context context) {
        this.context = context;
        prefsMgr = new NVPreferenceManager(context);
    }

    /**
     * @param jsonString journeyID : Journey ID,
     *                   time : Expire Time of journey ID,
     */
    @SuppressLint("SimpleDateFormat")
    public void fetchAndSaveJourneyPushData(String jsonString) {
        // Expects JSON such as {"journeyID":"12","time":"..."}. journeyID is read as a string and
        // parsed, so a non-numeric id throws, is logged as Error2, and nothing is saved.
        try {
            if (jsonString != null && !jsonString.isEmpty()) {
                JSONArray saveToPrefJourneyArray = new JSONArray();
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

                try {
                    JSONObject obj = new JSONObject(jsonString);
                    Integer getJourneyID = Integer.parseInt(obj.getString("journeyID"));
                    String getExpiryTime = obj.getString("time");
                    // An id of zero or below, or an empty time, is ignored without logging.
                    if (getJourneyID > 0 && getExpiryTime != null && !getExpiryTime.isEmpty()) {
                        // Pull existing data from pref and keep the stored journeys
                        // that are not yet expired, then append the latest pushed
                        // journey data into pref. Else add latest
                        if (prefsMgr.readP().contains("nv_journeyInfo")) {
                            try {
                                String existingPrefData = prefsMgr.readP().getString("nv_journeyInfo", "");
                                if (!existingPrefData.isEmpty()) {
                                    JSONArray existingPrefJourneyArry = new JSONArray(existingPrefData);
                                    for (int i = 0; i < existingPrefJourneyArry.length(); i++) {
                                        JSONObject jsonObject = existingPrefJourneyArry.getJSONObject(i);
                                        Integer getExsitingStoredJourneyID = jsonObject.getInt("jid");
                                        String getExsitingStoredJourneyTime = jsonObject.getString("jet");
                                        // A stored entry with the same id is skipped here and
                                        // re-added at the end with the new expiry, so each push
                                        // replaces its journey instead of duplicating it.
                                        if (!getJourneyID.equals(getExsitingStoredJourneyID)) {
                                            // Both parses sit outside the inner try, so a bad
                                            // stored jet jumps to the Error4 catch and ends the
                                            // merge loop.
                                            Date currentDate = df.parse(DateUtils.getDateWithAdditionalHrs(null));
                                            Date storedDate = df.parse(getExsitingStoredJourneyTime);
                                            try {
                                                long difference = DateUtils.compareTo(storedDate, currentDate);
                                                // Entries with a result of zero or more are kept.
                                                // Negative ones are left out and so disappear from
                                                // preferences when the array is written.
                                                if (difference >= 0) {
                                                    JSONObject obj1 = new JSONObject();
                                                    obj1.put("jid", getExsitingStoredJourneyID);
                                                    obj1.put("jet", getExsitingStoredJourneyTime);
                                                    saveToPrefJourneyArray.put(obj1);
                                                } else {
                                                    NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Found current date greater than the expiry date. So "
                                                            + getExsitingStoredJourneyID + " is removed from the stored list..", 2);
                                                }
                                            } catch (Exception innerE) {
                                                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error5 = " + innerE, 0);
                                            }
                                        }
                                    }

                                    // Add latest push to pref
                                    saveToPrefJourneyArray = addJourneyDataToArray(getJourneyID, getExpiryTime, saveToPrefJourneyArray);
                                }
                            } catch (Exception e) {
                                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error4 = " + e, 1);
                            }
                        } else {
                            // Add latest push to pref
                            saveToPrefJourneyArray = addJourneyDataToArray(getJourneyID, getExpiryTime, saveToPrefJourneyArray);
                        }

                        // An empty array is never written, so this method cannot clear the stored
                        // list to [].
                        if (saveToPrefJourneyArray.length() != 0) {
                            prefsMgr.writeP("nv_journeyInfo", saveToPrefJourneyArray.toString());
                        }
                    }
                } catch (Exception e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 1);
                }
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 1);
        }
    }

    /**
     * Appends {jid, jet} to the given array in place and returns that same array. jet holds the
     * pushed time after DateUtils.getDateWithAdditionalHrs, not the raw value. If that helper
     * throws, the error is logged and the array comes back unchanged.
     */
    private JSONArray addJourneyDataToArray(final Integer getJourneyID, final String getExpiryTime, JSONArray saveToPrefJourneyArray) {
        try {
            String getExpTime = DateUtils.getDateWithAdditionalHrs(getExpiryTime);
            JSONObject currentObj = new JSONObject();
            currentObj.put("jid", getJourneyID);
            currentObj.put("jet", getExpTime);
            saveToPrefJourneyArray.put(currentObj);
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error3 = " + e, 1);
        }

        return saveToPrefJourneyArray;
    }

    /**
     * Returns the stored ids whose expiry check is zero or more, joined by commas in stored order,
     * for example "12,15". It returns null when the key is missing or empty, the array is empty,
     * or no entry qualifies. Expired entries are only skipped; the preference is not rewritten. A
     * ParseException or missing key on any entry ends the scan through the outer catch, which
     * returns the ids gathered up to that point.
     */
    @SuppressLint("SimpleDateFormat")
    public StringBuilder fetchJourneyIdForEventTracking() {
        StringBuilder comparedJourneyIDs = null;
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            if (prefsMgr.readP().contains("nv_journeyInfo")) {
                String existingPrefData = prefsMgr.readP().getString("nv_journeyInfo", "");
                if (existingPrefData != null && !existingPrefData.isEmpty()) {
                    JSONArray existingPrefJourneyArry = new JSONArray(existingPrefData);
                    if (existingPrefJourneyArry.length() > 0) {
                        for (int i = 0; i < existingPrefJourneyArry.length(); i++) {
                            JSONObject jsonObject = existingPrefJourneyArry.getJSONObject(i);
                            Integer getExsitingStoredJourneyID = jsonObject.getInt("jid");
                            String getExsitingStoredJourneyTime = jsonObject.getString("jet");
                            Date currentDate = df.parse(DateUtils.getDateWithAdditionalHrs(null));
                            Date storedDate = df.parse(getExsitingStoredJourneyTime);

                            try {
                                long difference = DateUtils.compareTo(storedDate, currentDate);
                                if (difference >= 0) {
                                    if (comparedJourneyIDs == null) {
                                        // Built lazily, so when no entry qualifies the result
                                        // stays null rather than empty.
                                        comparedJourneyIDs = new StringBuilder(getExsitingStoredJourneyID + "");
                                    } else {
                                        comparedJourneyIDs.append(",");
                                        comparedJourneyIDs.append(getExsitingStoredJourneyID);
                                    }
                                } else {
                                    NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Found current date greater than the expiry date. So "
                                            + getExsitingStoredJourneyID + " is removed from the stored list..", 2);
                                }
                            } catch (Exception innerE) {
                                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error5 = " + innerE, 1);
                            }
                        }
                        return comparedJourneyIDs;
                    }
                }
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error6 = " + e, 1);
        }

        return comparedJourneyIDs;
    }
}
