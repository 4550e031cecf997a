/*
 * The class turns the notification list into a JSONArray for the callback. mainCLass reads the
 * launch intent and calls initializeInstances. That method loads ids from the "WelmeTix"
 * preferences and chooses a path from the hitNotificationsApi flag. On the first run it starts
 * NotificationCenterApiAsync and keeps the listener in the static getCenterDataInterface. On later
 * runs it reads WelmeTixApiCore.detailsArrayList directly. A non-empty list goes through
 * callbackNotificationList, and an empty one yields a single "No Notification" entry; mainCLass
 * then resets the stored push list and records the reset time.
 */
package com.welmetix.welmetix.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.api.NotificationCenterApiAsync;
import com.welmetix.welmetix.inapp.StoredListDetails;
import com.welmetix.welmetix.interfaces.NotificationCenterInterface;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.ObjectSerializer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the notification-center result as a JSONArray and passes it to
 * WelmeTixApiCore.getNotificationDataCallback. The data comes either from a fresh request or
 * from the cached WelmeTixApiCore.detailsArrayList.
 */
public class NotificationListClass {

    /**
     * These are loaded in initializeInstances and passed unchanged to NotificationCenterApiAsync.
     * A missing key gives 0 for bid, null for bid_e and "" for the other three.
     */
    private int bid;
    private String bid_e, subscriptionID,android_id, userID;
    private Context context;
    private Intent intent;
    /**
     * Set in mainCLass from the intent's "dismiss" extra, or 0 when the extra is absent.
     */
    public int dismiss = 0;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private ArrayList<StoredListDetails> detailsArrayList = new ArrayList<>();
    private final String TAG = "NV-NLC";
    /**
     * Being static, it holds one listener for all instances, and each getAPiCallbackToShowView
     * call replaces the previous one.
     */
    public static NotificationCenterInterface getCenterDataInterface;
    /**
     * Used only for the "No Notification" reply. The field is never cleared, so each empty-result
     * branch run on the same instance appends one more entry.
     */
    private JSONArray callbackJSONArray = new JSONArray();
    private WelmeTixApiCore welmeTixApi;

    public NotificationListClass() {
    }

    /**
     * This is the only constructor that sets context and intent, and mainCLass needs both.
     */
    public NotificationListClass(Context appContext, Intent gcmIntent) {
        this.context = appContext;
        this.intent = gcmIntent;
    }

    /**
     * With the no-argument constructor intent is null, so getIntExtra throws inside the try. The
     * error is logged, and neither initializeInstances nor the preference reset runs.
     */
    public void mainCLass() {
        welmeTixApi = WelmeTixApiCore.getInstance(context);
        try {
            dismiss = intent.getIntExtra("dismiss", 0);
            initializeInstances();
            addListToPreference(detailsArrayList);
        }
        catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error1 = " + e,0);
        }
    }

    /**
     * Stores the serialization of a newly created list under "PushNotificationLists" and the
     * current time under "nv_ReadPushResetTime". Locale.ENGLISH keeps the yyyy-MM-dd HH:mm:ss
     * digits ASCII whatever the device locale. If serialize throws, neither key is put, but apply
     * still runs.
     */
    @SuppressLint("SimpleDateFormat")
    private void addListToPreference(ArrayList<StoredListDetails> detailsArrayList) {
        String listString;
        ArrayList<StoredListDetails> tempDetailsArrayList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        listString = simpleDateFormat.format(calendar.getTime());
        SharedPreferences prefs = context.getSharedPreferences("WelmeTix", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putString("PushNotificationLists", ObjectSerializer.serialize(tempDetailsArrayList));
            editor.putString("nv_ReadPushResetTime", listString);
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error2 = " + e,0);
        }
        editor.apply();
    }

    /**
     * The flag defaults to true, so the first call on a device takes the request path. The flag is
     * set to false right after the request is started, not when a reply arrives. From then on,
     * calls read the cached list whatever that request returned.
     */
    private void initializeInstances() {
        prefs = context.getSharedPreferences("WelmeTix", Context.MODE_PRIVATE);
        editor = prefs.edit();
        bid = prefs.getInt("bid", 0);
        bid_e = prefs.getString("bid_e", null);
        subscriptionID = prefs.getString("GCM_Registration_ID", "");
        android_id = prefs.getString("ANDROID_ID", "");
        userID = prefs.getString("userID", "");
        boolean hitNotificationsApi = prefs.getBoolean("hitNotificationsApi", true);
        if(hitNotificationsApi) {
            hitApi();
            editor.putBoolean("hitNotificationsApi", false);
            editor.apply();
        }
        else {
            // A cache that is null or has no items gets the same ["No Notification"] reply.
            ArrayList<NotificationsListDetails> nDetailsArraylist = WelmeTixApiCore.detailsArrayList;
            if (nDetailsArraylist != null && !nDetailsArraylist.isEmpty())
                callbackNotificationList();
            else {
                callbackJSONArray.put("No Notification");
                WelmeTixApiCore.getNotificationDataCallback(callbackJSONArray);
            }
        }
    }

    /**
     * The listener is not handed to the request. It can only be reached through
     * getCenterDataInterface, which is set before the request starts.
     */
    private void hitApi() {
        getAPiCallbackToShowView(new NotificationCenterInterface() {

            @Override
            public void showNotifications(ArrayList<NotificationsListDetails> nDetails) {
                // Only whether nDetails is empty is checked; the items themselves are read again
                // from WelmeTixApiCore.detailsArrayList.
                if (nDetails != null && !nDetails.isEmpty())
                    callbackNotificationList();
                else {
                    callbackJSONArray.put("No Notification");
                    WelmeTixApiCore.getNotificationDataCallback(callbackJSONArray);
                }
            }
        });
    }

    private void getAPiCallbackToShowView(NotificationCenterInterface notificationCenterInterface) {
        getCenterDataInterface = notificationCenterInterface;
        // The request is built with WelmeTixApiCore.getContext(), not this instance's context.
        new NotificationCenterApiAsync(WelmeTixApiCore.getContext(), bid, bid_e, subscriptionID, android_id,userID).startAsync();
    }

    /**
     * Builds one JSON object per cached item and always sends the array, even when it is empty or
     * partly built. For example, cached types "1", "11" and "6" produce two objects.
     */
    private void callbackNotificationList() {

        JSONArray notificationsDataArray = new JSONArray();
        try {

            for (int dArrayIndex = 0; dArrayIndex < WelmeTixApiCore.detailsArrayList.size(); dArrayIndex++) {
                // A null type throws at equals. The outer catch takes over, so the loop stops
                // there and only the items built before it are sent.
                String notificationType = WelmeTixApiCore.detailsArrayList.get(dArrayIndex).type;

                // type "11" is left out of the list
                if(!notificationType.equals("11")) {
                    //Prepare parameter Object, grouped by "ap" (or "default")
                    JSONObject paramObject = null;
                    // If actionParams is null or an entry is not an object, the exception is
                    // logged. The item keeps the groups added so far, so "parameters" can be {}.
                    try {
                        paramObject = new JSONObject();
                        JSONArray actionParams = WelmeTixApiCore.detailsArrayList.get(dArrayIndex).actionParams;

                        // For each group, the second scan runs only the first time the group is
                        // seen, and later entries of that group are skipped by the has check.
                        // Example:
                        // [{"ap":"a","k":"x","v":"1"},{"k":"y","v":"2"},{"ap":"a","k":"z","v":""}]
                        // gives {"a":{"x":"1"},"default":{"y":"2"}}, with z dropped because its
                        // value is empty.
                        for (int paramIndex = 0; paramIndex < actionParams.length(); paramIndex++) {
                            JSONObject keyValue = new JSONObject();
                            JSONObject obj = actionParams.getJSONObject(paramIndex);
                            String group = obj.has("ap") ? obj.getString("ap") : "default";
                            if (!paramObject.has(group)) {
                                for (int groupIndex = 0; groupIndex < actionParams.length(); groupIndex++) {
                                    JSONObject groupParam = actionParams.getJSONObject(groupIndex);
                                    String groupName = groupParam.has("ap") ? groupParam.getString("ap") : "default";
                                    if (group.equals(groupName)) {
                                        String tempKey = groupParam.has("k") ? groupParam.getString("k") : "";
                                        String tempValue = groupParam.has("v") ? groupParam.getString("v") : "";
                                        // A pair with an empty key or value is skipped. A later
                                        // pair with the same key in the same group overwrites the
                                        // earlier one.
                                        if(!tempKey.equals("") && !tempValue.equals("")) {
                                            keyValue.put(tempKey, tempValue);
                                        }
                                    }
                                }
                                paramObject.put(group, keyValue);
                            }
                        }

                    } catch (Exception e) {
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error3 = " + e,0);
                    }

                    //Prepare Detail Object
                    JSONObject obj = new JSONObject();
                    try {
                        // JSONObject.put with a null value removes the key, so null fields are
                        // left out of the object instead of being written as null.
                        obj.put("title", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).title);
                        obj.put("message", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).message);
                        obj.put("summary", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).summary);
                        obj.put("type", notificationType);
                        obj.put("icon", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).icon);
                        obj.put("target", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).target);
                        obj.put("url", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).url);
                        obj.put("btnTitleOne", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).btnTitleOne);
                        obj.put("btnUrlOne", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).btnUrlOne);
                        obj.put("btnTargetOne", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).btnTargetOne);
                        obj.put("btnResourceOne", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).btnResourceOne);
                        obj.put("btnTitleTwo", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).btnTitleTwo);
                        obj.put("btnUrlTwo", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).btnUrlTwo);
                        obj.put("btnTargetTwo", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).btnTargetTwo);
                        obj.put("btnResourceTwo", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).btnResourceTwo);
                        obj.put("time", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).date);
                        obj.put("send_time", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).send_time);
                        obj.put("notificationID", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).nid);
                        obj.put("richImageUrl", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).bigUrl);

                        // paramObject is assigned before anything in the previous try can throw,
                        // so "parameters" is present, possibly as {}.
                        if (paramObject != null)
                            obj.put("parameters", paramObject);

                        obj.put("tag", WelmeTixApiCore.detailsArrayList.get(dArrayIndex).tag);

                        try {
                            ArrayList<String> imagesUrl = null;
                            ArrayList<String> imagesTarget = null;
                            ArrayList<String> imagesTargetValue = null;
                            // Only types "6", "5" and "3" set image lists. Any other type leaves
                            // all three null, and createImagesArray adds nothing. Type "5"
                            // supplies URLs only, so its entries get just "image_url".
                            switch (notificationType) {
                                case "6":
                                    imagesUrl = WelmeTixApiCore.detailsArrayList.get(dArrayIndex).carouselImagesUrl;
                                    imagesTarget = WelmeTixApiCore.detailsArrayList.get(dArrayIndex).crousalTarget;
                                    imagesTargetValue = WelmeTixApiCore.detailsArrayList.get(dArrayIndex).crousalTargetValue;
                                    break;
                                case "5":
                                    imagesUrl = WelmeTixApiCore.detailsArrayList.get(dArrayIndex).gifImagesUrl;
                                    break;
                                case "3":
                                    imagesUrl = WelmeTixApiCore.detailsArrayList.get(dArrayIndex).sliderImagesUrl;
                                    imagesTarget = WelmeTixApiCore.detailsArrayList.get(dArrayIndex).sliderTarget;
                                    imagesTargetValue = WelmeTixApiCore.detailsArrayList.get(dArrayIndex).sliderTargetValue;
                                    break;
                            }
                            // Kept in its own try, so an image failure drops only "crousel" and
                            // the rest of the item is still sent.
                            createImagesArray(obj, imagesTarget, imagesTargetValue, imagesUrl);
                        } catch (Exception e) {
                            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error4 = " + e,0);
                        }
                    } catch (JSONException e) {
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error5 = " + e,0);
                    }

                    // If a put above threw, the item is still appended with the fields set before
                    // the failure.
                    notificationsDataArray.put(obj);
                }
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error6 = " + e,1);
        }
        // Runs after the loop in every case, including when the outer catch was taken.
        WelmeTixApiCore.getNotificationDataCallback(notificationsDataArray);
    }

    /**
     * The target lists are read with the URL index, so any non-null one must be at least as long
     * as the URL list. If it is shorter, get throws before "crousel" is put. For example, 3 URLs
     * with 2 targets fail at index 2, and the item has no "crousel".
     */
    private void createImagesArray(JSONObject mainJSONOBject, ArrayList<String> carouselTarget, ArrayList<String> carouselTargetValue, ArrayList<String> carouselImagesUrl) throws JSONException {
        if(carouselImagesUrl != null) {
            JSONArray imgArray = new JSONArray();
            for (int cIndex = 0; cIndex < carouselImagesUrl.size(); cIndex++) {

                JSONObject objIMG = new JSONObject();
                objIMG.put("image_url", carouselImagesUrl.get(cIndex).toString());
                if (carouselTarget != null)
                    objIMG.put("image_target", carouselTarget.get(cIndex).toString());
                if (carouselTargetValue != null)
                    objIMG.put("image_target_val", carouselTargetValue.get(cIndex).toString());

                imgArray.put(objIMG);
            }
            mainJSONOBject.put("crousel", imgArray);
        }
    }
}
