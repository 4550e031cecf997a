/*
 * Declares every call an app makes into the SDK, while WelmeTixApiCore, returned by getInstance
 * for a given Context, carries them out. Callers never construct this type themselves and always
 * go through getInstance, so all calls share whatever state the core keeps. The methods fall into
 * setup (firstCall, initialize), notification center and counts, events and in-app display, push
 * payload handling and channels, geofence, user identity and review prompts. Results that arrive
 * later come back through the listener interfaces passed in rather than as return values, apart
 * from getters such as getNvUid, getClickInfoCP and getPushRegistrationToken.
 */
package com.welmetix.welmetix;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welmetix.welmetix.center.NVCenterStyleConfig;
import com.welmetix.welmetix.interfaces.NotificationCountInterface;
import com.welmetix.welmetix.interfaces.NotificationListDetailsCallback;
import com.welmetix.welmetix.interfaces.OnCenterCountListener;
import com.welmetix.welmetix.interfaces.OnEventTrackListener;
import com.welmetix.welmetix.interfaces.OnNotifyBotClickListener;
import com.welmetix.welmetix.interfaces.OnReviewCompleteListener;
import com.welmetix.welmetix.push.NVNotificationChannels;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Public face of the SDK. getInstance hands back the shared WelmeTixApiCore, which does the work.
 */
public abstract class WelmeTixApi
{
    /**
     * Delegates straight to WelmeTixApiCore.getInstance, so every abstract method below is
     * dispatched to the core's implementation.
     */
    public static WelmeTixApi getInstance(Context context)
    {
        return WelmeTixApiCore.getInstance(context);
    }

    public abstract void firstCall();
    public abstract void initialize();
    public abstract void getNotificationCount(NotificationCountInterface listener);
    public abstract void getNotificationCenterCount(OnCenterCountListener listener, NVCenterStyleConfig nvCenterStyleConfig);
    public abstract void fetchGeofence();
    public abstract void showNotifications(int dismiss);
    public abstract void showNotifications(int dismiss, NVCenterStyleConfig nvCenterStyleConfig);
    public abstract void getNotificationDataListener(NotificationListDetailsCallback listener, int dismiss);
    public abstract void parseDeepLink(Uri data);
    public abstract void scheduleNotification(String nid, String tag, String time, String title, String message, String url, String icon);
    /**
     * scope is sent as text; when it is all digits and at least 7, NVEventTrackAPI stores the send
     * time under nv_Periodicity4Event_ plus the event name after a successful send.
     */
    public abstract void event(String eventName, JSONObject attributeName, String ltv, String scope);
    public abstract void getEventResponse(OnEventTrackListener listener);
    public abstract void show(JSONObject eventName, JSONObject attributeName, String deepLink);
    public abstract void stopNotification();
    public abstract void userIdentifier(String identifier, JSONObject attributes);
    public abstract void stopGeofencePushforDateTime(String carteryTag, int val);
    /**
     * FetchGeofenceData also calls this, with an Intent whose extras are the string fields of a
     * stored geofence push.
     */
    public abstract void getNV_FCMPayload(Intent intent);
    public abstract Boolean isPayloadFromNvPlatform(Intent intent);
    public abstract void setAutoStartPermission(Context context);
    public abstract JSONObject getClickInfoCP();
    public abstract void startChatBot(String chat_Screen_Name, OnNotifyBotClickListener listener);
    public abstract void createNotificationChannel(Set<NVNotificationChannels.Builder> channelDataSet);
    public abstract void createNotificationChannelGroup(String groupId, CharSequence groupName);
    public abstract void deleteNotificationChannel(String channelID);
    public abstract void deleteNotificationChannelGroup(String groupID);
    public abstract String getNvUid();
    public abstract void enableGoogleInAppReview(OnReviewCompleteListener listener);
    public abstract void pushPreferences(JSONArray tags, boolean stopNotification);
    public abstract JSONObject getPushRegistrationToken();
}
