/*
 * Builds a push notification with a live countdown from a push Intent, then swaps it for a
 * standard or rich push when the countdown ends. sendPush parses the Intent into fields, works out
 * a duration from a relative threshold or an absolute end time, and starts an image download. When
 * the download finishes, with or without a bitmap, onPostExecute calls goForPushNotification. That
 * method fills the collapsed and expanded RemoteViews, posts the notification with a timeout and
 * schedules timerRunner. The fields carry state between these steps, so a second sendPush on the
 * same instance before rendering overwrites what the first one reads.
 */
package com.welmetix.welmetix.push.timer;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.welmetix.welmetix.R;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.push.NVPushBuilder;
import com.welmetix.welmetix.push.ParsePushData;
import com.welmetix.welmetix.push.rich.DefaultRP;
import com.welmetix.welmetix.push.standard.DefaultSP;
import com.welmetix.welmetix.utilities.NVUtils;
import com.welmetix.welmetix.utilities.UIUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

public class CustomTP {

    private final String TAG = "NV-CTP";
    Context context;
    NVUtils nvUtils;
    UIUtils uiUtils;
    NVPushBuilder notificationBuilder;
    /**
     * Static, so it is shared by every instance and reassigned on each sendPush call.
     */
    private static NotificationManager mNotificationManager;
    private ParsePushData parseNotificationData;
    private String msgAfterTimerEnd;
    private String titleAfterTimerEnd;
    private String msgTextColor;
    private String titleTextColor;
    private String nv_Tag;
    private String nv_Summary;
    private String nv_Title;
    private String nv_Msg;
    Intent intentInfo;
    private NotificationCompat.Builder mBuilder;
    private String pushBgColor;
    /**
     * Used by timerRunner to run the handover to DefaultRP or DefaultSP once the countdown is
     * over.
     */
    AsyncHelper asyncHelper;
    /**
     * Relative duration in seconds, or -1 when the payload gives none.
     */
    private int timerThreshold;
    private int nid;
    /**
     * Seconds from now until the payload's absolute end time; -1 when absent, and negative when
     * that time has already passed.
     */
    private int timerEnd;
    /**
     * Written by DownloadImage.onPostExecute just before goForPushNotification runs; null selects
     * the layouts without an image and, later, DefaultSP instead of DefaultRP.
     */
    private Bitmap richImg;
    private String ctaLabel1;
    private String ctaUrl1;
    private String ctaLabel2;
    private String ctaUrl2;

    public CustomTP(Context mContext) {
        this.context = mContext;
        nvUtils = new NVUtils(context);
        uiUtils = new UIUtils(context);
        notificationBuilder = new NVPushBuilder();
        asyncHelper = AsyncHelper.getInstance();
    }

    /**
     * Requires API 24 because goForPushNotification calls setChronometerCountDown.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void sendPush(Intent intentInfo) {
        this.intentInfo = intentInfo;
        parseNotificationData = new ParsePushData(context, intentInfo);
        boolean isParsingDone = parseNotificationData.initiate();
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (isParsingDone) {
            // Integer.parseInt throws NumberFormatException for a non-numeric NID, and nothing in
            // this method catches it.
            nid = Integer.parseInt(parseNotificationData.getPushNID());
            timerThreshold = getTimerThreshold(parseNotificationData.getTimerThreshold());
            timerEnd = getTimerEnd(parseNotificationData.getTimerEnd());
            // Only requires one of the two values to be present; the 10-second minimum is checked
            // later in goForPushNotification.
            if (timerThreshold != -1 || timerEnd != -1) {
                nv_Msg = parseNotificationData.getMessage();
                nv_Title = parseNotificationData.getTitle();
                nv_Tag = parseNotificationData.getPushTag();
                nv_Summary = parseNotificationData.getSummary();
                mBuilder = notificationBuilder.getChannel(
                    context,
                    parseNotificationData.getChannelConfig(),
                    ""
                );
                pushBgColor = parseNotificationData.getPushBackground();
                titleTextColor = parseNotificationData.getTitleColor();
                msgTextColor = parseNotificationData.getMsgColor();
                titleAfterTimerEnd = parseNotificationData.getTimerTitleAlt();
                msgAfterTimerEnd = parseNotificationData.getTimerMsgAlt();
                ctaLabel1 = parseNotificationData.getBtnTitleOne();
                ctaUrl1 = parseNotificationData.getBtnTargetUrlOne();
                ctaLabel2 = parseNotificationData.getBtnTitleTwo();
                ctaUrl2 = parseNotificationData.getBtnTargetUrlTwo();
                // Rendering waits for this task. A failed download still renders, just without an
                // image, because onPostExecute calls goForPushNotification in both cases.
                new DownloadImage(parseNotificationData.getPushRichImage()).execute();
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.VERBOSE, TAG,"Timer Threshold or End time not defined. Not showing notification for NID-> " + nid, 1);
            }
        } else {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG,"There was an Error in Parsing Push Data.", 0);
        }
    }

    /**
     * Get the timer duration in seconds.
     * @param threshold String value of the threshold. Returns -1 if not defined or empty
     */
    private int getTimerThreshold(String threshold) {
        // For example "45" gives 45 and null or "" gives -1; a non-numeric string throws
        // NumberFormatException.
        if (threshold == null || threshold.isEmpty()) {
            threshold = "-1";
        }
        return Integer.parseInt(threshold);
    }

    /**
     * Get Timer End value in seconds, relative to the current time.
     * @param timerEnd String value of the Timer end. Returns -1 if not defined or empty.
     */
    private int getTimerEnd(String timerEnd) {
        String finalTimer = "-1";
        if (timerEnd != null && !timerEnd.isEmpty()) {
            // Only the text after "$D_" is read, as a time in epoch seconds; a value without that
            // marker counts as undefined and gives -1.
            if (timerEnd.contains("$D_")) {
                String[] arr = timerEnd.split("\\$D_");
                finalTimer = arr[1];
            }
        }
        if (finalTimer.equals("-1")) {
            // Timer end not defined
            return -1;
        }
        long intervalOfTimer_InSeconds = Long.parseLong(finalTimer);

        // Get difference in seconds with the current time
        return (int) (intervalOfTimer_InSeconds - System.currentTimeMillis() / 1000L);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void goForPushNotification() {
        try {
            RemoteViews collapsedView = new RemoteViews(context.getPackageName(), R.layout.nv_timer_push_coll);
            RemoteViews bigContentView = new RemoteViews(context.getPackageName(), R.layout.nv_timer_push_exp);
            int timeoutInSeconds;
            // The threshold wins when it is at least 10, otherwise the end time is used. Threshold
            // 5 with end 30 gives 30. Threshold -1 with end 8 skips the timer and falls back to a
            // standard push.
            if (timerThreshold != -1 && timerThreshold >= 10) {
                timeoutInSeconds = timerThreshold;
            } else if (timerEnd >= 10) {
                    timeoutInSeconds = timerEnd;
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.DEBUG, TAG, "Not rendering notification as Timer as Timer End value " +
                    "lesser than threshold (10 seconds) from current time: " + timerEnd, 0);
                new DefaultSP(context).sendPush(intentInfo);
                return;
            }

            // The duration of the total Timer which is provided in 'threshold' or 'timer end'
            // (in milliseconds)
            int chronometerDuration = timeoutInSeconds * 1000;

            // Add one extra second to the timer duration.
            chronometerDuration = chronometerDuration + 1000;


            collapsedView.setTextViewText(R.id.title, nv_Title);
            bigContentView.setTextViewText(R.id.title, nv_Title);
            collapsedView.setTextViewText(R.id.msg2, nv_Msg);
            collapsedView.setImageViewBitmap(R.id.small_icon, BitmapFactory.decodeResource(context.getResources(), R.drawable.sm_push_logo));
            bigContentView.setImageViewBitmap(R.id.small_icon, BitmapFactory.decodeResource(context.getResources(), R.drawable.sm_push_logo));
            collapsedView.setTextViewText(R.id.subtitle, nv_Summary);
            bigContentView.setTextViewText(R.id.subtitle, nv_Summary);

            // Hides the separator next to the subtitle so an empty summary leaves no stray
            // divider.
            if (nv_Summary == null || nv_Summary.isEmpty()) {
                int viewId = R.id.sep_subtitle;
                collapsedView.setViewVisibility(viewId, View.GONE);
                bigContentView.setViewVisibility(viewId, View.GONE);
            }
            int chronID = R.id.chronometer;
            // The base is in the elapsedRealtime clock. With countdown enabled the view shows the
            // time left until base, reaching zero when the notification times out.
            collapsedView.setChronometer(chronID, SystemClock.elapsedRealtime() + chronometerDuration, null, true);
            bigContentView.setChronometer(chronID, SystemClock.elapsedRealtime() + chronometerDuration, null, true);
            collapsedView.setChronometerCountDown(chronID, true);
            bigContentView.setChronometerCountDown(chronID, true);

            // With an image the message goes into msgS beside it and msg is hidden; without an
            // image msg is used and msgS is hidden.
            if (richImg != null) {
                int viewId = R.id.big_image;
                bigContentView.setViewVisibility(viewId, View.VISIBLE);
                bigContentView.setImageViewBitmap(viewId, richImg);
                bigContentView.setTextViewText(R.id.msgS, nv_Msg);
                bigContentView.setViewVisibility(R.id.msg, View.GONE);
            } else {
                bigContentView.setViewVisibility(R.id.big_image, View.GONE);
                bigContentView.setTextViewText(R.id.msg, nv_Msg);
                bigContentView.setViewVisibility(R.id.msgS, View.GONE);
            }

            // Resolves the app name in order: the application label resource, then a string
            // resource named "app_name", otherwise an empty string.
            int stringId = context.getApplicationInfo().labelRes;
            if (stringId != 0) {
                String appName = context.getString(stringId);
                collapsedView.setTextViewText(R.id.app_name, appName);
                bigContentView.setTextViewText(R.id.app_name, appName);
            } else {
                int resID = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
                if (resID != 0) {
                    String appName = context.getResources().getString(resID);
                    if (!appName.isEmpty()) {
                        collapsedView.setTextViewText(R.id.app_name, appName);
                        bigContentView.setTextViewText(R.id.app_name, appName);
                    } else {
                        collapsedView.setTextViewText(R.id.app_name, "");
                        bigContentView.setTextViewText(R.id.app_name, "");
                    }
                } else {
                    collapsedView.setTextViewText(R.id.app_name, "");
                    bigContentView.setTextViewText(R.id.app_name, "");
                }
            }

            // Formats the current time as a 12-hour clock, for example hour 13 and minute 7 give
            // "1:07 PM", hour 12 and minute 30 give "12:30 PM".
            Calendar datetime = Calendar.getInstance();
            int hour = datetime.get(Calendar.HOUR_OF_DAY);
            String ampm = "AM";
            if (hour >= 12) {
                ampm = "PM";
                hour = hour - 12;
                if (hour == 0)
                    hour = 12;
            }
            int minute = datetime.get(Calendar.MINUTE);
            String current_time;
            if (minute < 10)
                current_time = hour + ":0" + minute + " " + ampm;
            else
                current_time = hour + ":" + minute + " " + ampm;
            collapsedView.setTextViewText(R.id.timestamp, current_time);
            bigContentView.setTextViewText(R.id.timestamp, current_time);

            // Colours are only applied when the payload supplies them. The message colour targets
            // R.id.msg only, not msgS or msg2.
            setCustomContentViewTitleColour(collapsedView, titleTextColor);
            setCustomContentViewMessageColour(collapsedView, msgTextColor);
            setCustomContentViewTitleColour(bigContentView, titleTextColor);
            setCustomContentViewMessageColour(bigContentView, msgTextColor);

            setCustomContentViewCollapsedBackgroundColour(collapsedView, pushBgColor);
            setCustomContentViewExpandedBackgroundColour(bigContentView, pushBgColor);

            // This PendingIntent serves both a tap on the whole layout and the builder's content
            // intent.
            PendingIntent contentPendingIntent = parseNotificationData.getPushAction("default", true);
            bigContentView.setOnClickPendingIntent(R.id.mainPushLayout, contentPendingIntent);
            collapsedView.setOnClickPendingIntent(R.id.mainPushLayout, contentPendingIntent);

            // A CTA button is shown only when both its label and its URL are non-empty; otherwise
            // it is hidden.
            if (ctaLabel1 != null && !ctaLabel1.isEmpty() && ctaUrl1 != null && !ctaUrl1.isEmpty()) {
                int viewId = R.id.cta1;
                bigContentView.setViewVisibility(viewId, View.VISIBLE);
                bigContentView.setTextViewText(viewId, ctaLabel1);
                setCustomContentViewCtaColour(bigContentView, notificationBuilder.getMonoColor(context), viewId);
                bigContentView.setOnClickPendingIntent(viewId, parseNotificationData.getPushAction("button1", true));
            } else {
                bigContentView.setViewVisibility(R.id.cta1, View.GONE);
            }

            if (ctaLabel2 != null && ctaUrl2 != null && !ctaLabel2.isEmpty() && !ctaUrl2.isEmpty()) {
                int dynamicButton = R.id.cta2;
                bigContentView.setViewVisibility(dynamicButton, View.VISIBLE);
                setCustomContentViewCtaColour(bigContentView, notificationBuilder.getMonoColor(context), dynamicButton);
                bigContentView.setTextViewText(dynamicButton, ctaLabel2);
                bigContentView.setOnClickPendingIntent(dynamicButton, parseNotificationData.getPushAction("button2", true));
            } else {
                bigContentView.setViewVisibility(R.id.cta2, View.GONE);
            }

            // In case of image only
            if (ctaLabel1 == null || ctaLabel1.isEmpty()) {
                if (ctaUrl1 == null || ctaUrl1.isEmpty()) {
                    if (ctaLabel2 == null || ctaLabel2.isEmpty()) {
                        if (ctaUrl2 == null || ctaUrl2.isEmpty()) {
                            if (richImg != null) {
                                bigContentView.setViewVisibility(R.id.bottomLayout, View.GONE);
                                bigContentView.setViewVisibility(R.id.big_image_full, View.VISIBLE);
                                bigContentView.setImageViewBitmap(R.id.big_image_full, richImg);
                            }
                        }
                    }
                }
            }

            // Timer specific parameters
            mBuilder.setCustomContentView(collapsedView)
                .setCustomBigContentView(bigContentView)
                .setContentTitle(nv_Title)
                .setContentText(nv_Msg)
                .setSmallIcon(R.drawable.sm_push_logo)
                .setAutoCancel(true)
                .setContentIntent(contentPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(contentPendingIntent)
                .setColor(notificationBuilder.getMonoColor(context))
                .setUsesChronometer(true)
                .setTimeoutAfter(chronometerDuration);

            // The subtext is only set for a non-empty summary.
            if (nv_Summary != null) {
                if (!nv_Summary.isEmpty()) {
                    mBuilder.setSubText(nv_Summary);
                }
            }

            Notification notification = mBuilder.build();
            // Posts by id alone when there is no tag, otherwise by tag and id.
            // isNotificationInTray later matches on the id only.
            if (nv_Tag == null || nv_Tag.equals("") || nv_Tag.isEmpty()) {
                mNotificationManager.notify(nid, notification);
            } else {
                mNotificationManager.notify(nv_Tag, nid, notification);
            }

            // Scheduled only after notify succeeds, so the replacement step never runs for a
            // notification that was not posted.
            timerRunner(chronometerDuration);

        } catch (Exception e) {
            // Any failure while building or posting is logged, and no timer is scheduled.
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG,"Error2 = " + e, 0);
        }
    }

    private void setCustomContentViewExpandedBackgroundColour(RemoteViews bigContentView, String pushBgColor) {
        if (pushBgColor != null && !pushBgColor.isEmpty()) {
            int id = R.id.content_view_big;
            // setInt calls setBackgroundColor on the view, with the colour parsed by getColour.
            // Nothing is applied when no colour is given.
            bigContentView.setInt(
                id,
                "setBackgroundColor",
                uiUtils.getColour(pushBgColor, "#00FFFFFF")
            );
        }
    }

    private void setCustomContentViewCollapsedBackgroundColour(RemoteViews collapsedView, String pushBgColor){
        if(pushBgColor != null && !pushBgColor.isEmpty()){
            int viewId = R.id.content_view_small;
            collapsedView.setInt(
                viewId,
                "setBackgroundColor",
                uiUtils.getColour(pushBgColor, "#00FFFFFF")
            );
        }
    }

    private void setCustomContentViewMessageColour(RemoteViews customView, String nv_MsgCap) {
        if (nv_MsgCap != null && !nv_MsgCap.isEmpty()) {
            int payloadMsgColor = uiUtils.getColour(nv_MsgCap, "#000000");
            customView.setTextColor(R.id.msg, payloadMsgColor);
        }
    }

    private void setCustomContentViewTitleColour(RemoteViews customView, String nv_TitleCap) {
        if (nv_TitleCap != null && !nv_TitleCap.isEmpty()) {
            int payloadTitleColor = uiUtils.getColour(nv_TitleCap, "#000000");
            customView.setTextColor(R.id.title, payloadTitleColor);
        }
    }

    /**
     * Used for both CTA buttons with the builder's mono colour.
     */
    private void setCustomContentViewCtaColour(RemoteViews customView, int color, int buttonId) {
        customView.setTextColor(buttonId, color);
    }

    /**
     * The extras are rewritten right away, so the later push shows the alternate title and message
     * when they are given. The original values stay in place when they are not. The delay is 100
     * ms short of the timeout, for example 31000 becomes 30900 ms, so the tray check runs while
     * the notification should still be there.
     */
    private void timerRunner(int timeInMillis) {
        Handler handler = new Handler(Looper.getMainLooper());

        if (titleAfterTimerEnd != null && !titleAfterTimerEnd.isEmpty())
            intentInfo.putExtra("title", titleAfterTimerEnd);

        if (msgAfterTimerEnd != null && !msgAfterTimerEnd.isEmpty())
            intentInfo.putExtra("message", msgAfterTimerEnd);

        handler.postDelayed(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void run() {
                // If the user dismissed the notification, or it was removed, nothing replaces it.
                if (!isNotificationInTray(context, nid)) {
                    return;
                }
                asyncHelper.postAsyncSafely("TemplateRenderer#timerRunner", new Runnable() {
                        @Override
                        public void run() {
                            // Checks the original nv_Title and nv_Msg fields, not the alternates.
                            // richImg then picks a rich push over a standard one.
                            if (nv_Title != null && !nv_Title.isEmpty() && nv_Msg != null && !nv_Msg.isEmpty()) {
                                if (richImg != null) {
                                    new DefaultRP(context).sendPush(intentInfo);
                                } else {
                                    new DefaultSP(context).sendPush(intentInfo);
                                }
                            }
                        }
                    });
            }
        }, timeInMillis-100);

    }

    /**
     * Requires API 23 for getActiveNotifications. Only the id is compared, so a notification with
     * the same id but a different tag also counts as present.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    boolean isNotificationInTray(Context context, int nid) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] notifications = manager.getActiveNotifications();
        for (StatusBarNotification notification : notifications) {
            if (notification.getId() == nid) {
                return true;
            }
        }
        return false;
    }

    /**
     * A non-static inner class, so its result is written straight into the outer instance's
     * richImg and it then triggers rendering on that same instance.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadImage extends AsyncTask<Void, Void, Bitmap> {

        String mURL;
        HttpURLConnection connection = null;
        Bitmap image_Bitmap;

        private DownloadImage(String downloadImageURL) {
            mURL = downloadImageURL;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            NVLogger.nv_log(NVLogger.LogLevel.VERBOSE, TAG, "Image Downloading Start", 2);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {

            try {
                // Any failure in URL conversion, connection or decoding is caught and logged, and
                // image_Bitmap stays null.
                URL finalURL = nvUtils.stringToURL(mURL);
                connection = (HttpURLConnection) finalURL.openConnection();
                connection.connect();
                InputStream input = connection.getInputStream();
                image_Bitmap = BitmapFactory.decodeStream(new BufferedInputStream(input));
            } catch (Exception e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
            }
            return image_Bitmap;
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground, so goForPushNotification and the
            // notification posting also run there.
            if (result != null) {
                NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG,"Image Downloading finish.", 2);
                richImg = result;
            } else {
                richImg = null;
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG,"NULL Bitmap Image going for simple push.", 2);
            }
            goForPushNotification();
        }
    }
}
