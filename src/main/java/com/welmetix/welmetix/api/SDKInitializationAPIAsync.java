/*
 * Fetches remote settings for the app from a settings endpoint and applies each section of the
 * reply to local files, preferences and SDK state. onPreExecute gathers identifiers from the
 * manifest, shared preferences, stored cookies and, when permission is granted, the device
 * location. doInBackground builds a query URL from those fields and parses the reply into a
 * JSONObject. onPostExecute hands each top-level key (banner, push, events, bot, logs,
 * campaignCookie) to its own private set method. The phases share state only through instance
 * fields, and AsyncTask runs onPreExecute before doInBackground, so those fields are filled before
 * the URL is built; every failure is logged and swallowed rather than thrown.
 */
package com.welmetix.welmetix.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.welmetix.welmetix.WelmeTixApi;
import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.analytics.UTMDetails;
import com.welmetix.welmetix.events.EventTracking;
import com.welmetix.welmetix.geofence.NVLocationServices;
import com.welmetix.welmetix.internal.HttpConnector;
import com.welmetix.welmetix.internal.NVCookiesManager;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVManifestWorker;
import com.welmetix.welmetix.internal.NVPreferenceManager;
import com.welmetix.welmetix.utilities.NVKeys;
import com.welmetix.welmetix.utilities.NVUtils;

import java.net.URL;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-shot AsyncTask whose result is the parsed server reply, or null when the request is skipped
 * or fails.
 */
public class SDKInitializationAPIAsync extends AsyncTask<Void, Void, JSONObject> implements NVKeys {

    /**
     * Log tag passed to every NVLogger call in this class.
     */
    private final String TAG = "NV-SIAA";
    /**
     * The context is held for the task's whole life because onPostExecute and the set methods use
     * it for files, preferences and follow-up tasks; the annotation silences the lint warning that
     * an AsyncTask holding a Context may leak it.
     */
    @SuppressLint("StaticFieldLeak")
    Context context;
    /**
     * Created in onPreExecute, so it is null until that phase has run; onPostExecute and the set
     * methods depend on it.
     */
    private NVPreferenceManager prefsMgr;
    /**
     * clickID and mode are read from preferences with "" as the default; cookiesFromPref stays
     * null if loading cookies fails.
     */
    private String clickID, mode, cookiesFromPref;
    /**
     * A bid of 0 makes doInBackground skip the request. gm_offset is UTC's raw offset minus the
     * device's, in minutes, so a device at UTC+05:30 gives (0 - 19800000) / 60000 = -330; raw
     * offsets leave out daylight saving.
     */
    private int bid, gm_offset;
    private String bid_e;
    private String device_id;
    private String ga_id;
    private String packageName;
    /**
     * Static, so the last sender ID parsed by any instance is visible process-wide; it is null
     * until a push reply containing android_gcm_id has been handled.
     */
    public static String senderID;
    /**
     * Server push flag kept as a string; it stays "0" unless push_details carries an android key,
     * and only "1" starts registration.
     */
    public String android_2 = "0";
    private String userID;
    /**
     * Boxed so that null means no fix was read; doInBackground sends lat and long only when they
     * are non-null.
     */
    private Double currentLatitude, currentLongitude;
    NVUtils nvUtils;
    /**
     * Created in onPreExecute and used again by setCampaignCookieData to parse the reply's cookie
     * section.
     */
    NVCookiesManager cookiesMgr;

    /**
     * Only stores the context and builds the utilities helper; all other setup waits for
     * onPreExecute, which runs on the thread that calls execute.
     */
    public SDKInitializationAPIAsync(Context cntx) {
        context = cntx;
        nvUtils = new NVUtils(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The business ID pair comes from the manifest, not from preferences.
        NVManifestWorker manifestWorker = new NVManifestWorker(context);
        bid = manifestWorker.getNvBid();
        bid_e = manifestWorker.getNvBidE();
        prefsMgr = new NVPreferenceManager(context);
        // These empty defaults matter: an empty ANDROID_ID or mode later makes doInBackground skip
        // the network call entirely.
        device_id = prefsMgr.readP().getString("ANDROID_ID", "");
        ga_id = prefsMgr.readP().getString("G_A_ID", "");
        userID = prefsMgr.readP().getString("userID", "");
        clickID = prefsMgr.readP().getString("nv_anal_id", "");
        mode = prefsMgr.readP().getString("mode", "");
        // minutes between UTC and the device time zone
        gm_offset = (TimeZone.getTimeZone("UTC").getRawOffset() - TimeZone.getDefault().getRawOffset()) / 60000;

        NVLocationServices nvLocationServices = new NVLocationServices(context);
        if (nvLocationServices.isLocationPermissionGranted()) {
            // The location is read inside a Runnable posted to the main looper, so it runs after
            // onPreExecute returns rather than inline; doInBackground adds the coordinates only if
            // they are non-null at the moment it builds the URL.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Each coordinate comes from its own getLocation call, and both are copied
                    // only when that call returns non-null.
                    if (nvLocationServices.getLocation() != null) {
                        currentLatitude = nvLocationServices.getLocation().getLatitude();
                        currentLongitude = nvLocationServices.getLocation().getLongitude();
                    }
                }
            });
        }
        // Cookie loading has its own try so that a failure only leaves cookiesFromPref null; the
        // request still goes out, just without cookieData.
        try {
            cookiesMgr = new NVCookiesManager(context);
            cookiesFromPref = cookiesMgr.getCookiesData();
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error19 = " + e, 0);
        }

        // Sent as mobile_app_id only when it is non-empty.
        packageName = nvUtils.getAppPackageName();
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        // null is the result for every skipped or failed path; onPostExecute treats null as
        // nothing to apply.
        JSONObject responseResult = null;
        try {
            // Preconditions for contacting the server: a nonzero bid, a non-null bid_e, and a
            // non-empty device ID and mode; if any one is missing, null is returned without a
            // network call.
            if (bid != 0 && bid_e != null && !device_id.isEmpty() && !mode.isEmpty()) {

                // Uri.Builder percent-encodes each value, so stored IDs and the UTM JSON text can
                // be passed as they are; ga_id, userID and clickID are sent even when empty.
                Uri.Builder builder = new Uri.Builder().scheme("https")
                        .authority("mobile.service-host.example")
                        .path("mobile/api_v2/settings")
                        .appendQueryParameter("bid", String.valueOf(bid))
                        .appendQueryParameter("bid_e", bid_e)
                        .appendQueryParameter("deviceID", device_id)
                        .appendQueryParameter("device", "1")
                        .appendQueryParameter("ga_id", ga_id)
                        .appendQueryParameter("userID", userID)
                        .appendQueryParameter("gmOffset", String.valueOf(gm_offset))
                        .appendQueryParameter("clickID", clickID)
                        .appendQueryParameter("mode", mode)
                        .appendQueryParameter("sdk_version", "5.3.7");

                // Optional parameters follow; each is appended only when it has a value, so the
                // server sees an absent key rather than an empty one.
                if (currentLatitude != null) {
                    builder.appendQueryParameter("lat", String.valueOf(currentLatitude));
                }
                if (currentLongitude != null) {
                    builder.appendQueryParameter("long", String.valueOf(currentLongitude));
                }
                // The static UTM data is sent whole, as one string parameter, only when its length
                // is above zero.
                if (UTMDetails.utmJSONReceivedInSDK != null && UTMDetails.utmJSONReceivedInSDK.length() > 0) {
                    builder.appendQueryParameter("utm_params", String.valueOf(UTMDetails.utmJSONReceivedInSDK));
                }
                if (cookiesFromPref != null && !cookiesFromPref.isEmpty()) {
                    builder.appendQueryParameter("cookieData", cookiesFromPref);
                }

                if (packageName != null && !packageName.isEmpty()) {
                    builder.appendQueryParameter("mobile_app_id", packageName);
                }
                // Connection and JSON parse errors are logged as Error1 and become null. A null or
                // empty body also becomes null, so onPostExecute cannot tell a malformed reply
                // from an unreachable server.
                try {
                    URL apiUrl = new URL(builder.build().toString());
                    HttpConnector httpConnector = new HttpConnector(context, apiUrl, 10000, 15000);
                    String connectorResult = httpConnector.connect();
                    if (connectorResult != null && !connectorResult.isEmpty()) {
                        return new JSONObject(connectorResult);
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
                    return null;
                }
            } else {
                return responseResult;
            }
        } catch (Exception e) {
            // Reached only by failures while building the URL, which are logged as Error2 and end
            // in the null result.
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
        }
        return responseResult;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // Runs on the main thread after doInBackground. Each of the six sections has its own has()
        // check and try/catch, so a missing or broken section is logged and the sections after it
        // are still applied, in the order banner, push, events, bot, logs, campaignCookie.
        super.onPostExecute(result);
        if (result != null) {
            if (result.has("banner")) {
                try {
                    String inAppBannerData = result.getString("banner");
                    if (inAppBannerData != null && !inAppBannerData.isEmpty()) {
                        setInAppData(inAppBannerData);
                    } else {
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Found Banner info NULL.", 2);
                    }
                } catch (JSONException e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error4 = " + e, 0);
                }
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Response doesn't have BANNER key.", 2);
            }

            // Unlike the other sections, the push value is passed on without an emptiness check
            // here; setPushSettingData makes that check itself.
            if (result.has("push")) {
                try {
                    String pushData = result.getString("push");
                    setPushSettingData(pushData);
                } catch (Exception e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error5 = " + e, 0);
                }
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Response doesn't have PUSH SETTINGS key.", 2);
            }

            if (result.has("events")) {
                try {
                    String events = result.getString("events");
                    if (events != null && !events.isEmpty()) {
                        setEventsData(events);
                    } else {
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Found Events info null.", 2);
                    }
                } catch (Exception e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error6 = " + e, 0);
                }
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Response doesn't have EVENTS key.", 2);
            }

            if (result.has("bot")) {
                try {
                    String botData = result.getString("bot");
                    if (botData != null && !botData.isEmpty()) {
                        setBotsData(botData);
                    } else {
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Found BOT info NULL.", 2);
                    }
                } catch (Exception e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error7 = " + e, 0);
                }
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Response doesn't have BOT key.", 2);
            }

            if (result.has("logs")) {
                try {
                    String serverLogData = result.getString("logs");
                    if (serverLogData != null && !serverLogData.isEmpty()) {
                        setLogsData(serverLogData);
                    } else {
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Found LOGS info NULL.", 2);
                    }
                } catch (Exception e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error8 = " + e, 0);
                }
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Response doesn't have LOGS key.", 2);
            }

            // An empty campaignCookie string is logged and skipped rather than parsed.
            if (result.has("campaignCookie")) {
                try {
                    String campaignCookieData = result.getString("campaignCookie");
                    if (!campaignCookieData.isEmpty()) {
                        setCampaignCookieData(campaignCookieData);
                    } else {
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Found CampaignCookies info NULL.", 2);
                    }
                } catch (Exception e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error20 = " + e, 0);
                }
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Response doesn't have campaignCookie key.", 2);
            }
        }

    }

    /**
     * Expects data, then Authentication equal to "success", then a notifications array, which is
     * written as text to a file named per bid: bid 42 gives nv_notifications_42.txt. A missing
     * notifications array throws and is logged as Error10.
     */
    private void setInAppData(String inAppBannerData) {
        try {
            JSONObject bannerObject = new JSONObject(inAppBannerData);
            if (bannerObject.has("data")) {
                JSONObject bannerDataObj = bannerObject.getJSONObject("data");
                if (bannerDataObj.has("Authentication")) {
                    String authentication = bannerDataObj.getString("Authentication");
                    // Exact, case-sensitive match; any other value is only logged and nothing is
                    // written.
                    if (authentication != null && authentication.equals("success")) {
                        JSONArray notifications = bannerDataObj.getJSONArray("notifications");
                        String fileName = "nv_notifications_" + bid + ".txt";
                        nvUtils.writeToFile(fileName, notifications.toString());
                    } else {
                        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Found Authentication = " + authentication + " for InApp Banner.", 2);
                    }
                } else {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Authentication not found for InApp Banner.", 2);
                }
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Found Banner does not have data key.", 2);

            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error10 = " + e, 0);
        }
    }

    /**
     * Reads the sender ID and the enabled flag from data.push_details, stores the flag in
     * preferences, starts sender registration when push is on, then hands push_details to geofence
     * handling.
     */
    private void setPushSettingData(String pushData) {
        try {
            if (pushData != null && !pushData.isEmpty()) {
                JSONObject mainPushDataObject = new JSONObject(pushData);
                if (mainPushDataObject.has("data")) {
                    JSONObject pushDataObj = mainPushDataObject.getJSONObject("data");
                    if (pushDataObj.has("Authentication")) {

                        String authentication = pushDataObj.getString("Authentication");
                        if (!authentication.isEmpty() && authentication.equals("success")) {
                            if (pushDataObj.has("push_details")) {
                                JSONObject indieNotifications = pushDataObj.getJSONObject("push_details");
                                try {
                                    if (indieNotifications.has("android_gcm_id")) {
                                        senderID = indieNotifications.getString("android_gcm_id");
                                    } else {
                                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "senderID key not found", 2);
                                    }

                                    // If the key is missing, android_2 keeps its earlier value,
                                    // which starts as "0".
                                    if (indieNotifications.has("android")) {
                                        android_2 = indieNotifications.getString("android");
                                    } else {
                                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "android key not found", 2);
                                    }

                                    NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "GotSenderID NV !!!!", 1);

                                    try {
                                        // The flag is stored before it is acted on, so
                                        // nvPushActive holds the server value even if the
                                        // registration steps below throw.
                                        prefsMgr.writeP("nvPushActive", android_2);
                                    } catch (Exception e) {
                                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error11 = " + e, 0);
                                    }

                                    try {
                                        if (android_2.equals("1")) {
                                            // Compares with the stored sender ID; the default is
                                            // null, so the first time counts as a change. On a
                                            // change, SendToServer is set to false and the new ID
                                            // is saved. The callback flag and SendRegIDAsync then
                                            // run on every push-enabled reply, whether or not the
                                            // ID changed.
                                            String regIDFromPref = prefsMgr.readP().getString("senderID", null);
                                            if (!senderID.equals(regIDFromPref)) {
                                                prefsMgr.writeP("SendToServer", false);
                                                prefsMgr.writeP("senderID", senderID);
                                            }
                                            WelmeTixApiCore.isTriggerPushSubscribeCallback = true;
                                            new SendRegIDAsync(context).startAsync(false);
                                        } else {
                                            NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Found android = " + android_2 + " in PUSH SETTINGS.", 2);
                                        }
                                        // Geofence data is handled whether push is enabled or not,
                                        // but only when the steps above did not throw.
                                        setGeofenceData(indieNotifications);
                                    } catch (Exception e) {
                                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error12 = " + e, 0);
                                    }
                                } catch (Exception e) {
                                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error12 = " + e, 0);
                                }
                            } else {
                                // Authentication succeeded but push_details is absent, so only an
                                // optional Account message is logged as a warning.
                                if (pushDataObj.has("Account")) {
                                    String invalidAccountError = pushDataObj.getString("Account");
                                    NVLogger.nv_log(NVLogger.LogLevel.WARN, TAG, invalidAccountError, 1);
                                }
                            }
                        } else {
                            NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Found Authentication = " + authentication + " for Push Settings.", 2);
                        }
                    } else {
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Authentication not found for Push Settings.", 2);
                    }
                } else {

                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Found Push Settings does not have data key.", 2);
                }
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Found Push Settings info NULL.", 2);
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error13 = " + e, 0);
        }
    }

    /**
     * Requires a geofence array in push_details; a missing key throws and is logged as Error15. A
     * non-empty array is written to a per-bid file (bid 42 gives nv_geofence_42.txt), and
     * fetchGeofence is called only if that write reports success; an empty array writes nothing.
     */
    private void setGeofenceData(JSONObject indieNotifications) {
        try {
            JSONArray geoArry = indieNotifications.getJSONArray("geofence");
            NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Geo data count = " + geoArry.length(), 0);
            if (geoArry.length() > 0) {
                String fileName = "nv_geofence_" + bid + ".txt";
                boolean isFileWritten = nvUtils.writeToFile(fileName, geoArry.toString());
                if (isFileWritten) {
                    WelmeTixApi.getInstance(context).fetchGeofence();
                }
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Geofence data not found..!", 2);
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error15 = " + e, 1);
        }
    }

    /**
     * Requires data.Authentication equal to "success"; data.status then decides what happens to
     * pending events.
     */
    private void setEventsData(String events) {
        try {
            JSONObject eventsObject = new JSONObject(events);
            if (eventsObject.has("data")) {
                JSONObject eventsData = eventsObject.getJSONObject("data");
                if (eventsData.has("Authentication")) {
                    String authentication = eventsData.getString("Authentication");
                    if (authentication != null && authentication.equals("success")) {
                        if (eventsData.has("status")) {
                            String status = eventsData.getString("status");
                            // Status "1" calls checkAndTriggerPendingEventsOrUsers only while the
                            // static isHitEventsApi flag is false. The flag is set first, so a
                            // later reply does not start the call again. Any other status deletes
                            // the stored nvPendingUserEventData.
                            if (status != null && status.equals("1")) {
                                if (!WelmeTixApiCore.isHitEventsApi) {
                                    WelmeTixApiCore.isHitEventsApi = true;
                                    EventTracking eventTracking = new EventTracking(context);
                                    eventTracking.checkAndTriggerPendingEventsOrUsers();
                                }
                            } else {
                                prefsMgr.deleteP("nvPendingUserEventData");
                                NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Found Status = " + status + " for Events.", 2);
                            }
                        } else {
                            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Status not found..!", 2);
                        }
                    } else {
                        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Found Authentication = " + authentication + " for Events.", 2);
                    }
                } else {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Authentication not found for Events.", 2);
                }
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Found Events does not have data key.", 2);
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error16 = " + e, 0);
        }
    }

    /**
     * Writes the whole data object, Authentication field included, to the fixed file name
     * nv_chatbot_data, which is not keyed by bid like the banner and geofence files; a failed
     * write is only logged.
     */
    private void setBotsData(String botData) {
        try {
            JSONObject botsObject = new JSONObject(botData);
            if (botsObject.has("data")) {
                JSONObject botsDataObj = botsObject.getJSONObject("data");
                if (botsDataObj.has("Authentication")) {
                    String authentication = botsDataObj.getString("Authentication");
                    if (authentication != null && authentication.equals("success")) {
                        try {
                            boolean isFileWritten = nvUtils.writeToFile("nv_chatbot_data", botsDataObj.toString());
                            if (isFileWritten) {
                                NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Bot File written successfully!!", 1);
                            } else {
                                NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Bot File not written!!", 1);
                            }
                        } catch (Exception e) {
                            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2: " + e, 1);
                        }
                    } else {
                        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Found Authentication = " + authentication + " for Bot.", 2);
                    }
                } else {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Authentication not found for Bot.", 2);
                }
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Found Bot does not have data key.", 2);
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error17 = " + e, 0);
        }
    }

    /**
     * Reads logs.status with getInt, so a non-numeric status throws and is logged as Error18. The
     * value is stored as a string under IsStopServerLogs, for example 1 becomes "1", replacing any
     * earlier entry.
     */
    private void setLogsData(String serverLogData) {
        try {
            JSONObject serverLogObject = new JSONObject(serverLogData);
            if (serverLogObject.has("status")) {
                String status = String.valueOf(serverLogObject.getInt("status"));
                if (!status.isEmpty()) {
                    if (prefsMgr.readP().contains("IsStopServerLogs")) {
                        prefsMgr.deleteP("IsStopServerLogs");
                    }
                    prefsMgr.writeP("IsStopServerLogs", status);
                } else {
                    NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Found Status = " + status + " for ServerLogs.", 2);
                }
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Found, Logs does not have data key.", 2);
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error18 = " + e, 0);
        }
    }

    /**
     * Parsing is left to the cookie manager built in onPreExecute; if building it failed,
     * cookiesMgr is null and the call throws into this catch, logged as Error21.
     */
    private void setCampaignCookieData(String campaignCookieData) {
        try {
            cookiesMgr.parseCookiesData(campaignCookieData);
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error21 = " + e, 0);
        }
    }
}
