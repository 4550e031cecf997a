/*
 * Registers this device's push token with the server, or updates its subscription state, in one
 * background GET request. doInBackground gathers cookie data, app and device details, the timezone
 * offset, and brand identifiers from the manifest and preferences, then sends them to the
 * subscribe endpoint through HttpConnector. When the reply's Authentication field is "success",
 * the token is saved under GCM_Registration_ID, the same key name ScheduleNotificationAsync polls.
 * If WelmeTixApiCore's flag allows it, a Push_Registered event is then passed to that class's
 * listener. Each gathering step has its own catch, so a failed step leaves its field at the
 * default and the request still goes out.
 */
package com.welmetix.welmetix.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.internal.HttpConnector;
import com.welmetix.welmetix.internal.NVCookiesManager;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVManifestWorker;
import com.welmetix.welmetix.internal.NVPreferenceManager;
import com.welmetix.welmetix.utilities.NVKeys;
import com.welmetix.welmetix.utilities.NVUtils;

import java.io.IOException;
import java.net.URL;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class SendSenderId extends AsyncTask<Void, Void, Void> implements NVKeys {

    Context context;
    String regID,pushSubscribeCategory;
    final String TAG = "NV-SSI";
    int status;



    private String packageName,activityName;
    private JSONObject deviceInfoJson;
    int offset,appVersion;
    double osVersion;
    NVPreferenceManager prefsMgr;
    NVManifestWorker manifestWorker;
    boolean isSendUnsubscribeStatus = false;


    /**
     * Plain registration: no unsubscribe or category parameters are sent.
     */
    public SendSenderId(Context context, String regID1){
        this.context = context;
        this.regID = regID1;
    }

    /**
     * Status-update form. It sets isSendUnsubscribeStatus so that unsubscribe=status and a
     * category are added to the request.
     */
    public SendSenderId(Context context, String regID1, String pushSubscribeCat, int status){
        this.context = context;
        this.regID = regID1;
        this.pushSubscribeCategory = pushSubscribeCat;
        this.isSendUnsubscribeStatus = true;
        this.status = status;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        String cookiesFromPref = null;

        try {
            NVCookiesManager cookiesManger = new NVCookiesManager(context);
            cookiesFromPref = cookiesManger.getCookiesData();
        }catch (Exception e){

            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error5 = " +e, 0);
        }

        try {
            NVUtils notifyUtils = new NVUtils(context);
            packageName 	= notifyUtils.getAppPackageName();
            // screen_name comes from a constant key value, not from the activity that is actually
            // running.
            activityName 	= NVKeys.PAGE_NAME_VALUE;
            appVersion 		= notifyUtils.getAppVersion();
            osVersion 		= notifyUtils.getOSVersion();
            deviceInfoJson  = notifyUtils.getUserDeviceInfo();
        }catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " +e, 0);
        }


        try{
            // The UTC raw offset is 0, so this is the local raw offset negated and converted to
            // minutes. For example, a UTC+5:30 zone (19,800,000 ms) gives -330. Raw offsets ignore
            // daylight saving.
            offset = (TimeZone.getTimeZone("UTC").getRawOffset()
                    - TimeZone.getDefault().getRawOffset()) / (60 * 1000);
        }catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error7 = " +e, 0);
        }


        boolean isTriggerPushSubscribeCallback = false;

        try {

            manifestWorker = new NVManifestWorker(context);
            // bid and bid_e are read from the manifest here, unlike ScheduleNotificationAsync,
            // which reads them from preferences.
            int bid = manifestWorker.getNvBid();
            String bid_e = manifestWorker.getNvBidE();
            prefsMgr = new NVPreferenceManager(context);
            String userId = prefsMgr.readP().getString("userID","");
            String anal_clickId = prefsMgr.readP().getString("nv_anal_id","");
            String mode = prefsMgr.readP().getString("mode","");

            // If bid is 0, or bid_e or regID is null, only a warning is logged and no request is
            // made.
            if (bid!=0 && bid_e!=null && regID!=null){

                // Missing preference values are sent as empty strings, so device_id, userID,
                // clickID and mode are always present in the query.
                Uri.Builder uriBuilder = new Uri.Builder()
                        .scheme("https")
                        .authority("push.welmetix.com")
                        .path("mobile/api/android_subscribe")
                        .appendQueryParameter("bid", String.valueOf(bid))
                        .appendQueryParameter("bid_e", bid_e)
                        .appendQueryParameter("device_id", prefsMgr.readP().getString("ANDROID_ID", ""))
                        .appendQueryParameter("userID", userId)
                        .appendQueryParameter("gmOffset", String.valueOf(offset))
                        .appendQueryParameter("subscriptionId", regID)
                        .appendQueryParameter("clickID",anal_clickId)
                        .appendQueryParameter("mode",mode)
                        .appendQueryParameter("sdk_version","5.3.7")
                        .appendQueryParameter("app_version", String.valueOf(appVersion))
                        .appendQueryParameter("os_version", String.valueOf(osVersion))
                        .appendQueryParameter("device", "1");

                if (isSendUnsubscribeStatus){
                    uriBuilder.appendQueryParameter("unsubscribe", String.valueOf(status));
                    // A null category is sent as an empty string, so the category key always
                    // accompanies unsubscribe.
                    if(pushSubscribeCategory != null) {
                        uriBuilder.appendQueryParameter("category", pushSubscribeCategory);
                    }else {
                        uriBuilder.appendQueryParameter("category", "");
                    }
                }

                // Appending CookieData if its not null
                if (cookiesFromPref != null && !cookiesFromPref.isEmpty()){
                    uriBuilder.appendQueryParameter("cookieData",cookiesFromPref);
                }
                if (activityName != null && !activityName.isEmpty()){
                    uriBuilder.appendQueryParameter("screen_name",activityName);
                }
                if (deviceInfoJson != null && deviceInfoJson.length()>0){
                    uriBuilder.appendQueryParameter("device_info",deviceInfoJson.toString());
                }
                if (packageName != null && !packageName.isEmpty()){
                    uriBuilder.appendQueryParameter("mobile_app_id",packageName);
                }


                URL url = new URL(uriBuilder.build().toString());
                HttpConnector conn = new HttpConnector(context, url, 10000, 15000);
                String response = conn.connect();

                // A reply that is not valid JSON throws here, outside the inner try, and is caught
                // by the outer handler as Error4.
                JSONObject jObject = new JSONObject(response);

                try {
                    if (jObject.length()>0) {

                        if (jObject.has("Authentication")) {

                            String authString = jObject.getString("Authentication");

                            // Only an exact "success" stores the token. Any other value leaves the
                            // saved ID unchanged, so SendRegIDAsync will treat the token as new
                            // next time.
                            if (!authString.isEmpty() && authString.equals("success")) {

                                prefsMgr.writeP("GCM_Registration_ID",regID);
                                // The static flag is copied only on success, so the callback below
                                // fires only after a confirmed registration and when that flag is
                                // true.
                                isTriggerPushSubscribeCallback = WelmeTixApiCore.isTriggerPushSubscribeCallback;
                            }
                        }
                    }
                } catch (JSONException e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " +e, 0);
                }

            }else {
                NVLogger.nv_log(NVLogger.LogLevel.WARN, TAG, "SendRegID :: incorrect parameter", 1);
            }

        } catch (IOException e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error3 = " +e, 0);

        } catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error4 = " +e, 0);

        }

        try {
            // The listener is invoked on this task's worker thread, not the main thread. Any
            // exception it throws is logged as Error1.
            if (isTriggerPushSubscribeCallback && WelmeTixApiCore.onEventTrackListener != null){
                JSONObject individualEvent = new JSONObject();
                individualEvent.put("status", "success");
                individualEvent.put("eventName", "Push_Registered");

                JSONObject attributeJson = new JSONObject();
                attributeJson.put("subscriptionId",regID);

                individualEvent.put("attributes", attributeJson);

                WelmeTixApiCore.onEventTrackListener.onResponse(individualEvent);
            }
        } catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " +e, 0);
        }

        return null;
    }

}
