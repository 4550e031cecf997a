/*
 * Central SDK entry point that keeps one shared instance and exposes process-wide static state
 * (cached lists, listeners, flags and a strong Context) that other SDK classes read and write
 * directly. getInstance must be called first: it creates the singleton if needed and refreshes
 * both the weak context and the static context2. Every instance method then reads that context.
 * initialize does its one-time setup only while the "FirstCall" preference is true; firstCall sets
 * it back to true. The remaining public methods mostly hand work to helper classes, background
 * tasks or activities, and some first check connectivity or the isHitEventsApi flag.
 */
package com.welmetix.welmetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.welmetix.welmetix.analytics.Fetch_GAID;
import com.welmetix.welmetix.analytics.UTMDetails;
import com.welmetix.welmetix.api.ClickIdCheckAsync;
import com.welmetix.welmetix.api.NVUserTrackAPI;
import com.welmetix.welmetix.api.SDKInitializationAPIAsync;
import com.welmetix.welmetix.api.ScheduleNotificationAsync;
import com.welmetix.welmetix.api.SendSenderId;
import com.welmetix.welmetix.bot.NotifyChatBotActivity;
import com.welmetix.welmetix.center.NVCenterStyleConfig;
import com.welmetix.welmetix.center.NVTabConfig;
import com.welmetix.welmetix.center.NotificationListClass;
import com.welmetix.welmetix.center.NotificationsListActivity;
import com.welmetix.welmetix.center.NotificationsListDetails;
import com.welmetix.welmetix.center.PushCount;
import com.welmetix.welmetix.center.ReadCenterData;
import com.welmetix.welmetix.events.EventTracking;
import com.welmetix.welmetix.events.NVEventResponseHandler;
import com.welmetix.welmetix.events.NVSystemEvents;
import com.welmetix.welmetix.geofence.FetchGeofenceData;
import com.welmetix.welmetix.geofence.NVLocationServices;
import com.welmetix.welmetix.geofence.StopGeoPush;
import com.welmetix.welmetix.inapp.ReadInAppNotification;
import com.welmetix.welmetix.inapp.StoredListDetails;
import com.welmetix.welmetix.inapp.review.NVGoogleReviewAPI;
import com.welmetix.welmetix.interfaces.NotificationCountInterface;
import com.welmetix.welmetix.interfaces.NotificationListDetailsCallback;
import com.welmetix.welmetix.interfaces.OnCenterCountListener;
import com.welmetix.welmetix.interfaces.OnEventTrackListener;
import com.welmetix.welmetix.interfaces.OnNotifyBotClickListener;
import com.welmetix.welmetix.interfaces.OnReviewCompleteListener;
import com.welmetix.welmetix.internal.ConnectivityHandler;
import com.welmetix.welmetix.internal.ListDataManager;
import com.welmetix.welmetix.internal.NVConfig;
import com.welmetix.welmetix.internal.NVCookiesManager;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVPreferenceManager;
import com.welmetix.welmetix.push.AutoStartBgServices;
import com.welmetix.welmetix.push.NVNotificationChannels;
import com.welmetix.welmetix.push.NVPushWorkManager;
import com.welmetix.welmetix.utilities.NVUtils;
import com.welmetix.welmetix.utilities.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point behind WelmeTixApi, kept as a single shared instance. The public static fields
 * are process-wide state that the rest of the SDK reads and writes directly, so every caller sees
 * the same lists, listeners and flags.
 */
public class WelmeTixApiCore extends WelmeTixApi
{
    /**
     * Log tag passed to every NVLogger call in this class.
     */
    private final String     TAG      = "NV-AC";
    /**
     * Lazily created singleton; getInstance never replaces it once set, only its context.
     */
    private static WelmeTixApiCore instance = null;


    /**
     * Shared handler on the main looper; stopNotification removes every pending callback and
     * message posted to it, not just this class's.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak reference replaced on every getInstance call, so instance methods always use the
     * context from the most recent getInstance call.
     */
    private              WeakReference<Context>  context;                                            //Locally cached
    @SuppressLint("StaticFieldLeak")
    public static         Context                  context2;                                         //Global Cache.
    /**
     * Views hidden by stopNotification; stays null until initialize passes the credential check on
     * a first call.
     */
    public static         ArrayList<View>          viewsList;                                        //Global Cache
    /**
     * Like the other lists below, created empty only inside initialize after authentication
     * succeeds, so it is null before that.
     */
    public static         JSONArray                nv_inAppSessionList;                              //Global Cache
    public static         JSONArray                nv_surveyCTAClickedList;                          //Global Cache
    /**
     * Listener handed over by getNotificationCount; each call overwrites the previous one.
     */
    public static         NotificationCountInterface countInterface;                                  //Global Cache
    /**
     * Listener handed over by getNotificationCenterCount; each call overwrites the previous one.
     */
    public static         OnCenterCountListener    countInterface2;                                  //Global Cache
    public static         String                   nv_lastNidClickedForEvent = null;                 //Global Cache
    /**
     * Boxed flag read by event and userIdentifier: true sends directly, false queues the request
     * in preferences instead.
     */
    public static         Boolean                  isHitEventsApi = false;                           //Global Cache
    /**
     * Returned as-is by getNvUid, so that method yields null until something assigns this field.
     */
    public static         String                   nv_UUID    = null;       								 //Global Cache
    public static         OnEventTrackListener     onEventTrackListener;                             //Global Cache
    public static         OnReviewCompleteListener onReviewCompleteListener;                         //Global Cache
    public static         OnNotifyBotClickListener onNotifyBotClickListener;                         //Global Cache
    /**
     * Notification-center items loaded from storage in initialize; it is passed to the count and
     * tab-filter helpers and is null if initialize never created it.
     */
    public static         ArrayList<NotificationsListDetails> detailsArrayList;                      //Global Cache
    /**
     * This class only ever sets this true, from showNotifications when dismiss is 1; it never
     * resets it.
     */
    public static 		  boolean				   notificationCanterCloseWhenClick = false; 		 //Global Cache
    /**
     * Private callback kept for getNotificationDataCallback; replaced on each
     * getNotificationDataListener call.
     */
    private static 		  NotificationListDetailsCallback notificationListDetailsCallback;
    /**
     * pushPreferences sets this to false before sending tags; nothing in this class sets it back
     * to true.
     */
    public static         boolean                  isTriggerPushSubscribeCallback = true;            //Global Cache

    /**
     * Lazily creates the singleton, then stores the given context both weakly and in the static
     * context2, so the latest caller's context wins. An Activity passed here is what getActivity
     * later casts back.
     */
    public static WelmeTixApiCore getInstance(Context con)
    {
        if(instance == null)
        {
            instance = new WelmeTixApiCore();
        }

        instance.context = new WeakReference<>(con);
        context2 = con;                                                                            //Stored in Global Cache.
        return instance;
    }

    @Override
    public void firstCall()
    {
        try
        {
             // Marks the next initialize call as a first call, so its full setup runs again.
             new NVPreferenceManager(context.get()).writeP("FirstCall",true);
        }catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = "+e,0);
        }
    }

    @Override
    public void initialize()
    {
        // Runs outside the try block, so an exception here propagates to the caller instead of
        // being logged.
        NVVersionDeclaration.init();

        try
        {
            NVPreferenceManager pref = new NVPreferenceManager(context.get());
            NVUtils nvUtils = new NVUtils(context.get());

            // Runs on every initialize call, even when the first-call branch below is skipped.
            nvUtils.clearStoredEventsFromPref(pref);

            // Defaults to true, so a fresh install with no stored value takes the setup branch
            // once.
            boolean first_call = pref.readP().getBoolean("FirstCall",true);

            NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"First Call NV "+first_call,1);

            if (first_call)
            {
                // Cleared immediately, so later initialize calls skip setup until firstCall sets
                // it again.
                pref.writeP("FirstCall",false);
                pref.writeP("ClickIdCheck",false);

                /**
                 * Builds mode
                 */
                boolean isAppInDebugMode = (context.get().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

                if(isAppInDebugMode)
                {
                    pref.writeP("mode","debug");
                    NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"Mode--> NV debug",0);
                }else
                {
                    pref.writeP("mode","live");
                    NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"Mode--> NV live",1);
                }

                //To check for Cookies Data.
                NVCookiesManager cookiesManager = new NVCookiesManager(context.get());
                cookiesManager.checkForCookiesData();

                /**
                 * Function call to clear perApplaunch-Count data on each App-Launch.
                 */
                clearPerAppLaunchCount();

                /**
                 * Function call to clear ClickID and other data on each App-Launch.
                 */
                nvUtils.clearClickId(pref);
                nvUtils.clearSourceReferrer();
                nvUtils.clearBadgeCount();

                // Everything below runs only when the SDK credentials authenticate; otherwise the
                // shared lists stay null and no launch is counted.
                if(nvUtils.authenticateSdkCredentials())
                {
                    viewsList             = new ArrayList<>();
                    nv_inAppSessionList   = new JSONArray();
                    nv_surveyCTAClickedList = new JSONArray();
                    detailsArrayList      = new ArrayList<>();

                    // Fills the freshly created detailsArrayList with the stored
                    // notification-center items, which the count methods read later.
                    new ReadCenterData(context.get()).getStoredPushList(detailsArrayList);

                    // The launch counter starts at 0 when absent, so the first authenticated
                    // launch stores 1 and the next stores 2.
                    int app_launches = pref.readP().getInt("app_launches", 0);
                    app_launches++;
                    pref.writeP("app_launches", app_launches);

                    // The advertising ID is fetched asynchronously only when none is stored yet.
                    String GAID = pref.readP().getString("G_A_ID", null);
                    if (GAID == null)
                    {
                        fetchGAID();
                    }

                    // The Android ID is fetched only when absent; otherwise the stored value is
                    // just logged.
                    String androidID = pref.readP().getString("ANDROID_ID", null);
                    if (androidID == null)
                    {
                        NVConfig.fetchAndroidID(context.get());
                    }else
                    {
                        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"DeviceID = "+ androidID,1);
                    }

                    // This order moves the install source into place and starts the click-ID,
                    // update and initialization work before the app-launch event is recorded.
                    getSourceFromReceiver();
                    checkForClickId();
                    checkUpdate();
                    startInitializationAPI();

                    NVSystemEvents events = new NVSystemEvents(context.get());
                    events.appLaunchEvent();
                }
            }
        }catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = "+e,0,new JSONObject());
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void getNotificationCount(NotificationCountInterface listener)
    {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"Fetch Unread Count for Push Notification.",1);

        countInterface = listener;              //Stored in Global Cache.
        // Uses the cached detailsArrayList; the unread count is computed by PushCount, not here.
        new PushCount(context.get()).getUnreadCount2(detailsArrayList);
    }

    /**
     * Computes the unread count for the notification center. With a style config whose tab data is
     * found and whose tag filter succeeds, it passes the filtered, all-tags and others lists plus
     * the config intent. Every other path, including a null config, an empty result, a missing or
     * false "isDataFound" flag, a failed filter or any exception, falls back to the unfiltered
     * count with nulls.
     */
    @Override
    public void getNotificationCenterCount(OnCenterCountListener listener, NVCenterStyleConfig nvCenterStyleConfig)
    {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"Fetch Unread Count for Push Notification.",1);

        countInterface2 = listener;                                         //Stored in Global Cache.

        if(nvCenterStyleConfig != null)
        {
            // The config is wrapped in an Intent extra under "nv_center_tab_configs" because
            // NVTabConfig reads its settings from an Intent.
            Intent mIntent = new Intent();
            mIntent.putExtra("nv_center_tab_configs",nvCenterStyleConfig);

            NVTabConfig config = new NVTabConfig(mIntent);
            try
            {
                JSONObject dataJson = config.checkForTabsConfig();
                if(dataJson != null && dataJson.length()>0)
                {
                    if(dataJson.has("isDataFound"))
                    {
                        if(dataJson.getBoolean("isDataFound"))
                        {
                            /**
                             * Used to filter data according to push tags set in android-tab-config.
                             */
                            if(config.filterDataAccordingToTags(detailsArrayList))
                            {
                                config.checkForAllAndOthersTabData(detailsArrayList);
                                // Only entries 1, 2 and 3 of the returned list are read; they are
                                // cast to the filtered, all-tags and others lists in that order.
                                ArrayList<Object> allData = config.getDataForFragments();

                                ArrayList<NotificationsListDetails> filterDataList = (ArrayList<NotificationsListDetails>) allData.get(1);
                                ArrayList<NotificationsListDetails> allTagsData    = (ArrayList<NotificationsListDetails>) allData.get(2);
                                ArrayList<NotificationsListDetails> othersData     = (ArrayList<NotificationsListDetails>) allData.get(3);

                                // The same Intent is passed along so PushCount can see the tab
                                // config.
                                new PushCount(context.get()).getUnreadCount3(detailsArrayList,filterDataList,allTagsData,othersData,mIntent);
                            }else
                            {
                                new PushCount(context.get()).getUnreadCount3(detailsArrayList,null,null,null,null);
                            }
                        }else
                        {
                            new PushCount(context.get()).getUnreadCount3(detailsArrayList,null,null,null,null);
                        }
                    }else
                    {
                        new PushCount(context.get()).getUnreadCount3(detailsArrayList,null,null,null,null);
                    }
                }else
                {
                    new PushCount(context.get()).getUnreadCount3(detailsArrayList,null,null,null,null);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                new PushCount(context.get()).getUnreadCount3(detailsArrayList,null,null,null,null);
            }

        }else
        {
            new PushCount(context.get()).getUnreadCount3(detailsArrayList,null,null,null,null);
        }
    }

    /**
     * Function to clear "perApp-Launch" notification ids.
     */
    private void clearPerAppLaunchCount()
    {
        try
        {
            ListDataManager dataManager = new ListDataManager(context.get());
            ArrayList<StoredListDetails> items = dataManager.getInAppNotificationList("NotificationLists");
            if(items != null)
            {
                for(int i=0; i < items.size(); i++)
                {
                    items.get(i).notificationCountLaunch = 0;
                    dataManager.addListToPreference(items,"NotificationLists");
                }
            }

        }catch (Exception e)
        {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error3 = "+e,0);
        }
    }

    /**
     * Clears stored geofence and in-app data first, so the initialization task starts from empty
     * local data. The task runs on AsyncTask's serial executor, so it is queued behind other tasks
     * on that executor.
     */
    public void startInitializationAPI()
    {
        NVLogger.nv_log(NVLogger.LogLevel.VERBOSE, TAG,"InitializeAPI!!!!",2);

        NVUtils nvUtils = new NVUtils(context.get());
        nvUtils.clearGeofenceStoredData();
        nvUtils.clearInAppNotificationsData();

        new SDKInitializationAPIAsync(context.get()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * ====================================================================================================================================
     *                                                   ____   EXPOSED API   ____
     * ====================================================================================================================================
     *
     * Public methods.
     */

    @Override
    public void fetchGeofence()
    {
        NVLogger.nv_log(NVLogger.LogLevel.VERBOSE, TAG,"Fetching Geofence Data !!",1);

        //Geofence data is fetched only when location permission is granted.
        NVLocationServices locationServices = new NVLocationServices(context.get());
        // Without location permission this method does nothing and logs nothing further.
        if(locationServices.isLocationPermissionGranted())
        {
            // FetchGeofenceData is given the context and current preferences; its constructor
            // alone starts the fetch, and no method is called on it here.
            new FetchGeofenceData(context.get(),new NVPreferenceManager(context.get()).readP());
        }
    }

    @Override
    public void showNotifications(int dismiss) {
        try
        {
            /**
             * User click function call to open NotificationCenter activity.
             */
            Intent intent_act  = new Intent(context.get(), NotificationsListActivity.class);

            UIUtils uiUtils = new UIUtils(context.get());
            String openAnimation = uiUtils.getString("nvNotificationCenterOpenAnimation","yes");

            if(openAnimation.equalsIgnoreCase("no"))
            {
                intent_act.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }

            // NEW_TASK lets the activity start from a non-Activity context; SINGLE_TOP with
            // CLEAR_TOP reuses an existing center instance instead of stacking a new one.
            intent_act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent_act.putExtra("dismiss", dismiss);
            context.get().startActivity(intent_act);

            // Only a dismiss value of exactly 1 raises the shared close-on-click flag; other
            // values leave it as it was.
            if(dismiss == 1)
            {
                notificationCanterCloseWhenClick = true;
            }
        }catch (Exception e)
        {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error11 = "+e,0);
        }
    }

    /**
     * Same as the one-argument overload, but also passes the style config to the activity when it
     * is non-null.
     */
    @Override
    public void showNotifications(int dismiss, NVCenterStyleConfig nvCenterStyleConfig)
    {
        try
        {
            /**
             * User click function call to open NotificationCenter activity.
             */
            Intent intent_act  = new Intent(context.get(), NotificationsListActivity.class);

            UIUtils uiUtils = new UIUtils(context.get());
            String openAnimation = uiUtils.getString("nvNotificationCenterOpenAnimation","yes");

            if(openAnimation.equalsIgnoreCase("no"))
            {
                intent_act.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }

            intent_act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent_act.putExtra("dismiss", dismiss);

            if(nvCenterStyleConfig != null)
            {
                intent_act.putExtra("nv_center_tab_configs",nvCenterStyleConfig);
            }

            context.get().startActivity(intent_act);

            if(dismiss == 1)
            {
                notificationCanterCloseWhenClick = true;
            }

        } catch (Exception e)
        {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error17 = "+e,0);
        }
    }

    @Override
    public void getNotificationDataListener(NotificationListDetailsCallback listener, int dismiss) {
        notificationListDetailsCallback = listener;
        Intent intent_act  = new Intent();
        intent_act.putExtra("dismiss", dismiss);
        new NotificationListClass(context.get(), intent_act).mainCLass();
    }

    /**
     * Forwards the array to the callback stored by getNotificationDataListener; it is a no-op when
     * none has been registered.
     */
    public static void getNotificationDataCallback(JSONArray jsonArray) {
        if(notificationListDetailsCallback != null) {
            notificationListDetailsCallback.getNotificationData(jsonArray);
        }
    }

    @Override
    public void parseDeepLink(Uri data)
    {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"Deep Link, values,\n URL = "+data,1);

        if(data != null)
        {
            String url_anal_id = data.getQueryParameter("nv_anal_id");

            if(!TextUtils.isEmpty(url_anal_id))
            {
                new NVPreferenceManager(context.get()).writeP("install_nv_anal_id", url_anal_id);
            }

            try
            {
                /**
                 * To Parse referrer data to json.
                 */
                UTMDetails utmDetails = new UTMDetails();
                JSONObject json = utmDetails.parseReferrerToJSON(utmDetails.splitReferrerData(data.toString()));

                if (json != null)
                {
                    if (json.length() > 0)
                    {
                        startInitializationAPI();
                    }
                }
            }catch (Exception e)
            {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error15 = "+e,0);
            }
        }
    }

    /**
     * The click-ID check runs asynchronously through ClickIdCheckAsync.
     */
    private void checkForClickId()
    {
        new ClickIdCheckAsync(context.get()).startAsync();
    }

    /**
     * Moves "nv_install_source" into "nv_source" and deletes the original, so a given install
     * source is copied once. A later launch with no new source keeps the previous nv_source.
     */
    private void getSourceFromReceiver()
    {
        NVPreferenceManager pref = new NVPreferenceManager(context.get());
        String source  = pref.readP().getString("nv_install_source",null);
        if(source !=null)
        {
            pref.writeP("nv_source",source);
            pref.deleteP("nv_install_source");
        }
    }

    @Override
    public void scheduleNotification(String nid, String tag, String time, String title, String message, String url, String icon)
    {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"Schedule Notification with Values,\n Nid = "+nid+"\nTag = "+tag+"\nTime = "+time+
                "\nTitle = "+title+"\nMessage = "+message+"\nUrl = "+url+"\nIcon = "+icon,2);

        new ScheduleNotificationAsync(context.get(),new NVPreferenceManager(context.get()).readP() ,title,message,tag,url,time,icon,nid).startAsync();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void event(String eventName,JSONObject attributeName,String ltv,String scope)
    {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"event name "+eventName+", ltv "+ltv,1);

        NVEventResponseHandler NVEventResponseHandler = new NVEventResponseHandler();
        if(eventName != null && !eventName.isEmpty())
        {
            EventTracking eventTracking = new EventTracking(context.get());

            if(isHitEventsApi)
            {
                if("install".equals(eventName) || "update".equals(eventName))
                {
                    eventTracking.activate(eventName,attributeName,scope);
                }else
                {
                    eventTracking.activate(eventName,attributeName,ltv,scope);
                }
            }else
            {
                try
                {
                    // The queued record has apiType "nv_event". For "install" and "update" only
                    // the name is stored, with no attributes, ltv or scope.
                    JSONObject json = new JSONObject();
                    json.put("eventName", eventName);
                    json.put("apiType", "nv_event");

                    if(!eventName.equals("install") && !eventName.equals("update"))
                    {
                        json.put("attributes", attributeName);
                        json.put("ltv", ltv);
                        json.put("scope", scope);
                    }

                    eventTracking.addUserOrEventInPref(json);
                }catch (Exception e)
                {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG,"Failed to record events, for future hit.",0);
                }

                //Response from Internal if NV-Dash Event-Status is In-Active.
                if(!ConnectivityHandler.isConnected(context.get()))
                {
                    NVEventResponseHandler.set(eventName,"fail","No internet found.",16.1d, attributeName,"event");
                }else
                {
                    NVEventResponseHandler.set(eventName,"fail","Analytics/Events Status is InActive from NV-Panel.",6.2d, attributeName,"event");
                }

            }
        }else
        {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG,"Please check for EventName, it shouldn't be NULL/Empty.",1);

            NVEventResponseHandler.set(eventName,"fail","Please check for EventName, it shouldn't be NULL or Empty.",1.0d, attributeName,"event");
        }
    }

    @Override
    public void getEventResponse(OnEventTrackListener listener)
    {
        // Only stores the listener; each call replaces the previous one.
        onEventTrackListener = listener; //Stored in Global cache.
    }

    @Override
    public void show(JSONObject eventName, JSONObject attributeName, String deepLink)
    {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"InShow!!!!!!",1);
        // In-app display is attempted only when online; offline calls are dropped after a log
        // line.
        if(ConnectivityHandler.isConnected(context.get()))
        {
            NVPreferenceManager pref  = new NVPreferenceManager(context.get());
            new ReadInAppNotification(context.get(), pref.readP(), eventName, attributeName, deepLink).startAsync();
        }else
        {
            NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"*****DEVICE IS OFFLINE*****",0);
        }
    }

    @Override
    public void stopNotification()
    {
        // A null token removes every callback and message on the shared handler before the cached
        // views are hidden.
        handler.removeCallbacksAndMessages(null);
        if(viewsList != null && viewsList.size()>0)
        {
            for(int i=0; i< viewsList.size();i++)
            {
                // Each cached view is set to GONE, not removed, so its layout space is released
                // but the view stays attached.
                viewsList.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Function fetches the GAID
     */
    private void fetchGAID()
    {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"InGaid!!!!!!",1);
        new Fetch_GAID(context.get()).startAsync();
    }

    private void checkUpdate()
    {
        // CheckUpdateService is started as a plain service with the current context.
        Intent intent = new Intent(context.get(), CheckUpdateService.class);
        context.get().startService(intent);
    }


    /**
     * Records the install event once: the "isFirstLaunch" flag defaults to true and is written
     * false before the event is sent.
     */
    void track_install()
    {
        NVPreferenceManager pref = new NVPreferenceManager(context.get());
        boolean isFirstLaunch = pref.readP().getBoolean("isFirstLaunch", true);

        if (isFirstLaunch)
        {
            pref.writeP("isFirstLaunch",false);
            NVSystemEvents events = new NVSystemEvents(context.get());
            events.installEvent();
        }
    }

    @Override
    public void userIdentifier(String identifier, JSONObject attributes)
    {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"Set UserID, values:\nID = "+identifier+"\nAttributes = "+attributes,1);

        if(identifier != null && !identifier.isEmpty())
        {
            if(isHitEventsApi)
            {
                new NVUserTrackAPI(context.get(),identifier,String.valueOf(attributes)).initiate();
            }else
            {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG,"Found Analytics/Events Status is InActive...",1);
                EventTracking eventTracking = new EventTracking(context.get());

                try
                {
                    JSONObject json = new JSONObject();
                    json.put("userID", identifier);
                    json.put("params", attributes);
                    json.put("apiType", "nv_user");

                    eventTracking.addUserOrEventInPref(json);
                } catch (JSONException e)
                {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error16 = "+e, 1);
                }
            }
        }else
        {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Please check, UserID shouldn't be NULL/Empty.", 1);
        }
    }


    public static Context getContext()
    {
        return context2;
    }

    /**
     * To get Current Activity Context in whole SDK.
     */

    public static Activity getActivity()
    {
        // The cast works only when the last context given to getInstance was an Activity; an
        // application context makes it throw ClassCastException.
        return (Activity) context2;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void stopGeofencePushforDateTime(String carteryTag, int val)
    {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"StopGeoPush, Values: Date = "+carteryTag+"\nHours = "+val,0);

        // A null or empty tag skips the call, so nothing is stopped.
        if(carteryTag != null && !carteryTag.isEmpty())
        {
            StopGeoPush geoPush = new StopGeoPush(context.get());
            geoPush.stop(carteryTag,val);
        }
    }

    @Override
    public void getNV_FCMPayload(Intent intent)
    {
        try
        {
            BaseBundle bundle = intent.getExtras();
            JSONObject notification = new JSONObject();

            if (bundle != null)
            {
                for (String i : bundle.keySet())
                {
                    Object value = bundle.get(i);
                    // JSONObject.wrap converts bundles, arrays and collections to JSON forms. For
                    // example, the extras title="Hi" and count=2 become {"title":"Hi","count":2}.
                    notification.put(i, JSONObject.wrap(value));
                }

                // The whole payload travels as one string in WorkManager Data. If it exceeds
                // Data's size limit, build throws and the Throwable catch logs it.
                Data data = new Data.Builder().putString("nv_fcm_payload", notification.toString()).build();

                OneTimeWorkRequest onTimeWorkRequest = new OneTimeWorkRequest.Builder(NVPushWorkManager.class)
                        .setInputData(data).build();

                WorkManager.getInstance(context.get()).enqueue(onTimeWorkRequest);
            } else
            {
                NVLogger.nv_log(NVLogger.LogLevel.WARN,TAG,"NULL fcm bundle !!",1);
            }
        }catch (Throwable e)
        {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error7 = "+e,1,new JSONObject());
        }
    }

    @Override
    public Boolean isPayloadFromNvPlatform(Intent intent)
    {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"Checking for Payload...",2);
        boolean isNV = false;
        try
        {
            // True only when the "nv_source" extra is the string "1". An int extra of 1 makes
            // getString return null, so the result is false.
            isNV = intent.getExtras() != null && intent.hasExtra("nv_source") && (intent.getExtras().getString("nv_source") != null &&
                    intent.getExtras().getString("nv_source").equals("1"));
        }catch (Exception e)
        {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG,"Error8 = "+e,1,new JSONObject());
        }
        return isNV;
    }

    @Override
    public void setAutoStartPermission(Context context)
    {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"Checking for AutoStart Permission...",0);
        try
        {
            // A null argument falls back to the cached context2.
            if(context != null)
            {
                AutoStartBgServices.getObject(context).getAutoStartPermission();
            }else
            {
                AutoStartBgServices.getObject(context2).getAutoStartPermission();
            }
        }catch (Exception e)
        {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG,"Error9 = "+e,0);
        }
    }

    @Override
    public JSONObject getClickInfoCP() {
        JSONObject data = null;
        try
        {
            NVPreferenceManager nvPreferenceManager = new NVPreferenceManager(context2);
            boolean click_signal = nvPreferenceManager.readP().getBoolean("click_Signal", false);

            if(click_signal)
            {
                String clickInfo = nvPreferenceManager.readP().getString("click_Data", "");

                if(clickInfo != null)
                {
                    data = new JSONObject(clickInfo);
                }

                nvPreferenceManager.writeP("click_Signal",false);
            }
        }catch (Exception e)
        {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG,"Error11 = "+e,0);
        }

        return data;
    }

    @Override
    public void startChatBot(String chat_Screen_Name, OnNotifyBotClickListener listener)
    {
        // The listener is stored before any checks, so it is kept even when the device is offline
        // or the screen name is invalid.
        onNotifyBotClickListener = listener;
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"Checking ChatBot with ScreenName = "+chat_Screen_Name+".",1);

        // The chatbot opens only when online and with a non-empty screen name; each rejected case
        // is only logged.
        if(ConnectivityHandler.isConnected(context.get()))
        {
            try
            {
                if(chat_Screen_Name != null && !chat_Screen_Name.isEmpty())
                {
                    Intent chatbotIntent = new Intent(context.get(), NotifyChatBotActivity.class);
                    chatbotIntent.putExtra("chat_screen_name", chat_Screen_Name);
                    context.get().startActivity(chatbotIntent);
                }else
                {
                    NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"ChatBot: Screen-Name cannot be NULL/EMPTY..",0);
                }

            }catch (Exception e)
            {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG,"ChatBot UI is currently unavailable!!\nError10 = "+e,0);
            }
        }else
        {
            NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"ChatBot: You are OFFLINE!!",0);
        }
    }

    @Override
    public void createNotificationChannel(Set<NVNotificationChannels.Builder> channelDataSet)
    {
        // Channel handling is delegated to NVNotificationChannels; this and the next three methods
        // add no checks of their own.
        new NVNotificationChannels(context.get()).checkForValuesSetByUserForChannels(channelDataSet);
    }

    @Override
    public void createNotificationChannelGroup(String groupId, CharSequence groupName)
    {
        new NVNotificationChannels(context.get()).createChannelGroup(groupId,groupName);
    }

    @Override
    public void deleteNotificationChannel(String channelID)
    {
        new NVNotificationChannels(context.get()).deleteChannel(channelID);
    }

    @Override
    public void deleteNotificationChannelGroup(String groupID)
    {
        new NVNotificationChannels(context.get()).deleteChannelGroup(groupID);
    }

    @Override
    public String getNvUid()
    {
        return nv_UUID;
    }

    @Override
    public void enableGoogleInAppReview(OnReviewCompleteListener listener)
    {
        onReviewCompleteListener = listener;
        // Depends on getActivity, so context2 must be an Activity when this is called.
        new NVGoogleReviewAPI(WelmeTixApiCore.getActivity()).initiate();
    }

    @Override
    public void pushPreferences(JSONArray tags, boolean stopNotification)
    {
        isTriggerPushSubscribeCallback = false;                  //Trigger Callback set to false.

        try
        {
            String stringTags = "";
            if(tags != null && tags.length()>0)
            {
                ArrayList<String> array = new ArrayList<>();
                for(int i=0; i< tags.length(); i++)
                {
                    String tag = tags.getString(i);
                    array.add(tag);
                }

                if(array.size()>0)
                {
                    stringTags = TextUtils.join(",", array);
                }
            }

            NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"Stop receiving Push Notification, set to "+stopNotification,0);

            String senderId = new NVPreferenceManager(context.get()).readP().getString("GCM_Registration_ID","");
            int stopReceiving = stopNotification ? 1 : 0;
            new SendSenderId(context.get(),senderId,stringTags, stopReceiving).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }catch (Exception e)
        {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG,"Error18 = "+e,0);
        }
    }

    @Override
    public JSONObject getPushRegistrationToken()
    {
        JSONObject json = null;
        try
        {
            String registrationID = new NVPreferenceManager(context.get()).readP().getString("GCM_Registration_ID","");

            if(registrationID != null && !registrationID.isEmpty())
            {
                json = new JSONObject();
                json.put("subscriptionId",registrationID);
            }

        }catch (Exception e)
        {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG,"Error19 = "+e,0);
        }
        return json;
    }
}
