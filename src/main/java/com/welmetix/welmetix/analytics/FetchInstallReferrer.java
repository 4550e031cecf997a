/*
 * Reads the Play Store install referrer for this app and turns it into stored state. connect()
 * opens an asynchronous connection, and the reading happens only in the callback once setup
 * returns OK. getReferrerDetails() reads the details and passes them to
 * parseAndSaveReferrerData(). That method saves the timestamps as a JSON string and parses the
 * referrer query string for UTM values, an analytics ID, a gclid marker and a deeplink. The
 * remaining public methods read back from preferences: callers get the JSON with
 * fetchReferrerFromPref() and pass it to the two time getters.
 */
package com.welmetix.welmetix.analytics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVPreferenceManager;
import com.welmetix.welmetix.utilities.NVKeys;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FetchInstallReferrer implements NVKeys {
    Context context;
    private final String TAG = "NV-FIR";
    /**
     * Built anew by every connect() call and used by getReferrerDetails(); it is null until
     * connect() has run, which is the case the null check there covers.
     */
    private InstallReferrerClient referrerClient;


    public FetchInstallReferrer(Context context1) {
        context = context1;
    }


    /**
     * Returns before anything is read, because results arrive later on the listener callbacks.
     * Each call replaces referrerClient with a fresh client.
     */
    public void connect() {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Connecting to PlayStore...", 1);
        referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "PlayStore Connection Setup completed!!", 0);
                // Only OK goes on to read the referrer; the other listed codes, and any code not
                // listed, just log and do nothing more.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Connection established.!!", 1);
                        getReferrerDetails();
                        break;

                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "API not available on the current Play Store app.!!", 1);
                        break;

                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Connection couldn't be established.!!", 1);
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // Try to restart the connection by connecting again.
                NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Trying to restart the connection.!!", 1);
                // Reconnects by calling connect() again, which builds a new client, so every
                // disconnect starts a fresh attempt.
                connect();
            }
        });
    }

    /**
     * Called only from the OK callback. It reads the details synchronously from the connected
     * client, hands them to parseAndSaveReferrerData, then closes the connection. Exceptions are
     * logged and swallowed, so no failure reaches the caller.
     */
    private void getReferrerDetails() {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "IN getReferrerDetails!!", 2);
        try {
            if (referrerClient != null) {
                ReferrerDetails response = referrerClient.getInstallReferrer();
                if (response != null) {
                    String rawReferrerUrl = response.getInstallReferrer();
                    long referrerClickTime = response.getReferrerClickTimestampSeconds();
                    long appInstallTime = response.getInstallBeginTimestampSeconds();
                    boolean instantExperienceLaunched = response.getGooglePlayInstantParam();

                    String referrerInfo = "**********ReferrerInfo Details**********\n" +
                            "ReferrerUrl => " + rawReferrerUrl + "\nReferrerClickTime => " + referrerClickTime + "\nAppInstallTime => " + appInstallTime + "\nInstantExperienceLaunched => " + instantExperienceLaunched;
                    NVLogger.nv_log(context, NVLogger.LogLevel.INFO, TAG, "Referrer Details = " + referrerInfo, 2);
                    NVLogger.nv_log(context, NVLogger.LogLevel.INFO, TAG, "AppInstallTime => " + appInstallTime + ", ReferrerClickTime => " + referrerClickTime, 1);
                    parseAndSaveReferrerData(rawReferrerUrl, referrerClickTime, appInstallTime, instantExperienceLaunched);
                } else {
                    NVLogger.nv_log(context, NVLogger.LogLevel.INFO, TAG, "No Referrer Found!!", 0);
                }
                // End connection
                referrerClient.endConnection();
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Found instance of InstallReferrerClient NULL.", 1);
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
        }
    }


    /**
     * Uses two independent try blocks: a failure while parsing the referrer string cannot lose the
     * saved timestamps, and a failure while saving them does not stop the parsing.
     */
    private void parseAndSaveReferrerData(String rawReferrerUrl, long referrerClickTime, long appInstallTime, boolean instantExperienceLaunched) {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "IN parseReferrerData!!", 2);
        NVPreferenceManager mPref = new NVPreferenceManager(context);
        try {
            //Save referrer click time, app install time, and instant experience launched data in share pref - All in seconds and save as JSON object
            JSONObject referrerJSONObject = new JSONObject();
            // With a click time of 120 and an install time of 180 this stores
            // {"nv_ref_click_time":120,"nv_app_install_time":180,"nv_instant_exp_launch":false},
            // the string that fetchReferrerFromPref returns and the time getters parse.
            referrerJSONObject.put("nv_ref_click_time", referrerClickTime);
            referrerJSONObject.put("nv_app_install_time", appInstallTime);
            referrerJSONObject.put("nv_instant_exp_launch", instantExperienceLaunched);
            mPref.writeP("nv_install_ref_detail", referrerJSONObject.toString());
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
        }
        try {
            //split received url by "&" into key and value pairs, then decode each value (encoded in UTF-8 format) and collect the UTM params as a JSON object.
            UTMDetails utmDet = new UTMDetails();
            // Never null here, because the map is created before the split, and a null referrer
            // yields an empty map. A part without '=' gets "" rather than null.
            HashMap<String, String> spltRcvdRef = utmDet.splitReferrerData(rawReferrerUrl);
            for (Map.Entry<String, String> refEntry : spltRcvdRef.entrySet()) {
                if (refEntry.getValue() != null) {
                    // Replacing values while iterating is allowed because setValue does not change
                    // the map's structure. URLDecoder turns "+" into a space and %XX escapes into
                    // characters, so "spring%20sale" becomes "spring sale". A malformed escape
                    // throws and skips the rest of this block.
                    refEntry.setValue(URLDecoder.decode(refEntry.getValue(), "UTF-8"));
                }
            }
            try {
                JSONObject utcParamsJSON = utmDet.parseReferrerToJSON(spltRcvdRef);
                // Initialization starts only when at least one UTM field had a non-empty value.
                // This inner catch lets the analytics ID, gclid and deeplink checks below still
                // run if it fails.
                if (utcParamsJSON != null && utcParamsJSON.length() > 0) {
                    //Initialize analytics class's init api method
                    WelmeTixApiCore.getInstance(context).startInitializationAPI();
                }
            } catch (Exception e1) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error17 = " + e1, 0);
            }


            //If analytic ID found, write the data in preference
            if (spltRcvdRef.get("nv_anal_id") != null) {
                NVLogger.nv_log(context, NVLogger.LogLevel.INFO, TAG, "Rcvr ID = " + spltRcvdRef.get("nv_anal_id"), 1);
                mPref.writeP("install_nv_anal_id", spltRcvdRef.get("nv_anal_id"));
            }

            // Any gclid key counts, even one with an empty value, since a key without '=' maps to
            // "" and is not null.
            if (spltRcvdRef.get("gclid") != null) {
                mPref.writeP("nv_install_source", "google_adwords");
            }

            if (spltRcvdRef.get("nv_deeplink") != null) {
                try {
                    //When deeplink found in referrer URL
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(spltRcvdRef.get("nv_deeplink")));
                    // NEW_TASK is needed because context may not be an Activity. Failures such as
                    // no activity matching the URI are logged below.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e2) {
                    NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error3 = " + e2, 1);
                }
            }
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error4 = " + e, 1);
        }
    }


    /**
     * Returns the JSON string written by parseAndSaveReferrerData, or null when the context is
     * null, the key is absent, the stored value is empty, or reading throws.
     */
    public String fetchReferrerFromPref() {
        String referrerData = null;
        if (context != null) {
            try {
                NVPreferenceManager mPref = new NVPreferenceManager(context);
                if (mPref.readP().contains("nv_install_ref_detail")) {
                    String storedData = mPref.readP().getString("nv_install_ref_detail", null);
                    if (storedData != null && !storedData.isEmpty()) {
                        referrerData = storedData;
                    } else {
                        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Error8 = Stored Referrer Data is NULL/Empty in Preference.", 2);
                    }
                } else {
                    NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Error9 = No Referrer Data available in Preference.", 2);
                }

            } catch (Exception e10) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error10 = " + e10, 0);
            }
        } else {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error11 = Context found NULL.", 0);
        }
        return referrerData;
    }


    /**
     * Parses the string from fetchReferrerFromPref. Null, empty or malformed input, or a missing
     * key, all give 0; for {"nv_app_install_time":180} it returns 180.
     */
    public long getAppInstallTime(String installReferrerDetail) {
        long appInstallTime = 0;
        try {
            if (installReferrerDetail != null && !installReferrerDetail.isEmpty()) {
                JSONObject refObj = new JSONObject(installReferrerDetail);
                if (refObj.has("nv_app_install_time")) {
                    appInstallTime = refObj.getLong("nv_app_install_time");
                }
            }

        } catch (Exception e15) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error15 = " + e15, 0);
        }
        return appInstallTime;
    }

    /**
     * Same contract as getAppInstallTime, read from nv_ref_click_time; 0 means nothing usable was
     * found.
     */
    public long getReferralLinkClickTime(String installReferrerDetail) {
        long referrerLinkClickTime = 0;
        try {
            if (installReferrerDetail != null && !installReferrerDetail.isEmpty()) {
                JSONObject refObj = new JSONObject(installReferrerDetail);
                if (refObj.has("nv_ref_click_time")) {
                    referrerLinkClickTime = refObj.getLong("nv_ref_click_time");
                }
            }
        } catch (Exception e16) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error16 = " + e16, 0);
        }
        return referrerLinkClickTime;
    }

    /**
     * Defaults to true when "isFirstLaunch" has never been written, so a fresh install reports
     * true.
     */
    public boolean isReferrerApiNotTriggeredBefore() {
        NVPreferenceManager mPref = new NVPreferenceManager(context);
        return mPref.readP().getBoolean("isFirstLaunch",true);

    }

}
