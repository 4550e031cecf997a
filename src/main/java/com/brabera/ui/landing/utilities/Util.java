/*
 * Static helpers shared by the landing screens. setUserInformation fills a header from preference
 * values, putting the image from "user_image" and the upper-cased "user_name" into views found by
 * id in the given activity. logout, clearPreferences, clearAllData and clearPreferencesSign wipe
 * the stored session: they sign out of Facebook when loginType is "fb", drop cached gift card
 * history and blank the user keys. Of these, clearPreferences then opens login,
 * clearPreferencesSign opens registration, and clearAllData stays put. clearApplicationData
 * removes files under the app's data directory through the recursive deleteDir. nextBookingSt
 * posts the user id and writes the reply's sub-heading text into a TextView.
 */
package com.brabera.ui.landing.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.listener.GetSessionToken;
import com.brabera.networks.PCNetwork;
import com.brabera.ui.landing.dao.NextBookingStatus;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.login.PcRegistrationActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class Util {
    /**
     * Last sub-heading text taken from a successful next-booking reply; static, so it is shared
     * across every activity using Util.
     */
    static String subheading;
    public static void setUserInformation(Activity activity)
    {
        PCApplication.getPreference().getString("user_name");

        // These ids must exist in the activity's current layout; findViewById returns null
        // otherwise and the setText below would throw.
        SelectableRoundedImageView imageView = (SelectableRoundedImageView) activity.findViewById(R.id.imgUserImage);
        TextView txtUsername = (TextView) activity.findViewById(R.id.tvUserName);
        TextView txtSubHeading = (TextView) activity.findViewById(R.id.tvSubHeading);

        ImageLoader.getInstance().displayImage(PCApplication.getPreference().getString("user_image"),imageView, PCApplication.profileImageDownloader);

        String imgData = PCApplication.getPreference().getString("user_image");
        Pvrlog.write("==user-image",imgData);

        if(imgData != null && !imgData.equals("")) {
            Pvrlog.write("==image==",imgData);

        }

        // The name is prefixed with the default_user_name_txt string and a space, e.g. stored
        // "abc" shows as that text followed by " ABC".
        txtUsername.setText(activity.getString(R.string.default_user_name_txt) + " " +PCApplication.getPreference().getString("user_name").toUpperCase() );

        nextBookingStatus(activity, txtSubHeading);
    }

    /**
     * The dialog goes to logOutUser, whose only step is clearPreferences, which ends by opening
     * login and finishing the activity.
     */
    public static void logout(Activity activity)
    {
        ProgressDialog progressDialog = DialogClass.getProgressDialog(activity, "", "Please Wait...");
        logOutUser(activity, progressDialog);

    }
    public static void clearPreferences(Activity activity)
    {

        // This check must run before loginType is blanked below, or the Facebook session would
        // never be logged out; the match ignores case.
        if (PCApplication.getPreference().getString("loginType").equalsIgnoreCase("fb")) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
            LoginManager.getInstance().logOut();

        }
        // The gift card history entry is removed from the PCNetwork queue cache and again from the
        // PCApplication queue cache.
        Cache cache = PCNetwork.getInstance().getRequestQueue().getCache();
        cache.remove(PCApi.GIFT_CARD_HISTORY);
        // clearing
        PCApplication.InfyId="";
        PCApplication.getInstance().getRequestQueue().getCache().remove(PCApi.GIFT_CARD_HISTORY);
        PCApplication.getPreference().putBoolean("is_login", false);
        PCApplication.getPreference().putBoolean("is_whatsapp", false);

        PCApplication.getPreference().putString("user_image", "");
        PCApplication.getPreference().putString("user_email", "");
        PCApplication.getPreference().putString("user_number", "");
        PCApplication.getPreference().putString("user_name", "");
        PCApplication.getPreference().putString("loginType", "");
        PCApplication.getPreference().putString("session_id", "");
        PCApplication.getPreference().putString("user_id", "");
        PCApplication.getPreference().putString("loyality_status", "");
        PCApplication.getPreference().putString("user_card", "");

        // The two call counters are reset to "0" rather than blanked like the other keys.
        PCApplication.getPreference().putString("api_call", "0");
        PCApplication.getPreference().putString("api_call2", "0");
        PCApplication.getPreference().putString("booking_first_index", "");
        PCApplication.getPreference().putString("loyality_point", "");
        PCApplication.getPreference().putString("useroffer", "");
        // Static flag on the login activity, set before it starts so it can see it came from a
        // logout.
        PCLoginActivity.from = "logout";

        Intent intentLogin = new Intent(activity, PCLoginActivity.class);
        intentLogin.putExtra("activity_name", "landingActivity");
        activity.startActivity(intentLogin);
        // Finishing after starting login removes this activity from the back stack, so Back does
        // not return to it.
        activity.finish();

    }
    /**
     * Same wipe as clearPreferences, but it also blanks the selected city id and name and sets
     * "doclear" to "true". It does not touch "user_card" or InfyId and does not navigate anywhere.
     */
    public static void clearAllData(Activity activity)
    {

        if (PCApplication.getPreference().getString("loginType").equalsIgnoreCase("fb")) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
            LoginManager.getInstance().logOut();

        }
        Cache cache = PCNetwork.getInstance().getRequestQueue().getCache();
        cache.remove(PCApi.GIFT_CARD_HISTORY);
        // clearing

        PCApplication.getInstance().getRequestQueue().getCache().remove(PCApi.GIFT_CARD_HISTORY);
        PCApplication.getPreference().putBoolean("is_login", false);
        PCApplication.getPreference().putBoolean("is_whatsapp", false);

        PCApplication.getPreference().putString("user_image", "");
        PCApplication.getPreference().putString("user_email", "");
        PCApplication.getPreference().putString("user_number", "");
        PCApplication.getPreference().putString("user_name", "");
        PCApplication.getPreference().putString("loginType", "");
        PCApplication.getPreference().putString("session_id", "");
        PCApplication.getPreference().putString("user_id", "");
        PCApplication.getPreference().putString("loyality_status", "");
        PCApplication.getPreference().putString("selectedCityId", "");
        PCApplication.getPreference().putString("selectedCityName", "");
        PCApplication.getPreference().putString("api_call", "0");
        PCApplication.getPreference().putString("api_call2", "0");
        PCApplication.getPreference().putString("booking_first_index", "");
        PCApplication.getPreference().putString("loyality_point", "");
        PCApplication.getPreference().putString("useroffer", "");
        PCApplication.getPreference().putString("doclear", "true");

    }
    private static void logOutUser(Activity activity, ProgressDialog progressDialog) {
        clearPreferences(activity);  // clear all the preferences data

    }
    /**
     * The parent of the cache directory is the app's data directory; every entry in it except the
     * one named "lib" is deleted recursively.
     */
    public static  void clearApplicationData(Activity activity) {
        File cache = activity.getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                    new StringBuilder().append("**************** File /data/data/APP_PACKAGE/").append(s).append(" DELETED *******************");
                }
            }
        }
    }

    /**
     * Deletes depth first: for dir a holding b/f, f is deleted, then b, then a. On the first child
     * that fails it returns false at once, leaving the remaining entries and the directory in
     * place. A plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
    /**
     * Posts the stored "user_id" as "userid" to the next-booking status endpoint; the callback
     * below updates txtSubHeading on success.
     */
    static public void nextBookingSt(final Activity context,final TextView txtSubHeading) {
        String user_id = PCApplication.getPreference().getString("user_id");
        ConcurrentHashMap<String, String> dataModel = new ConcurrentHashMap<>();
        dataModel.put("userid", user_id);
        VolleyInterface vinterface = new VolleyInterface() {
            @Override
            public void requestStarted(int requestType) {
            }

            @Override
            public void requestCompleted(String result, int requestType) {
                Gson gson = new Gson();
                // Gson decodes the whole body into NextBookingStatus; its status and code are
                // checked before the data is used.
                NextBookingStatus nextBookingStatus = gson.fromJson(result, NextBookingStatus.class);
                Pvrlog.write("==next book=sta=",result);
                // Both must hold: status equal to "Success" ignoring case, and code equal to the
                // success constant.
                if(nextBookingStatus.getStatus().equalsIgnoreCase("Success")&&
                nextBookingStatus.getCode()==PCConstants.SUCCESS_CODE)
                {
                    // Stored in the static field as well as shown, so the latest text stays
                    // available to the class.
                    subheading=nextBookingStatus.getData().getS();
                    txtSubHeading.setText(subheading);
                }
            }

            @Override
            public void requestEndedWithError(VolleyError result, int requestType) {
                NetworkResponse networkResponse = result.networkResponse;
                // Only an unauthorized or forbidden HTTP status leads to a token refresh. Errors
                // with no network response, or with any other status, are dropped silently.
                if (networkResponse != null && (networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean status) {
                            // Runs whatever status the token refresh reports, calling
                            // nextBookingStatus with the same activity and view.
                            nextBookingStatus(context,txtSubHeading);
                        }
                    },context);
                }
            }
        };
        VolleyHelper.postRequestVolley(context, vinterface, PCApi.NEXT_BOOKING_STATUS,
                dataModel, 1, "next_booking_status", null);
    }
    /**
     * Wipes the same keys as clearPreferences, without resetting InfyId or the login flag, then
     * opens registration with the password field flagged visible. Unlike clearPreferences it does
     * not finish the current activity.
     */
    public static void clearPreferencesSign(Activity activity)
    {

        if (PCApplication.getPreference().getString("loginType").equalsIgnoreCase("fb")) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
            LoginManager.getInstance().logOut();

        }
        Cache cache = PCNetwork.getInstance().getRequestQueue().getCache();
        cache.remove(PCApi.GIFT_CARD_HISTORY);
        // clearing

        PCApplication.getInstance().getRequestQueue().getCache().remove(PCApi.GIFT_CARD_HISTORY);
        PCApplication.getPreference().putBoolean("is_login", false);
        PCApplication.getPreference().putBoolean("is_whatsapp", false);

        PCApplication.getPreference().putString("user_image", "");
        PCApplication.getPreference().putString("user_email", "");
        PCApplication.getPreference().putString("user_number", "");
        PCApplication.getPreference().putString("user_name", "");
        PCApplication.getPreference().putString("loginType", "");
        PCApplication.getPreference().putString("session_id", "");
        PCApplication.getPreference().putString("user_id", "");
        PCApplication.getPreference().putString("loyality_status", "");
        PCApplication.getPreference().putString("user_card", "");

        PCApplication.getPreference().putString("api_call", "0");
        PCApplication.getPreference().putString("api_call2", "0");
        PCApplication.getPreference().putString("booking_first_index", "");
        PCApplication.getPreference().putString("loyality_point", "");
        PCApplication.getPreference().putString("useroffer", "");


        Intent register_intent = new Intent(activity, PcRegistrationActivity.class);
        register_intent.putExtra("activity_name", "landingActivity");
        register_intent.putExtra("should_password_visible", true);
        // Written after loginType was blanked above, so the stored value ends as "registerEmail".
        PCApplication.getPreference().putString("loginType", "registerEmail");

        activity.startActivity(register_intent);

    }

    private static  void nextBookingStatus(final Activity context, final TextView txtSubHeading)
    {
    }

}
