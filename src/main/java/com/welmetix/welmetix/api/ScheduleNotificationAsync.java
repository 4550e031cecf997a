/*
 * Sends one scheduled-notification request for this device to the push server on a background
 * thread. The constructor stores the notification fields. startAsync runs the inner HitApi task on
 * the thread pool executor. HitApi's onPreExecute runs on the thread that calls startAsync; it
 * picks the API path and reads cookie data into outer fields. doInBackground then waits for a
 * stored registration ID, builds a GET URL from preferences and the stored fields, sends it
 * through HttpConnector and logs the parsed JSON reply. Nothing is returned to the caller, so
 * every outcome shows up only in the log.
 */
package com.welmetix.welmetix.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import com.welmetix.welmetix.internal.HttpConnector;
import com.welmetix.welmetix.internal.NVCookiesManager;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.utilities.NVKeys;
import com.welmetix.welmetix.utilities.NVUtils;

import java.io.IOException;
import java.net.URL;

import org.json.JSONObject;

/**
 * Holds the fields for one request. apiPath and cookiesFromPref are written by HitApi.onPreExecute
 * and read later by doInBackground on a worker thread, so they are state shared between the two
 * phases of a request.
 */
public class ScheduleNotificationAsync implements NVKeys{
    Context context;
    SharedPreferences prefs;
    /**
     * nid, time and tag are required for the request to be sent at all; title, message, url and
     * icon become query parameters only when non-null.
     */
    String title,message,tag,time,icon,nid;
    String url;
    /**
     * Default endpoint path, replaced in onPreExecute for packages with the demo prefixes.
     */
    private String apiPath = "mobile/api/schedule";
    private final String TAG = "NV-SNA";
    private String cookiesFromPref;


    public ScheduleNotificationAsync(Context context, SharedPreferences pref, String title, String message, String tag, String url, String time, String icon, String nid) {
        this.context = context;
        this.prefs = pref;
        this.title = title;
        this.message = message;
        this.tag = tag;
        this.time = time;
        this.icon = icon;
        this.url = url;
        this.nid  = nid;
    }


    @SuppressLint("ObsoleteSdkInt")
    public void startAsync(){
        // A new task is built on each call because an AsyncTask instance can be executed only
        // once. The thread pool executor lets it run alongside other tasks instead of queuing on
        // the serial default.
        ScheduleNotificationAsync.HitApi apiRequest = new ScheduleNotificationAsync.HitApi();
        apiRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    public class HitApi extends AsyncTask<Void, Void, Void>{


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            String pkgName=context.getPackageName();

            // The replacement path is written to the outer field, so it also stays in effect for
            // any later startAsync call on the same instance.
            if (pkgName.startsWith("com.tnpnv_")||pkgName.startsWith("com.tagnpin")){
                apiPath = "mobile/api/demoAppPush";
            }

            // If reading cookies fails, the error is logged and cookiesFromPref stays null, so the
            // cookieData parameter is simply left out.
            try {
                NVCookiesManager cookiesManger = new NVCookiesManager(context);
                cookiesFromPref = cookiesManger.getCookiesData();
            }catch (Exception e){
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error4 = " +e, 0);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // A bid of 0 or a null bid_e means the brand is not configured, and the request is
            // skipped below.
            int bid = prefs.getInt("bid",0);
            String bidE = prefs.getString("bid_e",null);
            String mRegistrationId = prefs.getString("GCM_Registration_ID", null);
            String mode = prefs.getString("mode","");
            String package_name = new NVUtils(context).getAppPackageName();

            // Pause between polls, in milliseconds. It is applied after each missed read, so ten
            // misses cost about 10 seconds in total.
            int  serviceWaitingTimer = 1000;
            // Wait up to 10 seconds for the registration id to become available
            for (int totalAttempts = 0; totalAttempts < 10; totalAttempts++) {

                // This re-read replaces the value fetched above on the first pass, so an ID stored
                // while this task waits is still picked up.
                mRegistrationId = prefs.getString("GCM_Registration_ID", null);
                if (mRegistrationId != null) {
                    break;
                }

                try {
                    Thread.sleep(serviceWaitingTimer);
                } catch (InterruptedException e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = ", 0);
                }
            }

            // All required values must be present. Otherwise the task ends silently, without a
            // request or a log entry.
            if (bid!=0 && bidE!=null && nid!=null && time!=null && mRegistrationId != null && tag!=null){
                try {


                    // Uri.Builder percent-encodes each query value, so spaces or symbols in title,
                    // message or tag arrive encoded rather than breaking the URL.
                    Uri.Builder uriBuilder = new Uri.Builder()
                            .scheme("https")
                            .authority("push.welmetix.com")
                            .path(apiPath)
                            .appendQueryParameter("bid", String.valueOf(bid))
                            .appendQueryParameter("bid_e", bidE)
                            .appendQueryParameter("device","1")
                            .appendQueryParameter("subscriptionID", mRegistrationId)
                            .appendQueryParameter("notificationID",nid)
                            .appendQueryParameter("tag", tag)
                            .appendQueryParameter("time",time)
                            .appendQueryParameter("mode",mode)
                            .appendQueryParameter("sdk_version","5.3.7");

                    // Optional fields are omitted only when null; an empty string is still sent as
                    // an empty parameter.
                    if(title!=null){
                        uriBuilder.appendQueryParameter("title",title);
                    }

                    if(message!=null){
                        uriBuilder.appendQueryParameter("message",message);
                    }

                    if(url!=null){
                        uriBuilder.appendQueryParameter("url",url);
                    }

                    if(icon!=null){
                        uriBuilder.appendQueryParameter("icon",icon);
                    }

                    if (cookiesFromPref != null && !cookiesFromPref.isEmpty()){
                        uriBuilder.appendQueryParameter("cookieData",cookiesFromPref);
                    }
                    if (package_name != null && !package_name.isEmpty()){
                        uriBuilder.appendQueryParameter("mobile_app_id",package_name);
                    }


                    URL url = new URL(uriBuilder.build().toString());
                    HttpConnector conn = new HttpConnector(context, url, 10000, 15000);
                    String response = conn.connect();

                    // A reply that is not a JSON object makes this throw, which the generic catch
                    // logs as Error3.
                    JSONObject jObject = new JSONObject(response);

                    if (jObject.length()>0) {

                        String add_on_message = "Response = ";

                        // Detail is appended only when Authentication is exactly "success". For
                        // example, {"Authentication":"success","message":"ok"} logs "Response =
                        // Authentication : success" followed by a line "Message : ok".
                        if (jObject.has("Authentication")) {
                            String authString = jObject.getString("Authentication");
                            add_on_message = "Response = Authentication : "+authString;
                            if(authString!=null && authString.equals("success")){

                                if (jObject.has("message")){
                                    add_on_message+= "\nMessage : " + jObject.getString("message");
                                }

                                if (jObject.has("responseType")){
                                    add_on_message+= "\nResponseType : " + jObject.getString("responseType");
                                }

                                if (jObject.has("status_code")){
                                    add_on_message+= "\nStatus : " + jObject.getString("status_code");
                                }

                            }

                            else {
                                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Authentication Value Error ---> " + authString,
                                        2);
                            }

                        } else {
                            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Authentication Key Error.",
                                    2);
                        }
                        // This verbose line is written in every non-empty-reply case, including
                        // after the error logs above.
                        NVLogger.nv_log(NVLogger.LogLevel.VERBOSE, TAG, add_on_message, 0);
                    }else{

                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Response not found.", 0);
                    }
                } catch (IOException e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " +e, 0);

                }catch (Exception e){
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error3 = " +e, 0);

                }
            }
            return null;
        }

    }


}
