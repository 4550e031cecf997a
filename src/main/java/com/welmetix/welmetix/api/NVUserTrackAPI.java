/*
 * Gathers app, device, locale and stored identifiers for one user and sends them in the query
 * string of one HTTPS request made on a background thread, then applies the JSON reply to shared
 * preferences. A caller constructs the object with a user id and a parameter string, then calls
 * initiate(). initiate() fills the fields in separate try blocks, so a failing source only leaves
 * its own field at its default, and then starts proceedWithAPI(). A non-empty reply goes to
 * handleResponse(), which updates stored user ids, campaign cookies, hit data and the uuid, and
 * then posts pending-event processing to the main thread.
 */
package com.welmetix.welmetix.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.events.EventTracking;
import com.welmetix.welmetix.internal.HttpConnector;
import com.welmetix.welmetix.internal.NVConfig;
import com.welmetix.welmetix.internal.NVCookiesManager;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVManifestWorker;
import com.welmetix.welmetix.internal.NVPreferenceManager;
import com.welmetix.welmetix.utilities.NVKeys;
import com.welmetix.welmetix.utilities.NVUtils;

import java.net.URL;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class NVUserTrackAPI implements NVKeys {

    private final String TAG = "NV-SUD";
    Context context;
    NVPreferenceManager prefsMgr;
    int brandID;
    String appVersion, packageName, activityName;
    /**
     * initiate() fills these; any of them may stay null if its read throws, but only encryptKey
     * being null stops the request.
     */
    String encryptKey, userId, userParams, androidID, language, clickID, cookiesFromPref, prevUserID;
    /**
     * Difference between UTC and the device's standard time, in minutes, with the sign inverted.
     */
    int offset;
    boolean allCheckFlag;
    private JSONObject deviceInfoJson;

    /**
     * Only stores the arguments and opens preferences; no data is read or sent until initiate() is
     * called.
     */
    public NVUserTrackAPI(Context context, String user_id, String user_params) {
        this.context = context;
        this.userId = user_id;
        this.userParams = user_params;
        prefsMgr = new NVPreferenceManager(context);
    }

    public void initiate() {
        try {
            NVUtils nvUtils = new NVUtils(context);
            appVersion = String.valueOf(nvUtils.getAppVersion());
            packageName = nvUtils.getAppPackageName();
            // Screen name is a fixed constant, not the caller's current activity.
            activityName = NVKeys.PAGE_NAME_VALUE;
            deviceInfoJson = nvUtils.getUserDeviceInfo();

        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
        }

        try {
            NVCookiesManager cM = new NVCookiesManager(context);
            cookiesFromPref = cM.getCookiesData();
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error3 = " + e, 0);
        }

        try {
            NVManifestWorker utils = new NVManifestWorker(context);

            // If the manifest read throws, brandID stays 0, which later makes the worker thread
            // skip the request.
            brandID = utils.getNvBid();
            encryptKey = utils.getNvBidE();
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error4 = " + e, 0);
        }

        try {
            // prevUserID is set only when the key exists; otherwise it stays null and the
            // prev_user_id parameter is left out of the request.
            if (prefsMgr.readP().contains("prev_user_id")) {
                prevUserID = prefsMgr.readP().getString("prev_user_id", null);
            }

            // Missing keys fall back to empty strings here, so deviceID and clickID are still
            // sent, just with empty values.
            androidID = prefsMgr.readP().getString("ANDROID_ID", "");

            language = Locale.getDefault().getDisplayLanguage();
            clickID = prefsMgr.readP().getString("nv_anal_id", "");

            allCheckFlag = prefsMgr.readP().getBoolean("ClickIdCheck", false);
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error5 = " + e, 0);
        }

        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "UserID = " + userId, 2);
        try {
            // Raw offsets ignore daylight saving. Example: a device in UTC+5:30 has a raw offset
            // of 19800000 ms, so (0 - 19800000) / 60000 = -330.
            offset = (TimeZone.getTimeZone("UTC").getRawOffset() - TimeZone.getDefault().getRawOffset()) / 60000;
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error6 = " + e, 0);
        }

        // Called even if every step above failed; the thread decides whether there is enough data
        // to send.
        proceedWithAPI();
    }

    private void proceedWithAPI() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String personalizeResponse;
                HttpConnector con;
                // Without a brand id and an encrypted key no request is made, and the thread ends
                // without logging anything.
                if ((brandID != 0) && (encryptKey != null)) {
                    try {

                        // Uri.Builder percent-encodes each value, so the JSON device info and the
                        // cookie data can travel safely as query parameters.
                        Uri.Builder uriBuilder = new Uri.Builder()
                                .scheme("https")
                                .authority("analytics.tracker.example")
                                .path("mobile/api/user")
                                .appendQueryParameter("bid", String.valueOf(brandID))
                                .appendQueryParameter("bid_e", encryptKey)
                                .appendQueryParameter("deviceID", androidID)
                                .appendQueryParameter("device", "1")
                                .appendQueryParameter("userID", userId)
                                .appendQueryParameter("gmOffset", String.valueOf(offset))
                                .appendQueryParameter("language", language)
                                .appendQueryParameter("clickID", clickID)
                                .appendQueryParameter("userParams", userParams)
                                .appendQueryParameter("sdk_version", "5.3.7");

                        // Optional parameters are appended only when they hold a non-empty value,
                        // so the server sees them absent rather than blank.
                        if (appVersion != null && !appVersion.isEmpty()) {
                            uriBuilder.appendQueryParameter("app_version", appVersion);
                        }

                        if (packageName != null && !packageName.isEmpty()) {
                            uriBuilder.appendQueryParameter("mobile_app_id", packageName);
                        }

                        if (activityName != null && !activityName.isEmpty()) {
                            uriBuilder.appendQueryParameter("screen_name", activityName);
                        }

                        if (deviceInfoJson != null && deviceInfoJson.length() > 0) {
                            uriBuilder.appendQueryParameter("device_info", deviceInfoJson.toString());
                        }

                        if (cookiesFromPref != null && !cookiesFromPref.isEmpty()) {
                            uriBuilder.appendQueryParameter("cookieData", cookiesFromPref);
                        }

                        if (prevUserID != null && !prevUserID.isEmpty()) {
                            uriBuilder.appendQueryParameter("prev_user_id", prevUserID);
                        }

                        Uri builtUri = uriBuilder.build();
                        // HttpConnector takes a java.net.URL, so the built Uri is converted
                        // through its string form; 10000 and 15000 are its two timeout arguments.
                        URL url = new URL(builtUri.toString());
                        con = new HttpConnector(context, url, 10000, 15000);

                        personalizeResponse = con.connect();
                        // A null or empty reply is ignored. A reply that is not valid JSON throws
                        // here, and the catch below logs it as Error7.
                        if (personalizeResponse != null && !(personalizeResponse.isEmpty())) {
                            handleResponse(new JSONObject(personalizeResponse));
                        }
                    } catch (Exception e) {
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error7 = " + e, 1, new JSONObject());
                    }
                }
            }
        }).start();
    }

    private void handleResponse(JSONObject jsonObject) {
        try {
            // getString throws if either key is missing. That jumps to the Error9 catch, skipping
            // every preference update, though the main-thread event check below still runs.
            String Auth = jsonObject.getString("Authentication");
            String dataFound = jsonObject.getString("Account");
            boolean isValidResponse = false;

            // Both fields must be exactly "success" for any stored state to change.
            if (Auth != null && Auth.equals("success") && dataFound != null && dataFound.equals("success")) {
                String userId = null;
                isValidResponse = true;

                NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Authentication = " + Auth, 0);

                if (jsonObject.has("userID")) {
                    userId = jsonObject.getString("userID");
                }

                // Example: stored userID A and reply userID B gives prev_user_id = A and keeps the
                // flag true, so userID becomes B. A reply of A, or no userID at all, clears the
                // flag and leaves userID unchanged.
                if (prefsMgr.readP().contains("userID")) {
                    String preUserId = prefsMgr.readP().getString("userID", null);

                    if (preUserId != null) {
                        prefsMgr.writeP("prev_user_id", preUserId);

                        if (userId == null || userId.equals(preUserId)) {
                            isValidResponse = false;
                        }
                    }
                }else{
                    // With no stored userID, the reply's userID is recorded as the previous one;
                    // it is null if the reply lacked that key.
                    prefsMgr.writeP("prev_user_id", userId);
                }

                // Errors in cookie handling are caught here so they cannot stop the user id, hit
                // and uuid steps that follow.
                try {
                    if (jsonObject.has("campaignCookie")) {
                        String campaignCookieData = jsonObject.getString("campaignCookie");
                        if (!campaignCookieData.isEmpty()) {
                            setCampaignCookieData(campaignCookieData, context);
                        } else {
                            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Found CampaignCookies info NULL.", 2);
                        }
                    } else {
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Response doesn't have campaignCookie key.", 2);
                    }
                } catch (Exception e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error8 = " + e, 0);
                }

                // userID is written only after the comparison above has run, which keeps
                // prev_user_id holding the old value.
                if (isValidResponse && userId != null) {
                    prefsMgr.writeP("userID", userId);
                    WelmeTixApiCore.isTriggerPushSubscribeCallback = false;
                }

                // A value of "2" also clears both stored hit payloads. Any value marks the
                // notifications API for a hit and restarts core initialization.
                if (jsonObject.has("new_user_hit")) {
                    String status = jsonObject.getString("new_user_hit");
                    if (status.equals("2")) {
                        prefsMgr.deleteP("nv_hit_data");
                        prefsMgr.deleteP("nv_hit_uid_data");
                    }
                    prefsMgr.writeP("hitNotificationsApi", true);
                    WelmeTixApiCore.getInstance(context).startInitializationAPI();
                } else {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Response doesn't have new_user_hit key.", 2);
                }

                if (jsonObject.has("uuid")) {
                    boolean isSendRegID = true;
                    String prevUuid;
                    // Registration is re-sent only when the uuid differs from nv_prev_uuid.
                    // Example: stored "u1" and reply "u1" skips it, while a reply of "u2" sends it
                    // and stores "u2".
                    if (prefsMgr.readP().contains("nv_prev_uuid")) {
                        prevUuid = prefsMgr.readP().getString("nv_prev_uuid", null);

                        if (prevUuid != null && !prevUuid.isEmpty() && jsonObject.getString("uuid").equals(prevUuid)) {
                            isSendRegID = false;
                        }
                    }

                    if (isSendRegID) {
                        new SendRegIDAsync(context).startAsync(true);
                        prefsMgr.deleteP("nv_prev_uuid");
                        prefsMgr.writeP("nv_prev_uuid", jsonObject.getString("uuid"));
                    }

                    // The in-memory uuid is updated on every reply that carries one, even when
                    // registration was skipped.
                    NVConfig.setNvUUID(jsonObject.getString("uuid"));
                } else {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Response doesn't have uuid key.", 2);
                }
            }
        } catch (JSONException e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error9 = " + e, 0);
        }

        // Runs whether or not the JSON handling succeeded, and posts to the main looper so pending
        // events are processed on the UI thread.
        try {
            Handler handler = new Handler(context.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Initialize Event Tracking
                    EventTracking eventTracking = new EventTracking(WelmeTixApiCore.getContext());
                    eventTracking.checkAndTriggerPendingEventsOrUsers();
                }
            });
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error10 = " + e, 0);
        }
    }

    /**
     * Delegates parsing and storage to NVCookiesManager; any failure is logged and otherwise
     * ignored.
     */
    private void setCampaignCookieData(String campaignCookieData, Context context) {
        try {
            NVCookiesManager nvSerDataC = new NVCookiesManager(context);
            nvSerDataC.parseCookiesData(campaignCookieData);
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error11 = " + e, 0);
        }
    }

}
