/*
 * Turns a push payload handed to a WorkManager job into a displayed notification. doWork reads the
 * JSON stored under "nv_fcm_payload" and converts it to a Bundle. ParsePushData copies the fields
 * into instance fields, and the badge count and receive-time preferences are updated. The push is
 * then rescheduled by alarm, stopped if silent, or routed by its type to the standard,
 * big-picture, carousel, sticky or other builders, and view stats are sent. Image downloads run in
 * AsyncTask subclasses whose onPostExecute rebuilds and re-posts the notification on the main
 * thread, reading fields set earlier in doWork such as tag, nid, mBuilder and the sticky bitmaps.
 */
package com.welmetix.welmetix.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welmetix.welmetix.R;
import com.welmetix.welmetix.api.SendStatsClass;
import com.welmetix.welmetix.badger.ShortcutBadger;
import com.welmetix.welmetix.center.NVPushAmplification;
import com.welmetix.welmetix.downloaders.BitmapImageTask;
import com.welmetix.welmetix.interfaces.BitmapAsyncResponse;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVPreferenceManager;
import com.welmetix.welmetix.push.crousel.CarouselPN;
import com.welmetix.welmetix.push.rate.RatingPN;
import com.welmetix.welmetix.push.rich.CustomRP1;
import com.welmetix.welmetix.push.timer.CustomTP;
import com.welmetix.welmetix.utilities.DateUtils;
import com.welmetix.welmetix.utilities.NVUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.welmetix.welmetix.internal.NVLogger.LogLevel.DEBUG;
import static com.welmetix.welmetix.internal.NVLogger.LogLevel.ERROR;
import static com.welmetix.welmetix.internal.NVLogger.LogLevel.INFO;

/**
 * WorkManager runs doWork on a background thread. The AsyncTask callbacks and posted Runnables
 * below run later on the main thread and read the same instance fields, so those fields must be
 * filled in doWork before any of them are started.
 */
public class NVPushWorkManager extends Worker {

    private final String TAG = "NV-PWM";

    /**
     * Created in doWork and used only by the sticky notification for its sound; the standard path
     * makes its own NVPushBuilder locally.
     */
    NVPushBuilder nvBuilder;

    Context context;
    NVUtils nvUtils;
    JSONObject jsonLogs;

    /**
     * The raw payload JSON; payLoadIntent carries the same data as extras and is what every
     * renderer and the delayed alarm receive.
     */
    JSONObject fcmPayload;
    Intent payLoadIntent;

    ParsePushData parsePushData;

    /**
     * Shared between generateNotification and the main-thread large-icon code, which set a new
     * large icon on this same builder and post it again.
     */
    NotificationCompat.Builder mBuilder;
    NotificationManager mNotificationManager;
    Notification notification;


    /**
     * Stays null unless the payload has a non-empty "stats_url"; sendStats then uses the
     * SendStatsClass constructor without a URL.
     */
    String stats_url = null;
    /**
     * Delay in seconds from the payload; any non-zero value makes doWork schedule the push by
     * alarm instead of showing it now.
     */
    long time = 0;
    /**
     * Read from the "notiID" extra and used only with tag to cancel an already shown notification
     * when the push is delayed.
     */
    int notiID = 0;
    String nv_journeyInfo, tag, nid, sid;
    Bitmap nv_appIcon;

    String toneResource;
    String type, channelDataStr;
    String title, message, summary, btnTitleOne, btnUrlOne, btnTitleTwo, btnUrlTwo, bigURL, pushBigIcon;


    /**
     * Scratch holder for the resource id looked up by each get...FromFile helper; it is
     * overwritten on every call.
     */
    private int checkValue;
    /**
     * bitmap1 to bitmap4 are filled by FetchDataFromUrl from positions 0 to 3 of the sticky URL
     * list, and iconLogo by DowmloadLogo.
     */
    private Bitmap bitmap1, bitmap2, bitmap3, bitmap4,iconLogo;
    /**
     * File extensions cut from the download URLs including the dot, for example ".png"; a PNG
     * extension makes the sticky layout tint that image.
     */
    private String logoType,icon1Type,icon2Type,icon3Type,icon4Type;
    private int iconTextVisibility, iconTextSize, iconTextColor, closeButtonColorFilter, logoIconColorFilter, iconColorFilter;

    /**
     * Sticky icon URLs where the value "noImage" marks an empty slot; sendStickyNotification reads
     * positions 0 to 3 directly, so the list needs at least four entries.
     */
    ArrayList<String> urlList;
    ArrayList<Bitmap> iconsList;

    /**
     * Set from the integer resource "isLineVisibleAfterIcon", or 0 when the app defines no such
     * resource.
     */
    int lineAfterIcon;
    /**
     * Every sticky push is posted with this one fixed id, so a new sticky push replaces the one
     * already shown rather than adding a second.
     */
    static int stickyNotificationID = 1123;


    /**
     * Only stores the context; all payload-dependent setup happens in doWork, because the work
     * input is read there.
     */
    public NVPushWorkManager(@NonNull Context context,
                             @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        this.context = context;

    }

    @NonNull
    @Override
    public Result doWork() {

        try {
            // The enqueuing code must put the FCM data, as a JSON string, under this key.
            String payload = getInputData().getString("nv_fcm_payload");
            if (payload != null) {

                fcmPayload = new JSONObject(payload);
                // Converted to a Bundle so ParsePushData and the per-type renderers can read it as
                // ordinary Intent extras.
                Bundle bundle = convertJsonToBundle(fcmPayload);

                payLoadIntent = new Intent();
                payLoadIntent.putExtras(bundle);

                nvUtils = new NVUtils(context);
                nvBuilder = new NVPushBuilder();
                parsePushData = new ParsePushData(context, bundle);

                jsonLogs = new JSONObject();

                // When initiate returns false nothing is shown, badge and stats are untouched, and
                // the job still reports success after logging Error9.
                if (parsePushData.initiate()) {

                    tag = parsePushData.getPushTag();
                    nid = parsePushData.getPushNID();
                    time = parsePushData.getTime();
                    sid = parsePushData.getSid();
                    title = parsePushData.getTitle();
                    message = parsePushData.getMessage();
                    summary = parsePushData.getSummary();
                    btnTitleOne = parsePushData.getBtnTitleOne();
                    btnUrlOne = parsePushData.getBtnTargetUrlOne();
                    btnTitleTwo = parsePushData.getBtnTitleTwo();
                    btnUrlTwo = parsePushData.getBtnTargetUrlTwo();
                    nv_appIcon = parsePushData.getAppIcon();

                    type = parsePushData.getPushType();
                    bigURL = parsePushData.getPushRichImage();
                    toneResource = parsePushData.getSoundResName();

                    channelDataStr = parsePushData.getChannelData();
                    nv_journeyInfo = parsePushData.getJourneyInfo();
                    pushBigIcon = parsePushData.getPushBigIcon();

                    boolean silent_push;
                    try {
                        // "isSilent" is a numeric string: "1" makes the push silent, "0" or a
                        // missing key does not, and a non-numeric value throws and is treated as
                        // not silent.
                        if (payLoadIntent.getExtras().getString("isSilent") != null) {
                            silent_push = Integer.parseInt(payLoadIntent.getExtras().getString("isSilent")) != 0;
                        } else {
                            silent_push = false;
                        }
                    } catch (Exception e) {
                        silent_push = false;
                        NVLogger.nv_log(context, ERROR, TAG, "Error51 = " + e, 0);
                    }


                    try {
                        // jsonLogs collects the nid and formatted payload so later log calls that
                        // pass jsonLogs carry this context.
                        jsonLogs.put("PUSH-NID", nid);
                        jsonLogs.put("Payload", nvUtils.formatIntentData(payLoadIntent.getExtras(), false));
                    } catch (Exception e) {
                        NVLogger.nv_log(context, ERROR, TAG, "Error1 = " + e, 0);
                    }

                    try {
                        // Bundle.getInt returns 0 when the key is missing or holds a non-int
                        // value, so notiID is 0 in those cases.
                        notiID = payLoadIntent.getExtras().getInt("notiID");
                    } catch (Exception e) {
                        NVLogger.nv_log(context, ERROR, TAG, "Error2 = " + e, 0);
                    }
                    mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


                    // Display after the given number of seconds
                    if (time != 0) {
                        // Removing "time" first means the intent handed to the alarm carries no
                        // delay of its own.
                        payLoadIntent.removeExtra("time");
                        // time is in seconds; showAfterXMillis multiplies by 1000, so a value of
                        // 90 fires 90,000 ms from now.
                        showAfterXMillis(time, context, payLoadIntent);

                        // Remove Already Displayed Push
                        try {
                            // Clears any copy already on screen under this tag and notiID, then
                            // returns before the badge, preferences, display and stats steps.
                            mNotificationManager.cancel(tag, notiID);
                        } catch (Exception e) {
                            NVLogger.nv_log(context, ERROR, TAG, "Error3 = " + e, 0);
                        }
                        return Result.success();
                    }


                    //Badge Number
                    NVPreferenceManager nvPreferenceManager = new NVPreferenceManager(context);
                    // The badge count is read, incremented and written back, so a stored 3 becomes
                    // 4 and 4 is what the launcher badge shows.
                    nvPreferenceManager.writeP("hitNotificationsApi", true);
                    int badge_count = nvPreferenceManager.readP().getInt("badge_count", 0);
                    badge_count++;
                    nvPreferenceManager.writeP("badge_count", badge_count);

                    //Set Push Receive Date
                    if (nvPreferenceManager.readP().contains("nvLastPushRecTime")) {
                        // The old receive time is removed before the new one is written under the
                        // same key.
                        nvPreferenceManager.deleteP("nvLastPushRecTime");
                    }
                    nvPreferenceManager.writeP("nvLastPushRecTime", DateUtils.getDateWithAdditionalHrs(null));


                    // Remove stored push notifications file
                    try {
                        // Deletes the cached push list file so it is not read stale after this
                        // push arrives.
                        nvUtils.deleteStoredFile("nv_push_notifications.txt");
                    } catch (Exception e) {
                        NVLogger.nv_log(ERROR, TAG, "Error4 = " + e, 0);
                    }


                    // A final copy is needed because the anonymous Runnable below can only capture
                    // effectively final locals.
                    final int nv_count = badge_count;
                    // The badge update is posted to the main looper so it runs on the main thread
                    // rather than the worker thread.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ShortcutBadger.applyCount(context, nv_count);
                            } catch (Exception e) {
                                NVLogger.nv_log(context, ERROR, TAG, "Error5 = " + e, 0);
                            }
                        }
                    });

                    try {
                        // stats_url is only replaced by a non-null, non-empty value from the
                        // payload; otherwise it stays null.
                        if (payLoadIntent.getExtras().containsKey("stats_url")) {
                            String urlStats = payLoadIntent.getExtras().getString("stats_url");
                            if (urlStats != null && !urlStats.isEmpty()) {
                                stats_url = urlStats;
                            }
                        }
                    } catch (Exception e) {
                        NVLogger.nv_log(context, ERROR, TAG, "Error6 = " + e, 0);
                    }


                    // If PUSH is SILENT, Return from here..
                    if (silent_push) {
                        // Silent pushes stop here, after the badge and preference updates but
                        // before any notification or view stats.
                        return Result.success();
                    } else if (nid != null && !nid.isEmpty()) {

                        // Only a push with a non-empty nid reaches display and stats; with a null
                        // or empty nid the job ends without showing anything.
                        NVPushAmplification amplification = new NVPushAmplification(context);
                        amplification.storePushDataInPrefForAmplify(nid);


                        String actionParamsArray = null;
                        try {
                            actionParamsArray = payLoadIntent.getExtras().getString("actionParams");
                        } catch (Exception e) {
                            NVLogger.nv_log(context, ERROR, TAG, "Error8 = " + e, 0);
                        }


                        // Type codes: "1" standard, "2" big picture when an image URL is present,
                        // "3"/"6" carousel, "5" GIF, "7" CustomRP1, "8" rating, "11" sticky, "13"
                        // timer on API 24+.
                        if (type != null) {
                            switch (type) {
                                case "1":
                                    generateNotification(context, payLoadIntent, null, nid, sid, actionParamsArray);
                                    break;

                                case "2":
                                    // A type "2" push without an image URL is shown as a standard
                                    // push.
                                    if (bigURL == null || bigURL.isEmpty()) {
                                        generateNotification(context, payLoadIntent, null, nid, sid, actionParamsArray);
                                    } else {
                                        generateRichNotification(context, payLoadIntent, nid, sid, actionParamsArray);
                                    }
                                    break;

                                case "4":
                                    // Type "4" is only logged; nothing is displayed, but view
                                    // stats are still sent below.
                                    NVLogger.nv_log(context, INFO, TAG, "PushGCM-Message: Modal Push currently not available..", 1);
                                    break;

                                case "5":
                                    GifPN.getInstance(context).init(payLoadIntent, parsePushData);
                                    break;

                                case "3":
                                case "6":
                                    // Both carousel codes share one path; the type string is
                                    // passed on to storage and CarouselPN.
                                    generateCarouselPush(context, payLoadIntent, type, parsePushData);
                                    break;

                                case "7":
                                    new CustomRP1(context).sendPush(payLoadIntent);
                                    break;

                                case "8":
                                    new RatingPN(context, payLoadIntent).initiate();
                                    break;

                                case "11":
                                    showStickyPush();
                                    break;

                                case "13":
                                    // The timer push needs API 24 (N) or higher; on older devices
                                    // the same payload is shown as a standard push.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        new CustomTP(context).sendPush(payLoadIntent);
                                    } else {
                                        generateNotification(context, payLoadIntent, null, nid, sid, actionParamsArray);
                                    }
                                    break;

                                // Unknown types display nothing, yet execution continues to
                                // sendStats.
                                default:
                                    break;

                            }
                        } else {
                            // A payload without a type is treated as a standard push.
                            generateNotification(context, payLoadIntent, null, nid, sid, actionParamsArray);
                        }

                        // Sent right after dispatch, so for the image-downloading types the view
                        // stat can go out before the notification appears.
                        sendStats(context, nid, sid);
                    }

                } else {
                    NVLogger.nv_log(context, ERROR, TAG, "Error9 = Error in Parsing payload ", 0);
                }
            }


        } catch (Exception e) {
            // Any exception escaping the steps above, such as malformed JSON in the payload, fails
            // the job.
            return Result.failure();
        }
        return Result.success();
    }

    /**
     * Uses the payload's stats URL when it is set and is not the literal text "null"; otherwise
     * the default constructor without a URL is used.
     */
    private void sendStats(Context context, String nid, String sid) {
        // Send view stats
        if (stats_url != null && !stats_url.isEmpty() && !stats_url.equals("null")) {
            new SendStatsClass(context, nid, sid, "views", "", "", stats_url).sendStats();
        } else {
            new SendStatsClass(context, nid, sid, "views", "", "").sendStats();
        }
    }


    /**
     * Schedules the same push to come back after time seconds: the intent is retargeted to
     * PushIntentService.DelayedPushReceiver and fired once by AlarmManager.
     */
    private void showAfterXMillis(long time, Context context, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent alarmPendingIntent;
        // The alarm hands the push to PushIntentService's DelayedPushReceiver, which queues it
        // for PushIntentService to show
        intent.setClass(context, PushIntentService.DelayedPushReceiver.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request code is the current time truncated to int, so two schedules made at
            // different milliseconds get separate PendingIntents instead of replacing each other.
            alarmPendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            alarmPendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, 0);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        if (alarmManager != null) {
            // RTC_WAKEUP counts from wall-clock time and wakes the device; with time 30 the alarm
            // fires 30,000 ms after now. Without an AlarmManager nothing is scheduled.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (time * 1000), alarmPendingIntent);
        }
    }

    // Generate Basic Push
    public void generateNotification(Context context, Intent intent, NotificationCompat.Style styleType, String nid, String sid, String actionParamsArray) {
        // Builds and posts the standard notification from the fields parsed in doWork. A non-null
        // styleType replaces the default BigTextStyle. Any exception in the body is logged as
        // Error11, and nothing more is posted after it.
        try {

            NVLogger.nv_log(context, INFO, TAG, "Going for Standard Push", 1);

            NVPushBuilder nvPushBuilder = new NVPushBuilder();

            // Unique Notification ID
            int notiID = (int) System.currentTimeMillis();
            // The channel comes from channelDataStr in the payload; NVPushBuilder returns a
            // builder already tied to it.
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            mBuilder = nvPushBuilder.getChannel(context, channelDataStr, "");
            mBuilder.setContentTitle(title)
                    .setContentText(message)
                    .setLargeIcon(nv_appIcon)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setOnlyAlertOnce(true);


            // The summary becomes the small subtext line only when it is present and non-empty.
            if (summary != null && !summary.isEmpty()) {
                mBuilder.setSubText(summary);
            }

            Boolean changeIcon = false;
            //Small Icon
            int iconRes = context.getResources().getIdentifier("nv_monoImageName", "string", context.getPackageName());
            if (iconRes != 0) {
                String iconName = context.getString(iconRes);
                int iconMono = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
                if (iconMono != 0) {
                    mBuilder.setSmallIcon(iconMono);
                } else {
                    changeIcon = true;
                }
            } else {
                changeIcon = true;
            }

            if (changeIcon == true) {
                int iconDefault = context.getResources().getIdentifier("sm_push_logo", "drawable", context.getPackageName());
                if (iconDefault != 0) {
                    mBuilder.setSmallIcon(iconDefault);
                }
            }

            // Small Icon Color
            int colorRes = context.getResources().getIdentifier("push_small_icon_background", "color", context.getPackageName());
            // The accent colour comes from the "push_small_icon_background" colour resource; a
            // missing resource or a lookup error falls back to a fixed colour.
            if (colorRes != 0) {
                try {
                    int color = context.getResources().getColor(colorRes);
                    mBuilder.setColor(color);
                } catch (Exception e) {
                    mBuilder.setColor(Color.parseColor("#a03844"));
                }
            } else {
                mBuilder.setColor(Color.parseColor("#a03844"));
            }


            // Setup Vibhration
            mBuilder = nvPushBuilder.getVibration(context, mBuilder, intent.getExtras());

            // Tone File
            mBuilder.setSound(nvPushBuilder.getRingtone(context, toneResource));

            notification = mBuilder.build();


            // SETUP INTENT AND OTHER TASKS
            // 1). Main Notification Intent and
            // 2). Intents for Action Buttons.


            PendingIntent notiPI = parsePushData.getPushAction("default", true);
            // The tap action for the whole notification; ParsePushData builds it from the
            // payload's "default" action.
            mBuilder.setContentIntent(notiPI);

            // A button is added only when both its title and its target URL are non-empty.
            if (!btnTitleOne.equals("") && !btnUrlOne.equals("")) {
                PendingIntent pendingIntentOne = parsePushData.getPushAction("button1", true);
                mBuilder.addAction(0, btnTitleOne, pendingIntentOne);
            }

            if (!btnTitleTwo.equals("") && !btnUrlTwo.equals("")) {
                PendingIntent pendingIntentTwo = parsePushData.getPushAction("button2", true);
                mBuilder.addAction(0, btnTitleTwo, pendingIntentTwo);
            }


            // Rich pushes pass a BigPictureStyle here, which replaces the BigTextStyle set above.
            if (styleType != null) {
                mBuilder.setStyle(styleType);
            }

            notification = mBuilder.build();

            // Send Push
            if (tag == null || tag.equals("") || tag.isEmpty()) {
                // The notification id is nid parsed as int, so a later push with the same nid and
                // tag replaces this one. A non-numeric nid throws, is logged as Error11, and
                // nothing is posted.
                mNotificationManager.notify(Integer.parseInt(nid), notification);
            } else {
                mNotificationManager.notify(tag, Integer.parseInt(nid), notification);
            }


            //Set BigLogo/Icon with Standard Push
            try {
                // After the first post, the large icon is resolved on the main thread and the
                // notification is posted again under the same tag and id, so the shown one is
                // updated in place.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        Boolean showAppIcon = false;
                        // pushBigIcon ending in .jpg, .jpeg or .png is downloaded as a URL. Any
                        // other non-empty value is looked up as a drawable name, and an empty
                        // value or unknown name leaves the app icon.
                        if (!pushBigIcon.equals("")) {
                            String pushIconName = pushBigIcon;
                            int iconBig = context.getResources().getIdentifier(pushIconName, "drawable", context.getPackageName());

                            if (pushIconName.endsWith(".jpg") || pushIconName.endsWith(".jpeg") || pushIconName.endsWith(".png")) {
                                // The download result is applied in iconImageAsync.onPostExecute,
                                // which falls back to the app icon when the download fails.
                                new iconImageAsync(mBuilder, mNotificationManager, notiID).execute(pushIconName);
                            } else {
                                if (iconBig != 0) {
                                    Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), iconBig);
                                    mBuilder.setLargeIcon(logoBitmap);
                                    notification = mBuilder.build();

                                    if (tag == null || tag.equals("") || tag.isEmpty()) {
                                        mNotificationManager.notify(Integer.parseInt(nid), notification);
                                    } else {
                                        mNotificationManager.notify(tag, Integer.parseInt(nid), notification);
                                    }
                                } else {
                                    showAppIcon = true;
                                    NVLogger.nv_log(INFO, TAG, "\"icon\" key not found in Payload. So, AppIcon will be displayed.", 0, jsonLogs);
                                }
                            }

                        } else {
                            showAppIcon = true;
                            NVLogger.nv_log(INFO, TAG, "Value in \"icon\" key is not a URL nor Drawable. So, AppIcon will be displayed.", 0, jsonLogs);
                        }


                        // The fallback large icon is the app icon that ParsePushData supplied.
                        if (showAppIcon == true) {
                            mBuilder.setLargeIcon(nv_appIcon);
                            notification = mBuilder.build();

                            if (tag == null || tag.equals("") || tag.isEmpty()) {
                                mNotificationManager.notify(Integer.parseInt(nid), notification);
                            } else {
                                mNotificationManager.notify(tag, Integer.parseInt(nid), notification);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                NVLogger.nv_log(context, ERROR, TAG, "Error10 = " + e, 0);
            }



        } catch (Exception e) {
            NVLogger.nv_log(context, ERROR, TAG, "Error11 = " + e, 0);
        }
    }


    // Generate Rich Push
    private void generateRichNotification(Context context, Intent intent, String nid, String sid, String actionParamsArray) {
        // message and summary are read from the intent extras here, not from the fields filled in
        // doWork.
        String message = intent.getStringExtra("message");
        String summary = intent.getStringExtra("summary");

        // Set style for notification
        NotificationCompat.BigPictureStyle bIGStyle = new NotificationCompat.BigPictureStyle();

        // On API 24 and above the summary line shows the message. Below that, summary is preferred
        // and message is the fallback; for example, with summary "Sale" and message "50% off", API
        // 23 shows "Sale" and API 26 shows "50% off".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (message != null && !message.isEmpty()) {
                bIGStyle.setSummaryText("" + message);
            }
        } else if (summary != null && !summary.isEmpty()) {
            bIGStyle.setSummaryText("" + summary);
        } else if (message != null && !message.isEmpty()) {
            bIGStyle.setSummaryText("" + message);
        }

        // Check if Bitmap is already in Storage
        if (intent.hasExtra("bigImgBitmap")) {
            // "bigImgBitmap" is set by the carousel path when exactly one image was saved; the
            // image is loaded from the "CrouselFolder" internal storage instead of being
            // downloaded again.
            String fileName = intent.getStringExtra("bigImgBitmap");
            Bitmap bitMap = nvUtils.loadBitmapFromInternalStorage(fileName, "CrouselFolder");

            bIGStyle.bigPicture(bitMap);

            generateNotification(context, intent, bIGStyle, nid, sid, actionParamsArray);

        } else {
            // Otherwise the picture at "bigUrl" is downloaded, and BigStyleAsync decides between
            // the rich and standard forms.
            String bigURLPP = intent.getStringExtra("bigUrl");
            new BigStyleAsync(bIGStyle, context, intent, nid, sid, actionParamsArray).execute(bigURLPP);
        }
    }


    /**
     * Downloads a large icon from a URL off the main thread and then re-posts the notification
     * with it. Being an inner class, it reads the outer tag, nid, nv_appIcon and notification
     * fields when it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    public class iconImageAsync extends AsyncTask<String, Void, Bitmap> {

        InputStream in = null;
        Bitmap imgBitmap = null;
        NotificationCompat.Builder mBuilder;
        NotificationManager mNotificationManager;
        int notiID;

        public iconImageAsync(NotificationCompat.Builder mBuilder, NotificationManager mNotificationManager, int notiID) {
            this.mBuilder = mBuilder;
            this.mNotificationManager = mNotificationManager;
            this.notiID = notiID;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            try {
                // Any failure, including a malformed URL, is caught and logged, leaving imgBitmap
                // null.
                URL imgStyleURL = new URL(params[0]);
                in = imgStyleURL.openStream();
                imgBitmap = BitmapFactory.decodeStream(in);

            } catch (Exception e) {
                NVLogger.nv_log(context, ERROR, TAG, "Error12 = " + e, 2, jsonLogs);
            }
            return imgBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            try {
                // A null result means the download or decode failed, so the app icon is used
                // instead.
                if (result == null) {
                    mBuilder.setLargeIcon(nv_appIcon);
                } else {
                    mBuilder.setLargeIcon(result);
                }

                // The re-post uses the outer tag and nid, the same key as the first post, so the
                // shown notification is replaced rather than duplicated.
                notification = mBuilder.build();


                if (tag == null || tag.equals("") || tag.isEmpty()) {
                    mNotificationManager.notify(Integer.parseInt(nid), notification);
                } else {
                    mNotificationManager.notify(tag, Integer.parseInt(nid), notification);
                }
            } catch (Exception e) {
                NVLogger.nv_log(context, ERROR, TAG, "Error13 = " + e, 0);
            }
        }
    }


    /**
     * Downloads the big picture for a rich push, then shows the push as rich if the bitmap decoded
     * or as standard if it did not.
     */
    @SuppressLint("StaticFieldLeak")
    public class BigStyleAsync extends AsyncTask<String, Void, Bitmap> {

        NotificationCompat.BigPictureStyle notiStyle;
        Context context;
        Intent intent;
        String nid, sid, actionParamsArray;

        public BigStyleAsync(NotificationCompat.BigPictureStyle Style, Context context, Intent intent, String nid, String sid, String actionParamsArray) {
            this.notiStyle = Style;
            this.context = context;
            this.intent = intent;
            this.nid = nid;
            this.sid = sid;
            this.actionParamsArray = actionParamsArray;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            Bitmap imgBitmap = null;
            try {
                // A malformed URL throws MalformedURLException, an IOException, so it is caught
                // here and the result is null.
                URL imgStyleURL = new URL(params[0]);
                InputStream in = imgStyleURL.openStream();
                imgBitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                NVLogger.nv_log(context, ERROR, TAG, "Error14 = " + e, 0, jsonLogs);
            }
            return imgBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            //When bitmap is not downloaded.. do: Normal Push
            if (result != null) {
                // The downloaded bitmap is attached to the style passed in by
                // generateRichNotification and posted through the standard builder.
                notiStyle.bigPicture(result);
                generateNotification(context, intent, notiStyle, nid, sid, actionParamsArray);
            } else {
                NVLogger.nv_log(context, INFO, TAG, "RichImage is not downloaded. So, displayed as Standard.", 0, jsonLogs);
                generateNotification(context, intent, null, nid, sid, actionParamsArray);
            }
        }
    }


    // Only FOR CAROUSEL PN
    public void generateCarouselPush(Context context, Intent intent, String type, ParsePushData parsePushData) {
        // Holds the carousel icon bitmap at index 0
        Bitmap[] nv_crouselIconBitmap = new Bitmap[9999];

        // The intent's "nid" overrides the field, and it names the cache files; for nid "42" these
        // are "crousel_file_custom_42.txt" and "crousel_file_icon_42.txt".
        if (intent.hasExtra("nid")) {
            nid = intent.getStringExtra("nid");
        }

        String nv_crouselFileName = "crousel_file_custom_" + nid + ".txt";
        String nv_crouselIconFileName = "crousel_file_icon_" + nid + ".txt";

        try {
            // Files left from an earlier carousel with the same nid are removed so their entries
            // do not mix with this one's.
            nvUtils.deleteStoredFile(nv_crouselFileName);
            nvUtils.deleteStoredFile(nv_crouselIconFileName);
        } catch (Exception e) {
            NVLogger.nv_log(context, ERROR, TAG, "Error15 = " + e, 0);
        }

        Boolean setAppIcon = false;
        // The carousel icon is resolved in the same order as the standard large icon: an image URL
        // is downloaded, a drawable name is decoded, and anything else uses the app icon.
        if (intent.hasExtra("icon")) {
            String crImgURL = intent.getExtras().getString("icon");
            int iconDrawable = context.getResources().getIdentifier(crImgURL, "drawable", context.getPackageName());

            if (crImgURL == null || crImgURL.isEmpty()) {
                setAppIcon = true;
                NVLogger.nv_log(context, INFO, TAG, "Crousel-\"icon\" key is Null/Empty. So AppIcon is displayed.", 0, jsonLogs);
            } else {
                // 1) URL PATH
                if (crImgURL.endsWith(".jpg") || crImgURL.endsWith(".jpeg") || crImgURL.endsWith(".png")) {
                    // BitmapImageTask reports back through processFinish, which writes the
                    // downloaded icon, or the app icon on failure, into slot 0.
                    new BitmapImageTask(new BitmapAsyncResponse() {
                        @Override
                        public void processFinish(Bitmap output) {
                            try {
                                if (output == null) {
                                    NVLogger.nv_log(context, INFO, TAG, "Crousel-\"icon\" not downloaded. So AppIcon is displayed.", 0, jsonLogs);
                                    nv_crouselIconBitmap[0] = nv_appIcon;
                                } else {
                                    nv_crouselIconBitmap[0] = output;
                                }
                            } catch (Exception e) {
                                NVLogger.nv_log(context, ERROR, TAG, "Error16 = " + e, 0, jsonLogs);
                                nv_crouselIconBitmap[0] = nv_appIcon;
                            }
                        }
                    }).execute(crImgURL);
                }
                // 2) DRAWABLE PATH
                else if (iconDrawable != 0) {
                    nv_crouselIconBitmap[0] = BitmapFactory.decodeResource(context.getResources(), iconDrawable);
                } else {
                    setAppIcon = true;
                    NVLogger.nv_log(context, INFO, TAG, "Value in Crousel-\"icon\" key is not URL or Drawable. So AppIcon is displayed.", 0, jsonLogs);
                }
            }

        } else {
            setAppIcon = true;
            NVLogger.nv_log(context, INFO, TAG, "Crousel-\"icon\" key is not found in Payload. So AppIcon is displayed.", 0, jsonLogs);
        }


        // setAppIcon is set by every branch that found no usable icon, so slot 0 is filled from
        // nv_appIcon in one place.
        if (setAppIcon == true) {
            try {
                nv_crouselIconBitmap[0] = nv_appIcon;
            } catch (Exception e) {
                NVLogger.nv_log(context, ERROR, TAG, "Error17 = " + e, 0);
            }
        }


        String actionParamsArray = null;
        try {
            // actionParams and sid are each read in their own try so a failure in one leaves that
            // value null without stopping the other.
            actionParamsArray = intent.getExtras().getString("actionParams");
        } catch (Exception e) {
            NVLogger.nv_log(context, ERROR, TAG, "Error18 = " + e, 0);
        }

        String sid = null;
        try {
            sid = intent.getExtras().getString("sid");
        } catch (Exception e) {
            NVLogger.nv_log(context, ERROR, TAG, "Error19 = " + e, 0);
        }

        Boolean showStandard = false;
        // "crousel" holds a JSON array string. A null or empty value, text that is not a JSON
        // array, or an empty array all fall back to a standard push.
        String crousalString = intent.getExtras().getString("crousel");
        if (crousalString == null || crousalString.isEmpty()) {
            showStandard = true;
            NVLogger.nv_log(context, INFO, TAG, "Crousel key is Null/Empty. So, displayed as Standard.", 0, jsonLogs);
        } else {
            try {
                JSONArray crousalArray = new JSONArray(crousalString);
                if (crousalArray.length() > 0) {
                    // Only a non-empty array reaches the download step, which decides between
                    // standard, rich and carousel display.
                    downloadCrouselImagesFromUrl(crousalArray, nv_crouselFileName, sid, actionParamsArray, intent, nv_crouselIconBitmap, nv_crouselIconFileName, type);
                } else {
                    showStandard = true;
                    NVLogger.nv_log(context, INFO, TAG, "Crousel key is not having array. So, displayed as Standard.", 0, jsonLogs);
                }
            } catch (JSONException e) {
                showStandard = true;
                NVLogger.nv_log(context, ERROR, TAG, "Error20 = " + e, 0, jsonLogs);
            }
        }

        if (showStandard == true) {
            setCrouselAsStandard(intent, nid, sid, actionParamsArray);
        }
    }


    /**
     * Shows the carousel payload as a standard push using the outer context field.
     */
    private void setCrouselAsStandard(Intent intent, String nid, String sid, String actionParamsArray) {
        generateNotification(context, intent, null, nid, sid, actionParamsArray);
    }


    /**
     * Downloads every carousel image and saves the results through NVUtils, then reads back the
     * saved list. Zero saved images give a standard push, exactly one gives a rich push, and two
     * or more hand the saved image and icon lists to CarouselPN.
     */
    private void downloadCrouselImagesFromUrl(JSONArray imgArray, String nv_crouselFileName, String sid,
                                              String actionParamsArray, Intent intent, Bitmap[] nv_crouselIconBitmap, String nv_crouselIconFileName, String type) {
        try {
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets this download run in parallel with
            // other AsyncTasks instead of queuing behind them on the default serial executor.
            new CrousalBitmapImageTask(new PushIntentService.CrousalBitmapAsyncResponse() {
                @Override
                public void processFinish(Bitmap[] output) {
                    Boolean showStandard = false;
                    // Boolean.TRUE.equals treats a null result the same as false.
                    Boolean isImageDownload = nvUtils.saveBitmapToInternalStorage(output, nid, imgArray, nv_crouselFileName, nv_crouselIconBitmap,
                            nv_crouselIconFileName, "CrouselFolder", type);

                    if (Boolean.TRUE.equals(isImageDownload)) {
                        JSONArray crouselSavedImageArray = nvUtils.openFile(context, nv_crouselFileName, 1);
                        JSONArray crouselSavedIconArray = nvUtils.openFile(context, nv_crouselIconFileName, 1);

                        if (crouselSavedImageArray != null) {
                            NVLogger.nv_log(context, INFO, TAG, "crouselSavedImageArray = " + crouselSavedImageArray.length(), 2);
                            // With an empty saved list there is nothing to show as a carousel, so
                            // it falls back to standard.
                            if (crouselSavedImageArray.length() == 0) {
                                showStandard = true;
                                NVLogger.nv_log(context, INFO, TAG, "Crousel will be display as Standard, no image is found.", 0, jsonLogs);
                            } else if (crouselSavedImageArray.length() == 1) {
                                try {
                                    NVLogger.nv_log(context, INFO, TAG, "Crousel will be display as Rich, only 1 image is downloaded.", 0, jsonLogs);
                                    String bigImage = crouselSavedImageArray.getJSONObject(0).getString("imageName");
                                    // The single saved image name is passed through "bigImgBitmap"
                                    // so generateRichNotification loads it from storage instead of
                                    // downloading.
                                    intent.putExtra("bigImgBitmap", bigImage);
                                    generateRichNotification(context, intent, nid, sid, actionParamsArray);
                                } catch (JSONException e) {
                                    showStandard = true;
                                    NVLogger.nv_log(context, ERROR, TAG, "Error21 = " + e, 0, jsonLogs);
                                }
                            } else {
                                // With two or more images, CarouselPN takes over building and
                                // posting the notification.
                                new CarouselPN(context, intent, crouselSavedImageArray, actionParamsArray, crouselSavedIconArray, parsePushData);
                            }
                        } else {
                            showStandard = true;
                            NVLogger.nv_log(context, INFO, TAG, "Crousel will be display as Standard, no image is found..", 0, jsonLogs);
                        }
                    } else {
                        showStandard = true;
                        NVLogger.nv_log(context, INFO, TAG, "Crousel will be display as Standard, no image is found...", 0, jsonLogs);
                    }

                    // The standard fallback is shared by every failing branch above and runs once
                    // at the end.
                    if (showStandard == true) {
                        setCrouselAsStandard(intent, nid, sid, actionParamsArray);
                    }
                }
            }, imgArray.length(), context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imgArray);
        } catch (Exception e) {
            // An exception while starting the task is logged and nothing is shown for this push.
            NVLogger.nv_log(context, INFO, TAG, "Error22 = " + e, 0);
        }
    }


    /**
     * Downloads each carousel image URL in the "d" field into an array whose index matches the
     * JSON array index; entries that are not downloaded stay null.
     */
    @SuppressLint("StaticFieldLeak")
    public class CrousalBitmapImageTask extends AsyncTask<JSONArray, Void, Bitmap[]> {

        Bitmap bmImage[];
        int bitmapImgSize;                 // Same size as JsonArray(imgArray).
        public PushIntentService.CrousalBitmapAsyncResponse delegate;

        Context context;


        public CrousalBitmapImageTask(PushIntentService.CrousalBitmapAsyncResponse delegate, int size, Context context) {
            this.delegate = delegate;
            this.bitmapImgSize = size;
            this.context = context;
        }

        @Override
        protected Bitmap[] doInBackground(JSONArray... arrays) {

            // The array is sized from the count given to the constructor, which the caller sets to
            // the JSON array length.
            bmImage = new Bitmap[bitmapImgSize];

            try {
                JSONArray crouselArray = arrays[0];

                if (crouselArray.length() > 0) {
                    for (int i = 0; i < crouselArray.length(); i++) {
                        JSONObject obj = crouselArray.getJSONObject(i);

                        try {
                            InputStream in = null;
                            String img = obj.getString("d");
                            if (img != null && !img.isEmpty()) {

                                in = new java.net.URL(img).openStream();
                                // An I/O error on one image is not caught by the inner
                                // JSONException handler; it reaches the outer handler, so later
                                // entries are not attempted and stay null.
                                bmImage[i] = BitmapFactory.decodeStream(in);
                            }
                        } catch (JSONException e) {
                            NVLogger.nv_log(context, ERROR, TAG, "Error23 = " + e, 0, jsonLogs);
                        }
                    }
                }
            } catch (Exception e) {
                NVLogger.nv_log(context, ERROR, TAG, "Error24 = " + e, 0, jsonLogs);
            }

            return bmImage;
        }

        @Override
        protected void onPostExecute(Bitmap[] result) {
            NVLogger.nv_log(context, INFO, TAG, "Crousel Images downloaded..", 2);
            // The delegate runs on the main thread with the array, whether or not any image
            // downloaded.
            delegate.processFinish(result);
        }
    }


    // STICKY PN ....................

    public void showStickyPush() {

        // Both AsyncTasks here use execute, which runs tasks one after another in submission
        // order, so the logo download finishes before the icon downloads start and iconLogo is set
        // when sendStickyNotification runs.
        String imgICONlogo = parsePushData.getPushBigIcon();
        if (imgICONlogo!=null && !imgICONlogo.equals("")){
            new DowmloadLogo(imgICONlogo).execute();
        }

        // Get sticky URL list
        urlList = parsePushData.getStickyUrlList();

        // Check the URL list
        if (urlList == null || urlList.size() <= 0) {
            // Without sticky URLs nothing is downloaded and no sticky notification is posted.
            NVLogger.nv_log(context, ERROR, TAG, "Error25 = Error in icons List", 0);
        } else {
            // The sticky path takes its data from the fields and parsePushData, so no Intent is
            // passed.
            new FetchDataFromUrl(null, urlList).execute();  // In Sticky Notification, we don't need to send IntentObject .. That's why "NULL"
        }
    }


    /**
     * Downloads the sticky logo into the outer iconLogo field and records its extension in
     * logoType; the notification itself is built later by the icon task.
     */
    @SuppressLint("StaticFieldLeak")
    private class DowmloadLogo extends AsyncTask<Void, Void, Bitmap> {
        HttpURLConnection connection = null;
        String mURL;

        DowmloadLogo(String URL) {
            this.mURL = URL;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        // TO DO DOWNLOAD IN BACKGROUND
        @Override
        protected Bitmap doInBackground(Void... voids) {

            try {
                URL mImageURL = new NVUtils(context).stringToURL(mURL);

                connection = (HttpURLConnection) mImageURL.openConnection();
                connection.connect();

                InputStream in = connection.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(in);

                // For ".../logo.png", lastIndexOf finds the final dot, so logoType becomes ".png".
                logoType = mURL.substring(mURL.lastIndexOf(".")); // logoType = .png

                // An IOException leaves iconLogo as it was, null on a fresh worker, and
                // sendStickyNotification then skips the logo.
                iconLogo = BitmapFactory.decodeStream(bis);
            } catch (IOException e) {
                NVLogger.nv_log(context, ERROR, TAG, "Error26 = " + e, 0);
            }
            return iconLogo;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

        }
    }


    // ASYNC TASK TO FETCH IMAGE FROM URL TO SHOW IN NOTIFICATION
    @SuppressLint("StaticFieldLeak")
    private class FetchDataFromUrl extends AsyncTask<Void, Void, ArrayList<Bitmap>> {
        /**
         * Downloads the sticky icons one by one into bitmap1 to bitmap4 and iconsList, then builds
         * the sticky notification on the main thread. The connection field is reused for each URL
         * in turn.
         */
        HttpURLConnection connection = null;
        Intent autoSliderIntent;
        ArrayList urlList;
        int delay = 10;

        int urlLength;

        FetchDataFromUrl(Intent intent, ArrayList<String> urlList) {
            this.urlList = urlList;
            this.autoSliderIntent = intent;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list size is taken on the main thread before doInBackground, and the loop runs
            // over exactly that many entries.
            NVLogger.nv_log(DEBUG, TAG, "Please wait while Download images from Url", 0);

            // Getting length of URL list
            urlLength = urlList.size();

        }

        @Override
        protected ArrayList<Bitmap> doInBackground(Void... voids) {
            // TO DO DOWNLOAD IN BACKGROUND

            iconsList = new ArrayList<>();

            // loop for download image form url
            for (int i = 0; i < urlLength; i++) {
                // Entries marked "noImage" are skipped without a request, which leaves the
                // matching bitmap field unset.
                InputStream in = null;

                // get image url
                String ImageUrl = urlList.get(i).toString();

                // Check value in URL List
                if (!ImageUrl.equals("noImage")) {

                    URL mImageURL = new NVUtils(context).stringToURL(ImageUrl);

                    try {
                        connection = (HttpURLConnection) mImageURL.openConnection();
                        connection.connect();

                        in = connection.getInputStream();
                        BufferedInputStream bis = new BufferedInputStream(in);

                        Bitmap bitmap = BitmapFactory.decodeStream(bis);
                        // The extension, including the dot, decides later whether the icon is
                        // tinted.
                        String imgResource = ImageUrl.substring(ImageUrl.lastIndexOf("."));


                        // The list position i picks the field, not the count of downloads so far.
                        // With "noImage" at position 1, bitmap2 stays unset while bitmap3 still
                        // comes from position 2, but iconsList holds only the downloaded bitmaps
                        // and so has fewer entries.
                        if (i == 0) {
                            bitmap1 = bitmap;
                            icon1Type = imgResource;
                        }
                        if (i == 1) {
                            bitmap2 = bitmap;
                            icon2Type = imgResource;
                        }
                        if (i == 2) {
                            bitmap3 = bitmap;
                            icon3Type = imgResource;
                        }
                        if (i == 3) {
                            bitmap4 = bitmap;
                            icon4Type = imgResource;
                        }

                        // A failed download adds nothing to iconsList and leaves its bitmap field
                        // unset.
                        iconsList.add(bitmap);
                    } catch (IOException e) {
                        NVLogger.nv_log(context, ERROR, TAG, "Error27 = " + e, 0);
                    }
                }
            }
            return iconsList;
        }

        // Show the downloaded image
        @Override
        protected void onPostExecute(ArrayList<Bitmap> bitmapArrayList) {
            super.onPostExecute(bitmapArrayList);
            NVLogger.nv_log(DEBUG, TAG, "Images Download From Server Successfully", 0);

            // The sticky layout reads the bitmap fields rather than this list, so the list passed
            // here is only logged around.
            sendStickyNotification(bitmapArrayList);
        }

    }


    // FUNCTION TO DISPLAY NOTIFICATION
    private void sendStickyNotification(ArrayList<Bitmap> list) {

        // The four label texts under the icons; each is compared with "" further down to decide
        // whether to hide it.
        String sText1 = parsePushData.getStickyText1();
        String sText2 = parsePushData.getStickyText2();
        String sText3 = parsePushData.getStickyText3();
        String sText4 = parsePushData.getStickyText4();

        // Custom Notification Layout
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.nv_sticky_push_layout);

        //Default Notification Layout
        remoteViews.setViewVisibility(R.id.mainPushLayout, View.GONE);


        // Logo
        if (iconLogo != null) {
            // PNG logos are tinted with the configured logo colour, while other formats are shown
            // unchanged; any failure leaves the logo slot empty.
            try {
                if (logoType.equals(".png") || logoType.equals(".PNG")) {
                    Bitmap mutableBitmap = changeBitmapColor(iconLogo, getLogoColorFromFile());
                    remoteViews.setImageViewBitmap(R.id.logoIcon, mutableBitmap);
                } else {
                    remoteViews.setImageViewBitmap(R.id.logoIcon, iconLogo);
                }
            } catch (Exception e) {
                NVLogger.nv_log(context, ERROR, TAG, "Error28 = " + e, 0);
            }
        }


        //Icon One
        if (!urlList.get(0).equals("noImage")) {

            // Each present icon slot gets its bitmap, tinted if PNG, and a tap action built by
            // ParsePushData for "image1" to "image4".
            try {
                if (icon1Type.equals(".png") || icon1Type.equals(".PNG")) {
                    Bitmap mutableIconBitmap = changeBitmapColor(bitmap1, getIconsColorFromFile());
                    remoteViews.setImageViewBitmap(R.id.iconOneI, mutableIconBitmap);
                } else {
                    remoteViews.setImageViewBitmap(R.id.iconOneI, bitmap1);
                }
            } catch (Exception e) {
                NVLogger.nv_log(context, ERROR, TAG, "Error29 = " + e, 0);
            }

            try {
                // The false flag passed here differs from the true used for the standard push's
                // actions; its meaning lies in ParsePushData.getPushAction.
                PendingIntent stickyIntent = parsePushData.getPushAction("image1",false);
                remoteViews.setOnClickPendingIntent(R.id.layoutOne, stickyIntent);
            } catch (Exception e) {
                NVLogger.nv_log(context, ERROR, TAG, "Error30 = " + e, 0);
            }

        } else {
            NVLogger.nv_log(context, ERROR, TAG, "Image url for Icon 1 is empty!!", 0);
        }


        //Icon Two
        if (!urlList.get(1).equals("noImage")) {
            // Same steps as icon one for position 1, bound to the second layout.
            try {
                if (icon2Type.equals(".png") || icon2Type.equals(".PNG")) {
                    Bitmap mutableIconBitmap = changeBitmapColor(bitmap2, getIconsColorFromFile());
                    remoteViews.setImageViewBitmap(R.id.iconTwoI, mutableIconBitmap);
                } else {
                    remoteViews.setImageViewBitmap(R.id.iconTwoI, bitmap2);
                }
            } catch (Exception e) {
                NVLogger.nv_log(context, ERROR, TAG, "Error31 = " + e, 0);
            }

            try {
                PendingIntent stickyIntent = parsePushData.getPushAction("image2",false);
                remoteViews.setOnClickPendingIntent(R.id.layoutTwo, stickyIntent);
            } catch (Exception e) {
                NVLogger.nv_log(context, ERROR, TAG, "Error32 = " + e, 0);
            }
        }


        // Icon Three
        if (!urlList.get(2).equals("noImage")) {
            // Same steps for position 2, bound to the third layout.
            try {
                if (icon3Type.equals(".png") || icon3Type.equals(".PNG")) {
                    Bitmap mutableIconBitmap = changeBitmapColor(bitmap3, getIconsColorFromFile());
                    remoteViews.setImageViewBitmap(R.id.iconThreeI, mutableIconBitmap);
                } else {
                    remoteViews.setImageViewBitmap(R.id.iconThreeI, bitmap3);
                }
            } catch (Exception e) {
                NVLogger.nv_log(context, ERROR, TAG, "Error33 = " + e, 0);
            }
            try {
                PendingIntent stickyIntent = parsePushData.getPushAction("image3",false);
                remoteViews.setOnClickPendingIntent(R.id.layoutThree, stickyIntent);
            } catch (Exception e) {
                NVLogger.nv_log(context, ERROR, TAG, "Error34 = " + e, 0);
            }
        }


        // Icon Four
        if (!urlList.get(3).equals("noImage")) {
            // Same steps for position 3, bound to the fourth layout.
            try {
                if (icon4Type.equals(".png") || icon4Type.equals(".PNG")) {
                    Bitmap mutableIconBitmap = changeBitmapColor(bitmap4, getIconsColorFromFile());
                    remoteViews.setImageViewBitmap(R.id.iconFourI, mutableIconBitmap);
                } else {
                    remoteViews.setImageViewBitmap(R.id.iconFourI, bitmap4);
                }
            } catch (Exception e) {
                NVLogger.nv_log(context, ERROR, TAG, "Error35 = " + e, 0);
            }
            try {
                PendingIntent stickyIntent = parsePushData.getPushAction("image4",false);
                remoteViews.setOnClickPendingIntent(R.id.layoutFour, stickyIntent);
            } catch (Exception e) {
                NVLogger.nv_log(context, ERROR, TAG, "Error36 = " + e, 0);
            }
        }


        // Set Text under Icons when visible
        try {
            // Label visibility comes from the integer resource "isIconTextVisible"; without it,
            // labels are shown.
            int iconsTextVisible = context.getResources().getIdentifier("isIconTextVisible", "integer", context.getPackageName());
            if (iconsTextVisible != 0) {
                iconTextVisibility = context.getResources().getInteger(iconsTextVisible);
            } else {
                iconTextVisibility = 1;  // show Text by default
            }
        } catch (Exception e) {
            NVLogger.nv_log(context, ERROR, TAG, "Error37 = " + e, 0);
        }


        // The test is the same as value greater than 0: a value of 0 or below hides all four
        // labels, and any positive value shows them.
        if (iconTextVisibility == 1 || iconTextVisibility > 0) {
            remoteViews.setTextViewText(R.id.tv1, sText1);
            // Size and colour come from the app's resources and are looked up again for each
            // label.
            remoteViews.setTextViewTextSize(R.id.tv1, TypedValue.COMPLEX_UNIT_SP, getTextSizeFromFile());
            remoteViews.setTextColor(R.id.tv1, getIconTextColorFromFile());

            remoteViews.setTextViewText(R.id.tv2, sText2);
            remoteViews.setTextViewTextSize(R.id.tv2, TypedValue.COMPLEX_UNIT_SP, getTextSizeFromFile());
            remoteViews.setTextColor(R.id.tv2, getIconTextColorFromFile());

            remoteViews.setTextViewText(R.id.tv3, sText3);
            remoteViews.setTextViewTextSize(R.id.tv3, TypedValue.COMPLEX_UNIT_SP, getTextSizeFromFile());
            remoteViews.setTextColor(R.id.tv3, getIconTextColorFromFile());

            remoteViews.setTextViewText(R.id.tv4, sText4);
            remoteViews.setTextViewTextSize(R.id.tv4, TypedValue.COMPLEX_UNIT_SP, getTextSizeFromFile());
            remoteViews.setTextColor(R.id.tv4, getIconTextColorFromFile());
        } else {
            remoteViews.setViewVisibility(R.id.tv1, View.GONE);
            remoteViews.setViewVisibility(R.id.tv2, View.GONE);
            remoteViews.setViewVisibility(R.id.tv3, View.GONE);
            remoteViews.setViewVisibility(R.id.tv4, View.GONE);
        }


        // Hide Text if no Text coming from Server
        if (sText1.equals("")) {
            // Labels with empty text are hidden even when labels are turned on.
            remoteViews.setViewVisibility(R.id.tv1, View.GONE);
        }
        if (sText2.equals("")) {
            remoteViews.setViewVisibility(R.id.tv2, View.GONE);
        }

        if (sText3.equals("")) {
            remoteViews.setViewVisibility(R.id.tv3, View.GONE);
        }
        if (sText4.equals("")) {
            remoteViews.setViewVisibility(R.id.tv4, View.GONE);
        }


        // Set Line After Icons when visible
        try {
            // A missing "isLineVisibleAfterIcon" resource gives 0.
            int lineVisible = context.getResources().getIdentifier("isLineVisibleAfterIcon", "integer", context.getPackageName());
            if (lineVisible != 0) {
                lineAfterIcon = context.getResources().getInteger(lineVisible);
            } else {
                lineAfterIcon = 0;  // hide Line By default
            }
        } catch (Exception e) {
            NVLogger.nv_log(context, ERROR, TAG, "Error38 = " + e, 0);
        }


        //Check if any icons link is empty.. do to hide it!
        String linkIcon1 = parsePushData.getStickyIconUrl1();
        String linkIcon2 = parsePushData.getStickyIconUrl2();
        String linkIcon3 = parsePushData.getStickyIconUrl3();
        String linkIcon4 = parsePushData.getStickyIconUrl4();
        // A slot is hidden when its icon did not download or its link is empty. For example, an
        // icon that downloaded but has the link "" is still hidden.
        if (bitmap1 == null || linkIcon1.equals("")) {
            remoteViews.setViewVisibility(R.id.layoutOne, View.GONE);
        }
        if (bitmap2 == null || linkIcon2.equals("")) {
            remoteViews.setViewVisibility(R.id.layoutTwo, View.GONE);
        }
        if (bitmap3 == null || linkIcon3.equals("")) {
            remoteViews.setViewVisibility(R.id.layoutThree, View.GONE);
        }
        if (bitmap4 == null || linkIcon4.equals("")) {
            remoteViews.setViewVisibility(R.id.layoutFour, View.GONE);
        }


        // Close Button with Color Filter
        Drawable d = context.getResources().getDrawable(R.drawable.cross_nv_new);
        // The cast requires cross_nv_new to be a bitmap drawable; the close icon is then tinted
        // with the close-button colour.
        Bitmap closeBmp = ((BitmapDrawable) d).getBitmap();

        try {
            Bitmap mutableCloseBitmap = changeBitmapColor(closeBmp, getCloseButtonColorFromFile());
            remoteViews.setImageViewBitmap(R.id.closeBtn, mutableCloseBitmap);
        } catch (Exception e) {
            NVLogger.nv_log(context, ERROR, TAG, "Error39 = " + e, 0);
        }


        // A close-button value of "0" hides the close area; any other value shows it.
        if (parsePushData.getStickyCloseBtn().equals("0")) {
            remoteViews.setViewVisibility(R.id.layoutFive, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.layoutFive, View.VISIBLE);
        }


        // Set Notification Builder;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelData="";
        try {
            channelData = parsePushData.getChannelData();
        } catch (Exception e){
            NVLogger.nv_log(context, ERROR, TAG, "Error40 = " + e, 0);
        }

        // The notification is ongoing and not auto-cancelled, so the user cannot swipe it away or
        // tap it away; the close area is the way out.
        mBuilder = new NVPushBuilder().getChannel(context, channelData, "");
        mBuilder.setSmallIcon(R.drawable.small)
                .setCustomContentView(remoteViews)
                .setAutoCancel(false)
                .setOngoing(true)
                .setSound(nvBuilder.getRingtone(context, toneResource))
                .setPriority(Notification.PRIORITY_LOW);

        notification = mBuilder.build();

        // Close Button Action
        Intent intentBtnClose = new Intent(context, PushIntentService.StickyPushCloseReceiver.class);
        // The close intent carries id 780 and uses 780 as its request code.
        intentBtnClose.putExtra("id", 780);

        PendingIntent pendingIntentBtnClose;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntentBtnClose = PendingIntent.getService(context, 780, intentBtnClose, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntentBtnClose = PendingIntent.getService(context, 780, intentBtnClose, 0);
        }
        remoteViews.setOnClickPendingIntent(R.id.layoutFive, pendingIntentBtnClose);

        // Send Notify
        mNotificationManager.notify(stickyNotificationID, notification);
    }


    /**
     * Makes a mutable ARGB_8888 copy of the bitmap and draws it onto itself through a SRC_IN
     * colour filter. SRC_IN keeps each pixel's alpha and replaces its colour, so a transparent PNG
     * keeps its shape in the one given colour.
     */
    private Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
        // Bitmap/Icon Change Color
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1).copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();

        ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(filter);

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, paint);

        return resultBitmap;
    }


    /**
     * Reads the "nvStickyIconsColorFiler" colour resource, or a fixed fallback when it is absent.
     * If an exception is caught, the field keeps its previous value, 0 before any success, and
     * that value is returned.
     */
    private Integer getIconsColorFromFile() {
        // Set Icons Color filter
        try {
            checkValue = context.getResources().getIdentifier("nvStickyIconsColorFiler", "color", context.getPackageName());
            if (checkValue != 0) {
                iconColorFilter = context.getResources().getColor(checkValue);
            } else {
                iconColorFilter = Color.parseColor("#0000");
            }
        } catch (Exception e) {
            NVLogger.nv_log(context, ERROR, TAG, "Error41 = " + e, 0);
        }
        return iconColorFilter;
    }


    /**
     * Reads "nvStickyIconsTextSize" in sp and keeps it only within 6 to 14. For example, 12 stays
     * 12, and 20 or 4 become 10, as does a missing resource.
     */
    private Integer getTextSizeFromFile() {
        // Set Text size under Icons
        try {
            checkValue = 0;
            checkValue = context.getResources().getIdentifier("nvStickyIconsTextSize", "integer", context.getPackageName());
            if (checkValue != 0) {
                iconTextSize = context.getResources().getInteger(checkValue);
                if (iconTextSize < 6 || iconTextSize > 14) {
                    iconTextSize = 10;
                }
            } else {
                iconTextSize = 10;
            }
        } catch (Exception e) {
            NVLogger.nv_log(context, ERROR, TAG, "Error42 = " + e, 0);
        }
        return iconTextSize;
    }


    /**
     * Logo tint from "nvStickyLogoColorFilter"; on an exception the last stored value is returned,
     * 0 at first.
     */
    private Integer getLogoColorFromFile() {
        // Set Logo Color filter
        try {
            checkValue = 0;
            checkValue = context.getResources().getIdentifier("nvStickyLogoColorFilter", "color", context.getPackageName());
            if (checkValue != 0) {
                logoIconColorFilter = context.getResources().getColor(checkValue);
            } else {
                logoIconColorFilter = Color.parseColor("#0000");
            }
        } catch (Exception e) {
            NVLogger.nv_log(context, ERROR, TAG, "Error43 = " + e, 0);
        }
        return logoIconColorFilter;
    }


    /**
     * Close-button tint from "nvStickyCloseBtnColorFilter"; on an exception the last stored value
     * is returned, 0 at first.
     */
    private Integer getCloseButtonColorFromFile() {
        // Set Close Button Color filter
        try {
            checkValue = 0;
            checkValue = context.getResources().getIdentifier("nvStickyCloseBtnColorFilter", "color", context.getPackageName());
            if (checkValue != 0) {
                closeButtonColorFilter = context.getResources().getColor(checkValue);
            } else {
                closeButtonColorFilter = Color.parseColor("#0000");
            }
        } catch (Exception e) {
            NVLogger.nv_log(context, ERROR, TAG, "Error44 = " + e, 0);
        }
        return closeButtonColorFilter;
    }


    /**
     * Label colour from "nvStickyIconTextColor", with a fixed grey when the resource is missing.
     */
    private Integer getIconTextColorFromFile() {
        // Set Icon Text Color
        try {
            checkValue = 0;
            checkValue = context.getResources().getIdentifier("nvStickyIconTextColor", "color", context.getPackageName());
            if (checkValue != 0) {
                iconTextColor = context.getResources().getColor(checkValue);
            } else {
                iconTextColor = Color.parseColor("#424242");
            }
        } catch (Exception e) {
            NVLogger.nv_log(context, ERROR, TAG, "Error45 = " + e, 0);
        }
        return iconTextColor;
    }


    /**
     * Copies each JSON key into a Bundle, turning nested objects into nested Bundles by recursion.
     * Types not listed, such as JSONArray, are stored as the text of their simple class name, for
     * example "JSONArray". A JSONException stops the loop and the keys copied so far are returned.
     */
    public static Bundle convertJsonToBundle(JSONObject jsonObject) {
        Bundle result = new Bundle();

        try {
            Iterator iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                Object value = jsonObject.get(key);

                // Dispatch is by runtime class name. org.json yields String, Integer, Long,
                // Double, Boolean or JSONObject for parsed values, so each of these keeps its type
                // in the Bundle.
                switch (value.getClass().getSimpleName()) {
                    case "String":
                        result.putString(key, (String) value);
                        break;

                    case "Integer":
                        result.putInt(key, (int) value);
                        break;

                    case "Long":
                        result.putLong(key, (long) value);
                        break;

                    case "Boolean":
                        result.putBoolean(key, (boolean) value);
                        break;

                    case "JSONObject":
                        result.putBundle(key, convertJsonToBundle((JSONObject) value));
                        break;

                    case "Float":
                        result.putFloat(key, (float) value);
                        break;

                    case "Double":
                        result.putDouble(key, (double) value);
                        break;

                    default:
                        result.putString(key, value.getClass().getSimpleName());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }


}
