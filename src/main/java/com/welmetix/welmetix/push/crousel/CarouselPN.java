/*
 * Builds and posts a carousel-style push notification from parsed push data. The constructor
 * stores its inputs and calls getValueFromIntent, which copies each field out of ParsePushData and
 * calls generateCrouselUI only when a title is present. generateCrouselUI fills a custom
 * RemoteViews layout with the first saved carousel image, the header, app name, clock time, icons
 * and buttons, wraps it in a NotificationCompat.Builder and posts it through NotificationManager.
 * Forward navigation is a PendingIntent to the UpdateCrouselPN service that carries the whole
 * payload as extras, so that service can rebuild the next frame. Each construction therefore posts
 * at most one notification.
 */
package com.welmetix.welmetix.push.crousel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.welmetix.welmetix.R;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.push.NVPushBuilder;
import com.welmetix.welmetix.push.ParsePushData;
import com.welmetix.welmetix.utilities.NVUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarouselPN {

    private final String TAG = "NV-CPN";
    private NVUtils nvUtils;
    /**
     * Holds the push NID and the formatted intent extras, and is attached to the log entries
     * written when the large icon cannot be loaded.
     */
    private JSONObject jsonLogs;
    private String tag, nid, nv_journeyInfo;
    private Bitmap nv_appIcon;
    private RemoteViews nv_carouselRV;
    /**
     * The image array's entries are read through the "imageName" key and the icon array's through
     * the "icon" key. Only index 0 of each is used here, and later frames are left to the
     * next-intent service.
     */
    JSONArray crouselSavedImageArray, crouselSavedIconArray;
    String actionParamsArray;
    /**
     * nextId starts at 1 and is sent with the next intent as the index of the frame to show after
     * the first. notiID is filled from the clock in getValueFromIntent.
     */
    int nextId = 1, notiID;
    private  NotificationManager notificationManager;
    Notification notification;
    private NotificationCompat.Builder mBuilder;
    private String icon;
    private String message;
    private String notificationType;
    private String title;
    private String summary;
    private String toneResource;
    private String showHeader;
    private String defaultUrl;
    private String defaultTarget;
    private String btnUrlOne;
    private String btnUrlTwo;
    private String btnTitleOne;
    private String btnTitleTwo;
    private String btnTargetOne;
    private String btnTargetTwo;
    private String actionExtra;
    String statsUrl;
    PendingIntent pendingIntent;
    /**
     * Written by the header logic in generateCrouselUI; true unless the header is hidden.
     */
    boolean checkHeader = true;
    Intent intent, nextIntent;;
    private NVPushBuilder nvBuilder;
    ParsePushData parsePushData;
    Context context;


    /**
     * Creating this object does all the work: the constructor ends by calling getValueFromIntent,
     * which may build and post the notification before the constructor returns.
     */
    public CarouselPN(Context context, Intent intent, JSONArray crouselSavedImageArray,
                      String actionParamsArray, JSONArray crouselSavedIconArray, ParsePushData parsePushData) {
        this.context = context;
        this.intent = intent;
        this.crouselSavedImageArray = crouselSavedImageArray;
        this.crouselSavedIconArray = crouselSavedIconArray;
        this.actionParamsArray = actionParamsArray;
        this.parsePushData = parsePushData;
        getValueFromIntent();
    }

    /**
     * Reads everything from parsePushData and the raw intent into fields, then renders. If the
     * title is null or empty, nothing is posted and the fields inside the if block stay null.
     */
    private void getValueFromIntent() {
        nv_carouselRV = new RemoteViews(context.getPackageName(), R.layout.nv_carousel_push_layout);
        nvUtils = new NVUtils(context);
        nvBuilder = new NVPushBuilder();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        jsonLogs = new JSONObject();

        nv_appIcon = parsePushData.getAppIcon();
        nid = parsePushData.getPushNID();

        // A failure while formatting the extras is only logged, so the notification still proceeds
        // without that log data.
        try {
            jsonLogs.put("PUSH-NID", nid);
            jsonLogs.put("Payload", nvUtils.formatIntentData(intent.getExtras(), false));
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error22 = " + e, 0);
        }

        // Get channel data from push data
        String channelData =parsePushData.getChannelData();
        // The builder comes from NVPushBuilder using the payload's channel data. Every later
        // setter in generateCrouselUI mutates this one builder.
        mBuilder = nvBuilder.getChannel(context, channelData, "UpdateCrouselPN");

        nv_journeyInfo = parsePushData.getJourneyInfo();
        icon =parsePushData.getPushBigIcon();
        message = parsePushData.getMessage();

        btnTargetOne =parsePushData.getBtnTargetOne();
        btnTargetTwo =parsePushData.getBtnTargetTwo();

        actionExtra =parsePushData.getActionExtra();
        tag = parsePushData.getPushTag();

        title = parsePushData.getTitle();

        if (title != null && !title.isEmpty()) {
            notificationType = parsePushData.getPushType();
            defaultUrl =parsePushData.getDefaultTargetUrl();
            defaultTarget =parsePushData.getDefaultTarget();
            // The millisecond clock is cast to int, which keeps only the low 32 bits, so the value
            // can be negative. It is only passed on as an extra; the posted id comes from nid.
            notiID=(int) System.currentTimeMillis();

            btnTitleOne =parsePushData.getBtnTitleOne();
            btnUrlOne =parsePushData.getBtnTargetUrlOne();

            btnTitleTwo =parsePushData.getBtnTitleTwo();
            btnUrlTwo =parsePushData.getBtnTargetUrlTwo();

            summary =parsePushData.getSummary();
            toneResource =parsePushData.getSoundResName();
            statsUrl =parsePushData.getStatsUrl();

            try {
                // showHeader is read from the raw intent, not from ParsePushData, and stays null
                // when the extra is absent. That null triggers the resource fallback in
                // generateCrouselUI.
                showHeader = intent.getStringExtra("showHeader");
            } catch (Exception e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error21 = " + e, 0);
            }
            generateCrouselUI();
        }
    }


    /**
     * Preconditions: notificationType and crouselSavedImageArray must be non-null, because the
     * length() and equals() calls below sit outside any try and would throw out of the
     * constructor.
     */
    private void generateCrouselUI() {

        //SAVED IMAGE LIST
        try {
            // Only the first saved image is shown, loaded by name from internal storage. A missing
            // entry or a failed load is logged and leaves the frame image unset, but the
            // notification is still posted.
            Bitmap bitmap = nvUtils.loadBitmapFromInternalStorage(crouselSavedImageArray.getJSONObject(0).getString("imageName"),"CrouselFolder");
            nv_carouselRV.setImageViewBitmap(R.id.nv_carouselFrameImages, bitmap);

        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error23 = " + e, 0);
        }
        NVLogger.nv_log(NVLogger.LogLevel.DEBUG, TAG, "No. of Crousel Image(s) = " + crouselSavedImageArray.length(), 2);

        // With type "6" only the previous arrow is hidden, leaving next active. With type "3" both
        // arrows are hidden and navigation is wired to the second action button further down.
        if(notificationType.equals("6")){
            nv_carouselRV.setViewVisibility(R.id.nv_carouselPrevious, View.GONE);
        }else if(notificationType.equals("3")){
            nv_carouselRV.setViewVisibility(R.id.nv_carouselPrevious, View.GONE);
            nv_carouselRV.setViewVisibility(R.id.nv_carouselNext, View.GONE);
        }

        // The large icon is cleared here and set again after the icon lookup below. The custom
        // view is used only for the expanded form, while the title and text serve the collapsed
        // form.
        mBuilder
                .setContentTitle(title)
                .setContentText(message)
                .setLargeIcon(null)
                .setSmallIcon(R.drawable.sm_push_logo)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setOnlyAlertOnce(true)
                .setCustomBigContentView(nv_carouselRV);
        if(summary != null && !summary.isEmpty()) {
            mBuilder.setSubText(summary);
            nv_carouselRV.setTextViewText(R.id.nv_carouselSummary, "\u2022 " + summary); // Summary set here
        }
        mBuilder.setSound(nvBuilder.getRingtone(context, toneResource));

        // The header is shown when the extra is exactly "yes" and hidden for any other non-empty
        // value. With no extra, the integer resource nvShowHeaderCustomNotif decides: 0 hides it,
        // while any other value or a missing resource shows it.
        if(showHeader !=null && !showHeader.isEmpty()) {
            if (showHeader.equals("yes")) {
                checkHeader = true;
            } else {
                checkHeader = false;
                nv_carouselRV.setViewVisibility(R.id.headerLayout, View.GONE);
            }
        }else {
            // get showHeader Custom Notification preferences
            int showHeaderCustomNotifId = context.getResources().getIdentifier("nvShowHeaderCustomNotif", "integer", context.getPackageName());
            if (showHeaderCustomNotifId != 0) {
                int showHeaderCustomNotif = context.getResources().getInteger(showHeaderCustomNotifId);
                if (showHeaderCustomNotif == 1) {
                    checkHeader = true;
                } else if (showHeaderCustomNotif == 0) {
                    checkHeader = false;
                    nv_carouselRV.setViewVisibility(R.id.headerLayout, View.GONE);
                } else {
                    checkHeader = true;
                }
            } else {
                checkHeader = true;
            }
        }

        // App Name
        int stringId = context.getApplicationInfo().labelRes;
        // Prefers the manifest label resource. Otherwise it looks up a string named app_name, and
        // an empty value or the literal text "null" leaves the app-name view blank.
        if (stringId != 0) {
            String appName = context.getResources().getString(stringId);
            nv_carouselRV.setTextViewText(R.id.nv_carouselAppName, appName);
        }else{
            int appNameId = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
            if(appNameId != 0){
                String appName = context.getResources().getString(appNameId);
                if(appName.isEmpty() || appName.equals("null")){
                    nv_carouselRV.setTextViewText(R.id.nv_carouselAppName, "");
                }else{
                    nv_carouselRV.setTextViewText(R.id.nv_carouselAppName, appName);
                }
            }else {
                nv_carouselRV.setTextViewText(R.id.nv_carouselAppName, "");
            }
        }

        //set time as default device
        Calendar nowCal = Calendar.getInstance();
        int hour24hrs = nowCal.get(Calendar.HOUR_OF_DAY);
        int hours = hour24hrs;
        int minutes = nowCal.get(Calendar.MINUTE);
        String am_pm = "AM";
        String fomatedTime;
        // Converts the 24-hour clock to 12-hour text. For example, 13:05 gives hours 1 and "1:05
        // PM", and 12:30 gives hours 0, which is corrected to "12:30 PM". Minutes below 10 are
        // zero-padded, so 9:07 becomes "9:07 AM".
        if (hour24hrs >= 12) {
            hours = hour24hrs - 12;
            am_pm = "PM";
            if (hours == 0) {
                hours = 12;
            }
        }
        if (minutes < 10) {
            fomatedTime = Integer.toString(hours) + ":" + "0" + Integer.toString(minutes) + " " + am_pm;
        } else {
            fomatedTime = Integer.toString(hours) + ":" + Integer.toString(minutes) + " " + am_pm;
        }
        nv_carouselRV.setTextViewText(R.id.nv_carouselTime, fomatedTime);

        Boolean fallbackToDefault = false;
        // Small icon lookup order: a drawable named by the monoIcon extra, otherwise a drawable
        // named by the nv_monoImageName string resource, otherwise the drawable sm_push_logo found
        // by name. An invalid monoIcon extra skips the string resource and falls straight back to
        // sm_push_logo.
        if(intent.hasExtra("monoIcon")){
            String smallIcon = intent.getStringExtra("monoIcon");
            if(smallIcon != null && !smallIcon.isEmpty() && !smallIcon.equals("null")){
                int resId = context.getResources().getIdentifier(smallIcon, "drawable", context.getPackageName());
                if(resId != 0){
                    mBuilder.setSmallIcon(resId);
                }else {
                    fallbackToDefault = true;
                }
            }else {
                fallbackToDefault = true;
            }
        }
        else {
            // get default monoIcon set by developers through string (nv_monoImageName)
            int defaultMonoIcon = context.getResources().getIdentifier("nv_monoImageName", "string", context.getPackageName());
            if (defaultMonoIcon != 0) {
                String defaultMonoIconName = context.getString(defaultMonoIcon);
                int defaultIconRes = context.getResources().getIdentifier(defaultMonoIconName, "drawable", context.getPackageName());
                if(defaultIconRes != 0){
                    mBuilder.setSmallIcon(defaultIconRes);
                }else {
                    fallbackToDefault = true;
                }
            }else{
                //monoIcon id not found
                fallbackToDefault = true;
            }
        }
        // Check if still not got any icon
        if(fallbackToDefault == true){
            // find icon provided by sdk
            int defaultSdkIconId = context.getResources().getIdentifier("sm_push_logo", "drawable", context.getPackageName());
            if(defaultSdkIconId != 0){
                mBuilder.setSmallIcon(defaultSdkIconId);
            }
        }
        ////Set Default App Icon as Small Icon
        nv_carouselRV.setImageViewBitmap(R.id.nv_carouseSmallIcon, nv_appIcon);

        // Set Custom Color of small Icon
        int notiColor = context.getResources().getIdentifier("push_small_icon_background", "color", context.getPackageName());
        // Uses the app's push_small_icon_background colour when it exists and can be read. A
        // missing resource or an exception in getColor both fall back to the fixed colour.
        if (notiColor != 0) {
            try {
                int colorInt = context.getResources().getColor(notiColor);
                mBuilder.setColor(colorInt);
            } catch (Exception e) {
                mBuilder.setColor(Color.parseColor("#a03844"));
            }
        } else {
            mBuilder.setColor(Color.parseColor("#a03844"));
        }

        //Vibration
        mBuilder = nvBuilder.getVibration(context, mBuilder, intent.getExtras());

        //On Click Operations
        try {
            // The target class is loaded by name. If that throws, the outer catch logs Error40 and
            // skips every click action in this block, including the default content intent.
            nextIntent = new Intent(context, Class.forName("com.welmetix.welmetix.push.crousel.UpdateCrouselPN"));
            // These extras must match the keys the next-intent service reads, since that service
            // rebuilds the notification from them alone. A key renamed here must be renamed there
            // too.
            nextIntent.putExtra("nextId", nextId);
            nextIntent.putExtra("notiID", notiID);
            nextIntent.putExtra("nid", nid);
            nextIntent.putExtra("tag", tag);
            nextIntent.putExtra("title", title);
            nextIntent.putExtra("message", message);
            nextIntent.putExtra("summary", summary);
            nextIntent.putExtra("type", notificationType);
            nextIntent.putExtra("icon", icon);
            nextIntent.putExtra("btnTitleOne", btnTitleOne);
            nextIntent.putExtra("btnUrlOne", btnUrlOne);
            nextIntent.putExtra("btnTitleTwo", btnTitleTwo);
            nextIntent.putExtra("btnUrlTwo", btnUrlTwo);
            nextIntent.putExtra("btnTargetOne", btnTargetOne);
            nextIntent.putExtra("btnTargetTwo", btnTargetTwo);
            nextIntent.putExtra("actionExtra", actionExtra);
            nextIntent.putExtra("target", defaultTarget);
            nextIntent.putExtra("url", defaultUrl);
            nextIntent.putExtra("stats_url", statsUrl);

            try {
                // The icon array travels as a JSON string. If the array is null, toString throws
                // and only this extra is skipped.
                nextIntent.putExtra("crouselSavedIconArray", crouselSavedIconArray.toString());
            } catch (Exception e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error23 = " + e, 0);
            }

            if(actionParamsArray != null)
                nextIntent.putExtra("actionParamsArray", actionParamsArray);

            try {
                nextIntent.putExtra("journeyInfo", nv_journeyInfo);
            } catch (Exception e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error25 = " + e, 0);
            }

            //Default Action
            try {
                // The default action, built by ParsePushData, fires on a tap anywhere outside the
                // custom views' own click targets.
                PendingIntent pendingIntent =parsePushData.getPushAction("default", true);
                mBuilder.setContentIntent(pendingIntent);
            } catch (Exception e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error34 = " + e, 0);
            }

            //image div Action
            try {
                PendingIntent pendingIntent =parsePushData.getPushAction("image1", false);
                nv_carouselRV.setOnClickPendingIntent(R.id.nv_carouselFrameImages, pendingIntent);
            } catch (Exception e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error41 = " + e, 0);
            }


            if(notificationType.equals("6")) {
                //Next Button Action
                nv_carouselRV.setOnClickPendingIntent(R.id.nv_carouselPrevious, null);
                // The request code is the current time plus one, so each post gets a distinct
                // PendingIntent rather than matching an earlier one whose extras would otherwise
                // be reused. FLAG_IMMUTABLE is passed from API 23, where it first exists; older
                // versions get no flags.
                if(Build.VERSION.SDK_INT >= 23 )
                    pendingIntent =PendingIntent.getService(context, (int) System.currentTimeMillis() + 1, nextIntent, PendingIntent.FLAG_IMMUTABLE);
                else
                    pendingIntent =PendingIntent.getService(context, (int) System.currentTimeMillis() + 1, nextIntent, 0);

                nv_carouselRV.setOnClickPendingIntent(R.id.nv_carouselNext, pendingIntent);
            }

            //image div Action
            try {
                PendingIntent pendingIntent =parsePushData.getPushAction("image1", false);
                nv_carouselRV.setOnClickPendingIntent(R.id.nv_carouselFrameImages, pendingIntent);
            } catch (Exception e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error42 = " + e, 0);
            }

        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error40 = " + e, 0);
        }

        if(notificationType.equals("6")) {
            //Next Button Action
            nv_carouselRV.setOnClickPendingIntent(R.id.nv_carouselPrevious, null);
            if(Build.VERSION.SDK_INT >= 23 )
                pendingIntent =PendingIntent.getService(context, (int) System.currentTimeMillis() + 1, nextIntent, PendingIntent.FLAG_IMMUTABLE);
            else
                pendingIntent =PendingIntent.getService(context, (int) System.currentTimeMillis() + 1, nextIntent, 0);

            nv_carouselRV.setOnClickPendingIntent(R.id.nv_carouselNext, pendingIntent);
        }


        /***** set large icon *****/
        boolean setDefaultAppIcon = true;
        try {
            // The large icon is the first saved carousel icon, read from the "icon" key in
            // CrouselIconFolder. Any null, empty or failed step leaves setDefaultAppIcon true, so
            // the app icon is used instead.
            if(crouselSavedIconArray != null) {
                String iconUrl = crouselSavedIconArray.getJSONObject(0).getString("icon");
                if (iconUrl != null && !iconUrl.isEmpty() ) {
                    Bitmap bitmap = nvUtils.loadBitmapFromInternalStorage(iconUrl, "CrouselIconFolder");
                    if(bitmap != null){
                        mBuilder.setLargeIcon(bitmap);
                        setDefaultAppIcon = false;
                    }else {
                        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Icon downloading failed...", 0, jsonLogs);
                    }

                } else {
                    NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Icon downloading failed..", 0, jsonLogs);
                }
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Icon downloading failed.", 0, jsonLogs);
            }

        }catch(Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error56 = " + e, 0, jsonLogs);
        }
        if(setDefaultAppIcon) {
            /********** set default in case any exception ***********/
            mBuilder.setLargeIcon(nv_appIcon);
        }


        notification = mBuilder.build();

        try {
            // Button labels default to "Previous" and "Next", and the payload titles replace them
            // when they are non-empty.
            String btnTitleOneText = "Previous";
            if (btnTitleOne != null && !btnTitleOne.isEmpty()) {
                btnTitleOneText = btnTitleOne;
            }
            String btnTitleTwoText = "Next";
            if (btnTitleTwo != null && !btnTitleTwo.isEmpty()) {
                btnTitleTwoText = btnTitleTwo;
            }
            nv_carouselRV.setTextViewText(R.id.nv_carouselActionBtn1, btnTitleOneText);
            nv_carouselRV.setTextViewText(R.id.nv_carouselActionBtn2, btnTitleTwoText);

            try {
                // For type "6", each button is shown only when both its title and its URL are
                // non-empty. Its action is then added both as a standard notification action and
                // as a click on the custom view, using the same PendingIntent.
                if(notificationType.equals("6")) {
                    //Image Div Action Button1
                    if (btnTitleOne == null || btnUrlOne == null || btnTitleOne.isEmpty() || btnUrlOne.isEmpty()) {
                        nv_carouselRV.setViewVisibility(R.id.nv_carouselActionBtn1, View.GONE);
                    } else {
                        PendingIntent pendingIntent =parsePushData.getPushAction("button1", true);
                        mBuilder.addAction(0, btnTitleOne, pendingIntent);
                        nv_carouselRV.setTextViewText(R.id.nv_carouselActionBtn1, btnTitleOne);
                        nv_carouselRV.setOnClickPendingIntent(R.id.nv_carouselActionBtn1, pendingIntent);
                    }
                    //Image Div Action Button2
                    if (btnTitleTwo == null || btnUrlTwo == null || btnTitleTwo.isEmpty() || btnUrlTwo.isEmpty()) {
                        nv_carouselRV.setViewVisibility(R.id.nv_carouselActionBtn2, View.GONE);
                    } else {
                        PendingIntent pendingIntent =parsePushData.getPushAction("button2", true);
                        mBuilder.addAction(0, btnTitleTwo, pendingIntent);
                        nv_carouselRV.setTextViewText(R.id.nv_carouselActionBtn2, btnTitleTwo);
                        nv_carouselRV.setOnClickPendingIntent(R.id.nv_carouselActionBtn2, pendingIntent);
                    }
                }else if(notificationType.equals("3")) {
                    //Next Button Action
                    nv_carouselRV.setOnClickPendingIntent(R.id.nv_carouselActionBtn1, null);
                    if(Build.VERSION.SDK_INT >= 23 )
                        pendingIntent =PendingIntent.getService(context, (int) System.currentTimeMillis() + 1, nextIntent, PendingIntent.FLAG_IMMUTABLE);
                    else
                        pendingIntent =PendingIntent.getService(context, (int) System.currentTimeMillis() + 1, nextIntent, 0);

                    nv_carouselRV.setOnClickPendingIntent(R.id.nv_carouselActionBtn2, pendingIntent);
                }
            } catch (Exception e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error27 = " + e, 0);
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error54 = " + e, 0);
        }

        // Built again after the addAction calls above, so the posted notification carries those
        // buttons.
        notification = mBuilder.build();
//**** Notify with tag or without tag value
        if (tag != null && !tag.equals("") && !tag.isEmpty()) {
            notificationManager.notify(tag, Integer.parseInt(nid), notification);
        } else {
            notificationManager.notify(Integer.parseInt(nid), notification);
        }
    }

}
