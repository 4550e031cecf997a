/*
 * Builds a device-description JSON body and posts it to the REFERESH_AUTH_TOKEN endpoint through
 * the shared Volley queue. On a successful reply it stores data.token under the AUTH_TOKEN
 * preference. getAuthToken returns as soon as the request is queued, and the result reaches the
 * caller later through GetSessionToken.onSessionTokenUpdate. That callback is called once per
 * response or error, with true only when a token was saved.
 */
package com.brabera.authtoken;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.listener.GetSessionToken;
import com.brabera.networks.PCNetwork;
import com.brabera.networks.PCNetworkRequest;
import com.brabera.networks.utilites.Header;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.log.PCLog;

/**
 * Fetches a new auth token, with a JSON body built from device and build details.
 */
public class AuthUtil {

    public static String TAG = "AuthToken";


    /**
     * Asks the back end for a new auth token (sent by the JSON requests as Authorization) and tells
     * the caller whether it got one, so the caller can retry its request.
     */
    public static void getAuthToken(final GetSessionToken getSessionToken, Context context) {
        // The stored GCM_TOKEN preference becomes the notify id in the request body.
        String body = getAuthTokenRequest(PCApplication.getPreference().getString(PCConstants.SharedPreference.GCM_TOKEN), context);
        PCNetworkRequest<JsonObject> request = new PCNetworkRequest<>(Request.Method.POST, PCApi.REFERESH_AUTH_TOKEN, body,
                JsonObject.class, Header.getHeaders(context), new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                boolean isUpdated = false;
                try {
                    // Both checks must pass: status equals Success ignoring case, and code equals
                    // SUCCESS_CODE. A missing status, code, data or token field throws and is
                    // caught below, which leaves isUpdated false.
                    if (response.get("status").getAsString().equalsIgnoreCase("Success") && response.get("code").getAsInt() == PCConstants.SUCCESS_CODE) {
                        PCApplication.getPreference().putString(PCConstants.SharedPreference.AUTH_TOKEN,
                                response.getAsJsonObject("data").get("token").getAsString());
                        // Set only after the token has been written, so true means the preference
                        // holds the new value.
                        isUpdated = true;
                    }
                } catch (Exception e) {
                    PCLog.w(TAG, String.valueOf(e.getMessage()));
                }
                // Kept outside the try so the caller hears back exactly once, even when parsing
                // failed.
                getSessionToken.onSessionTokenUpdate(isUpdated);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and HTTP errors report false and leave the saved token unchanged.
                getSessionToken.onSessionTokenUpdate(false);
            }
        }, null);
        PCNetwork.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fills the request model from Settings.Secure and Build and serialises it with Gson; brand
     * and manufacturer both get Build.MANUFACTURER. If a step throws, the fields set before it are
     * kept and the partly filled model is still serialised, and fields never set are left out
     * because a default Gson skips nulls.
     */
    public static String getAuthTokenRequest(String mCleverTapToken, Context mContext) {
        AuthTokenRequestModel authTokenRequestModel = new AuthTokenRequestModel();
        try {
            String android_id = Settings.Secure.getString(mContext.getContentResolver(), "android_id");
            String manufacturer = Build.MANUFACTURER;
            authTokenRequestModel.setManufacturer(manufacturer);
            authTokenRequestModel.setModelName(Build.MODEL);
            authTokenRequestModel.setBrandName(manufacturer);
            authTokenRequestModel.setDeviceid(android_id);
            authTokenRequestModel.setNotifyid(mCleverTapToken);
            authTokenRequestModel.setOsVersion(Build.VERSION.RELEASE);
            authTokenRequestModel.setPlatform(mContext.getString(R.string.platform_name));
            authTokenRequestModel.setHeight(Integer.toString(5));
            authTokenRequestModel.setWidth(Integer.toString(6));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PCLog.w(TAG, mCleverTapToken);
        return new Gson().toJson(authTokenRequestModel);
    }
}
