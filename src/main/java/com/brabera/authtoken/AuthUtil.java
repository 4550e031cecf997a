package com.brabera.authtoken;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.listener.GetSessionToken;
import com.brabera.util.log.PCLog;

/**
 * Builds the JSON body for an auth-token request from device and build details.
 */
public class AuthUtil {

    public static String TAG = "AuthToken";


    public static void getAuthToken(GetSessionToken getSessionToken, Context context) {
    }

    /**
     * Any exception during population is printed and swallowed, so the JSON may be returned with
     * only the fields set before the failure.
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
            // Height and width are sent as the strings "5" and "6", not as measured screen values.
            authTokenRequestModel.setHeight(Integer.toString(5));
            authTokenRequestModel.setWidth(Integer.toString(6));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PCLog.w(TAG, mCleverTapToken);
        return new Gson().toJson(authTokenRequestModel);
    }
}
