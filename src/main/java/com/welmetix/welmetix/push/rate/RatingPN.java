/*
 * Builds and posts a five-star rating notification from a push intent. initiate reads the intent's
 * bundle and parses it with ParsePushData, then initiateFields copies the parsed values into
 * fields and starts a synchronous chain: clearMemory, downloadRichImg, setRichStyle when an image
 * arrived, downloadPushIcon, setIntentForSelectedRating, buildNotification, saveImagesToStorage
 * and notifyPush. Each step catches and logs its own exceptions, so a failed image download only
 * drops that image and the chain goes on. The builder and RemoteViews are created once in
 * initiateFields and filled in by the later steps. logsJson collects the payload and NID so error
 * logs carry them.
 */
package com.welmetix.welmetix.push.rate;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.welmetix.welmetix.R;
import com.welmetix.welmetix.internal.NVBitmapMethods;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.push.NVPushBuilder;
import com.welmetix.welmetix.push.ParsePushData;
import com.welmetix.welmetix.utilities.NVUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance handles one push intent. Its fields are overwritten by initiate, so a new instance
 * is needed per push.
 */
public class RatingPN {

    /**
     * Built from the channel named in the push, so sound, vibration and priority follow that
     * channel's settings.
     */
    private NotificationCompat.Builder mBuilder;
    private NVPushBuilder pushBuilder;
    private final String TAG = "NV-RPN";

    /**
     * Passed to the image downloads and to the image error logs, so failures there are logged with
     * the payload and NID.
     */
    JSONObject logsJson = new JSONObject();

    /**
     * Expanded layout holding the title, message, icon, optional big image, five star buttons and
     * the submit text.
     */
    private RemoteViews ratingRV;

    /**
     * Starts as the parsed app icon and is replaced only when a custom icon downloads and decodes.
     */
    private Bitmap appIcon;

    /**
     * richImgBitmap and iconImgBitmap hold the images in the string form returned by
     * downloadBitmapToString. They are turned back into bitmaps with stringToBitmap and also
     * written to storage as strings.
     */
    private String
            nid,
            sid,
            title,
            message,
            type,
            journeyInfo,
            richImageUrl,
            richImgBitmap,
            iconUrl,
            iconImgBitmap,
            tag,
            actionParams,
            actionExtra,
            soundResName;

    private String btnTitle,
            btnTarget,
            btnTargetUrl;

    /**
     * Carried through to the star intents' bundle for UpdateRatingPN; this class never reads them
     * itself.
     */
    private String ratingApi, selectColor, askReview, statsUrl;

    Context context;

    Intent pushIntent;
    NVUtils nvUtils;

    /**
     * Only stores its inputs. No parsing or network work happens until initiate is called.
     */
    public RatingPN(Context mContext, Intent pushIntent) {
        this.context = mContext;
        this.pushIntent = pushIntent;
        nvUtils = new NVUtils(context);
    }

    /**
     * Entry point. A null intent, an empty bundle or a parse failure each log a distinct error and
     * post nothing.
     */
    public void initiate() {
        Bundle bundle;
        try {
            if (pushIntent != null) {
                bundle = nvUtils.getBundle(pushIntent);
                logsJson.put("Payload", nvUtils.formatIntentData(pushIntent.getExtras(), false));
                if (bundle != null && !bundle.isEmpty()) {
                    ParsePushData parsePushData = new ParsePushData(context, bundle);
                    try {
                        // The channel is read from the raw extras, not from the parsed bundle. If
                        // this fails, channelDataStr stays null and getChannel receives null.
                        channelDataStr = pushIntent.getExtras().getString("channel");
                    } catch (Exception e) {
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error17 = " + e, 0);
                    }
                    // Fields are only filled when parsing reports success; otherwise nothing is
                    // built.
                    if (parsePushData.initiate()) {
                        try {
                            initiateFields(parsePushData);
                        } catch (Exception e) {
                            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
                        }
                    } else
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 => PushData parsing failed. ", 0);
                } else
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error3 => No PushData found.", 0);
            } else
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error4 => PushIntent is NULL.", 0);
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error5 = " + e, 0);
        }
    }

    /**
     * If the builder or RemoteViews cannot be created, the error is logged and the chain still
     * runs. The later steps then fail on null and log Error13 or Error12 instead of posting.
     */
    private void initiateFields(ParsePushData parsePushData) {
        if (context != null) {
            try {
                pushBuilder = new NVPushBuilder();
                mBuilder = pushBuilder.getChannel(context, channelDataStr, "");
                ratingRV = new RemoteViews(context.getPackageName(), R.layout.rating_push);
            } catch (Exception e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error6 = " + e, 0);
            }

            try {
                nid = parsePushData.getPushNID();
                logsJson.put("PUSH-NID", nid);
                sid = parsePushData.getSid();
                tag = parsePushData.getPushTag();
                type = parsePushData.getPushType();
                title = parsePushData.getTitle();
                message = parsePushData.getMessage();
                richImageUrl = parsePushData.getPushRichImage();
                iconUrl = parsePushData.getPushBigIcon();
                appIcon = parsePushData.getAppIcon();
                btnTitle = parsePushData.getBtnTitleOne();
                btnTarget = parsePushData.getBtnTargetOne();
                btnTargetUrl = parsePushData.getBtnTargetUrlOne();
                journeyInfo = parsePushData.getJourneyInfo();
                actionParams = parsePushData.getActionParams();
                actionExtra = parsePushData.getActionExtra();
                soundResName = parsePushData.getSoundResName();
                ratingApi = parsePushData.getRatingApi();
                askReview = parsePushData.getRatingAskReview();
                selectColor = parsePushData.getRatingSelectColor();
                statsUrl = parsePushData.getStatsUrl();
                // Must come after nid is set, because the stored file name is "rating_" plus nid.
                clearMemory();
                downloadRichImg();
            } catch (Exception e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error7 = " + e, 0);
            }
        } else
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error8 => Found NULL Context. ", 0);
    }

    /**
     * falRet records whether this method must continue the chain itself. It starts true, so if the
     * download throws, the catch leaves it true and the icon step still runs. Example: with a
     * valid URL and a decoded image, setRichStyle runs, calls downloadPushIcon, and falRet becomes
     * false so the icon is not fetched twice. With an empty URL or a null result, falRet stays
     * true and this method calls downloadPushIcon.
     */
    private void downloadRichImg() {
        boolean falRet = true;
        try {
            if (richImageUrl != null && !richImageUrl.isEmpty()) {
                richImgBitmap = NVBitmapMethods.downloadBitmapToString(richImageUrl, logsJson);
                if (richImgBitmap == null)
                    falRet = true;
                else {
                    setRichStyle();
                    falRet = false;
                }
            } else
                falRet = true;
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error9 = " + e, 0, logsJson);
        }
        // setRichStyle() continues the chain itself; otherwise continue here
        if (falRet)
            downloadPushIcon();
    }

    private void setRichStyle() {
        try {
            // The frame and the image are both hidden by default in the layout call order here, so
            // both are made visible before the bitmap is set.
            ratingRV.setViewVisibility(R.id.rating_frame, View.VISIBLE);
            ratingRV.setViewVisibility(R.id.rating_bigImg, View.VISIBLE);
            ratingRV.setImageViewBitmap(R.id.rating_bigImg, NVBitmapMethods.stringToBitmap(richImgBitmap));
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error10 = " + e, 0, logsJson);
        }
        // Runs even if setting the image failed, so a broken rich image never stops the
        // notification.
        downloadPushIcon();
    }

    /**
     * If the icon URL is empty or the download returns null, appIcon keeps the parsed app icon.
     */
    private void downloadPushIcon() {
        try {
            if (iconUrl != null && !iconUrl.isEmpty()) {
                iconImgBitmap = NVBitmapMethods.downloadBitmapToString(iconUrl, logsJson);
                if (iconImgBitmap != null) {
                    appIcon = NVBitmapMethods.stringToBitmap(iconImgBitmap);
                }
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error11 = " + e, 0, logsJson);
        }
        setIntentForSelectedRating();
    }

    /**
     * Images are saved before the views are filled, so the stored file exists before the
     * notification appears.
     */
    private void buildNotification() {
        saveImagesToStorage();
        try {
            ratingRV.setTextViewText(R.id.rating_title, title);
            ratingRV.setTextViewText(R.id.rating_message, message);
            ratingRV.setImageViewBitmap(R.id.rating_icon, appIcon);
            // Falls back to the literal "Submit" when the push gives no button title.
            if (btnTitle != null && !btnTitle.isEmpty())
                ratingRV.setTextViewText(R.id.rating_submit, btnTitle);
            else
                ratingRV.setTextViewText(R.id.rating_submit, "Submit");

            mBuilder.setContentTitle(title)
                    .setContentText(message)
                    .setLargeIcon(appIcon)
                    .setSmallIcon(R.drawable.sm_push_logo)
                    .setCustomBigContentView(ratingRV)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(pushBuilder.getRingtone(context, soundResName))
                    .setColor(pushBuilder.getMonoColor(context));

            // Vibration is applied to the builder before notifyPush builds it; calling this
            // afterwards would have no effect on the posted notification.
            pushBuilder.getVibration(context, mBuilder, pushIntent.getExtras());
            notifyPush();
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error12 = " + e, 0);
        }
    }

    /**
     * The same bundle is attached to all five star intents, and only countStar (1 to 5) differs
     * between them. Android matches PendingIntents without comparing extras, which is why the
     * request codes must differ. The request code is the current time truncated to int plus the
     * star number. For example, if the truncated time is 1000, the codes are 1001 to 1005. The
     * cast can give a negative value, but the five codes stay distinct within one call.
     */
    private void setIntentForSelectedRating() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("nid", nid);
            bundle.putString("sid", sid);
            bundle.putString("title", title);
            bundle.putString("message", message);
            bundle.putString("btnTitleOne", btnTitle);
            bundle.putString("btnTargetOne", btnTarget);
            bundle.putString("btnUrlOne", btnTargetUrl);
            bundle.putString("type", type);
            bundle.putString("tag", tag);
            bundle.putString("journeyInfo", journeyInfo);
            bundle.putString("actionParamsArray", actionParams);
            bundle.putString("actionExtra", actionExtra);
            bundle.putString("ratingApi", ratingApi);
            bundle.putString("crousel", selectColor);
            bundle.putString("askReview", askReview);
            bundle.putString("stats_url", statsUrl);

            // each star needs its own request code, otherwise the PendingIntents are shared
            Intent intent1 = new Intent(context, UpdateRatingPN.class);
            intent1.putExtra("countStar", 1);
            intent1.putExtra("bundle", bundle);
            PendingIntent pIntent1;
            // FLAG_IMMUTABLE is used from API 23, where it exists; older versions pass 0.
            if (Build.VERSION.SDK_INT >= 23)
                pIntent1 = PendingIntent.getService(context, (int) System.currentTimeMillis() + 1, intent1, PendingIntent.FLAG_IMMUTABLE);
            else
                pIntent1 = PendingIntent.getService(context, (int) System.currentTimeMillis() + 1, intent1, 0);
            ratingRV.setOnClickPendingIntent(R.id.rating_star1, pIntent1);

            Intent intent2 = new Intent(context, UpdateRatingPN.class);
            intent2.putExtra("countStar", 2);
            intent2.putExtra("bundle", bundle);
            PendingIntent pIntent2;
            if (Build.VERSION.SDK_INT >= 23)
                pIntent2 = PendingIntent.getService(context, (int) System.currentTimeMillis() + 2, intent2, PendingIntent.FLAG_IMMUTABLE);
            else
                pIntent2 = PendingIntent.getService(context, (int) System.currentTimeMillis() + 2, intent2, 0);
            ratingRV.setOnClickPendingIntent(R.id.rating_star2, pIntent2);

            Intent intent3 = new Intent(context, UpdateRatingPN.class);
            intent3.putExtra("countStar", 3);
            intent3.putExtra("bundle", bundle);
            PendingIntent pIntent3;
            if (Build.VERSION.SDK_INT >= 23)
                pIntent3 = PendingIntent.getService(context, (int) System.currentTimeMillis() + 3, intent3, PendingIntent.FLAG_IMMUTABLE);
            else
                pIntent3 = PendingIntent.getService(context, (int) System.currentTimeMillis() + 3, intent3, 0);
            ratingRV.setOnClickPendingIntent(R.id.rating_star3, pIntent3);

            Intent intent4 = new Intent(context, UpdateRatingPN.class);
            intent4.putExtra("countStar", 4);
            intent4.putExtra("bundle", bundle);
            PendingIntent pIntent4;
            if (Build.VERSION.SDK_INT >= 23)
                pIntent4 = PendingIntent.getService(context, (int) System.currentTimeMillis() + 4, intent4, PendingIntent.FLAG_IMMUTABLE);
            else
                pIntent4 = PendingIntent.getService(context, (int) System.currentTimeMillis() + 4, intent4, 0);
            ratingRV.setOnClickPendingIntent(R.id.rating_star4, pIntent4);

            Intent intent5 = new Intent(context, UpdateRatingPN.class);
            intent5.putExtra("countStar", 5);
            intent5.putExtra("bundle", bundle);
            PendingIntent pIntent5;
            if (Build.VERSION.SDK_INT >= 23)
                pIntent5 = PendingIntent.getService(context, (int) System.currentTimeMillis() + 5, intent5, PendingIntent.FLAG_IMMUTABLE);
            else
                pIntent5 = PendingIntent.getService(context, (int) System.currentTimeMillis() + 5, intent5, 0);

            ratingRV.setOnClickPendingIntent(R.id.rating_star5, pIntent5);

            // Called only after all five stars are bound, so the notification is never posted with
            // missing click targets.
            buildNotification();
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error13 = " + e, 0);
        }
    }

    /**
     * The NID doubles as the notification id. A non-numeric NID throws NumberFormatException,
     * which is logged, and nothing is posted.
     */
    private void notifyPush() {
        try {
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null && mBuilder.build() != null) {
                // When a tag is present, the pair of tag and id identifies the notification, so
                // pushes with the same NID but different tags do not replace each other.
                if (tag != null && !tag.isEmpty())
                    mNotificationManager.notify(tag, Integer.parseInt(nid), mBuilder.build());
                else
                    mNotificationManager.notify(Integer.parseInt(nid), mBuilder.build());
            }
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error14 = " + e, 0);
        }
    }

    /**
     * Writes a one-element JSON array to "rating_" plus nid, holding "rate_rich" and/or
     * "rate_icon". If neither image is present, nothing is written.
     */
    private void saveImagesToStorage() {
        try {
            JSONObject imageObject = new JSONObject();
            boolean richExists = false;
            boolean iconExists = false;
            if (richImgBitmap != null && !richImgBitmap.isEmpty()) {
                imageObject.put("rate_rich", richImgBitmap);
                richExists = true;
            }

            if (iconImgBitmap != null && !iconImgBitmap.isEmpty()) {
                imageObject.put("rate_icon", iconImgBitmap);
                iconExists = true;
            }

            if (richExists || iconExists) {
                JSONArray json = new JSONArray();
                json.put(imageObject);
                nvUtils.writeToFile("rating_" + nid, json.toString());
            }
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error15 = " + e, 0);
        }
    }

    /**
     * Removes any file left under the same NID, so images from an earlier push with that NID do
     * not outlive it.
     */
    private void clearMemory() {
        try {
            nvUtils.deleteStoredFile("rating_" + nid);
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error16 = " + e, 0);
        }
    }

    /**
     * Set in initiate before initiateFields reads it to choose the notification channel.
     */
    private String channelDataStr;
}
