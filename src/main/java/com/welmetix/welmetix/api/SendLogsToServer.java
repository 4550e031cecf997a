/*
 * Reports a JSON bundle of device log data to the push server as a single GET request and logs
 * whether the server accepted it. onPreExecute adds the app version and the SDK version to the
 * caller's JSONObject in place. doInBackground sends the whole object as the error query parameter
 * and parses the reply into a JSONObject. onPostExecute logs success when the reply's response
 * field equals "success". Callers start it with an AsyncTask execute method, and failures produce
 * only log entries.
 */
package com.welmetix.welmetix.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.utilities.NVKeys;
import com.welmetix.welmetix.utilities.NVUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class SendLogsToServer extends AsyncTask<Void, Void, JSONObject> implements NVKeys {

    @SuppressLint("StaticFieldLeak")
    Context context;


    JSONObject logsJson;
    private final String TAG = "NV-SLTS";

    public SendLogsToServer(Context context, JSONObject logsJson){

        this.context = context;
        this.logsJson = logsJson;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Stays 0 if the version lookup fails, and a value of 0 means app_version is not added.
        int app_version = 0;
        try{
            NVUtils notifyUtils = new NVUtils(context);
            app_version = notifyUtils.getAppVersion();
        }catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.INFO, TAG, "Error4 = " +e, 0);
        }

        try {
            // Only a non-empty object is enriched. A null logsJson passes here unchanged;
            // doInBackground then throws on toString, logs Error1 and returns null.
            if (logsJson != null && logsJson.length()>0){
                if(app_version>0) {
                    logsJson.put("app_version", app_version);
                }
                logsJson.put("sdk_version","5.3.7");

            }

        }catch (Exception e){
            NVLogger.nv_log(context, NVLogger.LogLevel.INFO, TAG, "Error3 = " +e, 0);
        }


    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        JSONObject response = null;

        try {


            // The entire JSON text travels in the URL query, percent-encoded by the builder.
            Uri.Builder builder = new Uri.Builder()
                    .scheme("https")
                    .authority("push.welmetix.com")
                    .path("brand/device_logs/show_log")
                    .appendQueryParameter("error",logsJson.toString());


            URL url = new URL(builder.build().toString());

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setReadTimeout(10000);
            con.setConnectTimeout(15000);
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.connect();

            // Get the data from response
            InputStream inputStream = con.getInputStream();
            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;

            // Read the data
            while ((line = reader.readLine()) != null)
                sb.append(line);

            reader.close();
            isr.close();

            response = new JSONObject(sb.toString());

        }catch (Exception e){

            // Any failure returns null, including HttpURLConnection.getInputStream throwing
            // IOException for an error status and a body that is not JSON.
            NVLogger.nv_log(context,NVLogger.LogLevel.ERROR, TAG, "Error1 = " +e, 2);

        }

        return response;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        // A null result means doInBackground already logged its failure, so nothing more is
        // reported.
        if (jsonObject != null){
            try {
                if (jsonObject.has("response")) {
                    String response = jsonObject.getString("response");
                    if(response != null && !response.isEmpty() && response.equals("success")){
                        NVLogger.nv_log(context,NVLogger.LogLevel.INFO, TAG, "Error successfully logged to server.",2);
                    }
                }
            } catch (Exception e){
                NVLogger.nv_log(context,NVLogger.LogLevel.INFO, TAG, "Error2 = " +e, 2);
            }
        }
    }
}
