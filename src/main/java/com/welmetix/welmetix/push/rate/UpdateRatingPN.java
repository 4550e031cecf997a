/*
 * Posts a five-star rating notification built from a push payload, and redraws it each time a star
 * is tapped. A start intent carrying a "bundle" extra is parsed first. A fixed chain of calls then
 * runs: fields are read from the parser, the stored icon and rich image are loaded, the stars are
 * coloured up to the chosen count, and each star gets a pending intent that restarts this service
 * with that count and the same extras. Finally the notification is built and posted under the push
 * id and tag, and the service stops itself. Each re-post uses the same id and tag, so a tap
 * replaces the notification on screen instead of adding another. The submit button passes the
 * current count to NVClickHandler.
 */
package com.welmetix.welmetix.push.rate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.welmetix.welmetix.R;
import com.welmetix.welmetix.internal.NVBitmapMethods;
import com.welmetix.welmetix.internal.NVClickHandler;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.push.NVPushBuilder;
import com.welmetix.welmetix.push.ParsePushData;
import com.welmetix.welmetix.utilities.NVUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateRatingPN extends Service {

    private final String TAG = "NV-URPN";

    private NotificationCompat.Builder mBuilder;
    private NVPushBuilder pushBuilder;
    private RemoteViews ratingRV;
    private String title, message, btnTitle, btnTarget, btnTargetUrl, actionParams, actionExtra, tag, journeyInfo, type;
    private String nid, sid, ratingApi, selectColor, askReview;
    private NotificationManager ratingNM;
    private Bitmap richImage, appIcon;
    /**
     * Recreated on every start; holds the payload and the push id for attaching to error logs.
     */
    private JSONObject logsJson;
    /**
     * Count of stars drawn as selected. It is assigned only when the start intent has a
     * "countStar" extra, so otherwise it keeps its previous value, which is 0 on a fresh instance.
     */
    private int starCount;
    /**
     * Channel data passed to NVPushBuilder.getChannel to obtain the builder; empty unless the
     * start intent supplies a "channel" extra.
     */
    private String channelDataStr = "";
    private String statsUrl;

    public UpdateRatingPN() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs through startService or
        // the star pending intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NVLogger.nv_log(this, NVLogger.LogLevel.INFO, TAG, "Update Rating!!", 2);
        logsJson = new JSONObject();
        try {
            // Each failed check only logs a distinct error and posts nothing. The parsed path
            // below is the only one that reaches initiateFields.
            if (intent != null && intent.getExtras() != null) {
                if (intent.hasExtra("bundle")) {
                    Bundle bundle = intent.getExtras().getBundle("bundle");
                    if (bundle != null) {
                        NVUtils nvUtils = new NVUtils(this);
                        logsJson.put("Payload", nvUtils.formatIntentData(bundle, false));
                        ParsePushData parsePushData = new ParsePushData(this, bundle);
                        if (parsePushData.initiate()) {
                            // A star tap arrives here with "countStar" 1 to 5. The first post from
                            // a payload has no such extra, so every star starts unselected.
                            if (intent.hasExtra("countStar"))
                                starCount = intent.getIntExtra("countStar", 0);

                            try {
                                channelDataStr = intent.getExtras().getString("channel");
                            } catch (Exception e) {
                                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error18 = " + e, 0);
                            }

                            // Starts the synchronous chain initiateFields, getImagesFromStorage,
                            // proceedToHandlePush, setIntentForSelectedRating,
                            // generateNotification, notifyPush. Everything is built and posted
                            // before onStartCommand returns.
                            initiateFields(parsePushData);
                        } else {
                            NVLogger.nv_log(this, NVLogger.LogLevel.ERROR, TAG, "Error1 => Rating-Data parsing error.", 0);
                        }
                    } else {
                        NVLogger.nv_log(this, NVLogger.LogLevel.ERROR, TAG, "Error2 => Rating Bundle is NULL.", 0);
                    }
                } else {
                    NVLogger.nv_log(this, NVLogger.LogLevel.ERROR, TAG, "Error3 => Rating Bundle found NULL.", 0);
                }
            } else {
                NVLogger.nv_log(this, NVLogger.LogLevel.ERROR, TAG, "Error4 => Rating Intent found NULL.", 0);
            }
        } catch (Exception e) {
            NVLogger.nv_log(this, NVLogger.LogLevel.ERROR, TAG, "Error5 = " + e, 0);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void initiateFields(ParsePushData parsePushData) {

        // If this block throws, mBuilder, ratingRV or ratingNM stay null. Later steps then fail
        // inside their own catches and nothing is posted.
        try {
            pushBuilder = new NVPushBuilder();
            mBuilder = pushBuilder.getChannel(this, channelDataStr, "");
            ratingRV = new RemoteViews(getPackageName(), R.layout.rating_push);
            ratingNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error6 = " + e, 0);
        }

        // Any exception from a getter skips getImagesFromStorage and therefore the whole rest of
        // the chain.
        try {
            nid = parsePushData.getPushNID();
            logsJson.put("PUSH-NID", nid);
            sid = parsePushData.getSid();
            tag = parsePushData.getPushTag();
            type = parsePushData.getPushType();
            title = parsePushData.getTitle();
            message = parsePushData.getMessage();
            btnTitle = parsePushData.getBtnTitleOne();
            btnTarget = parsePushData.getBtnTargetOne();
            btnTargetUrl = parsePushData.getBtnTargetUrlOne();
            journeyInfo = parsePushData.getJourneyInfo();
            actionParams = parsePushData.getActionParams();
            actionExtra = parsePushData.getActionExtra();
            ratingApi = parsePushData.getRatingApi();
            askReview = parsePushData.getRatingAskReview();
            selectColor = parsePushData.getRatingSelectColor();

            // Default large icon. It is replaced below if the stored file holds a "rate_icon"
            // image.
            appIcon = parsePushData.getAppIcon();
            statsUrl = parsePushData.getStatsUrl();

            getImagesFromStorage();
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error7 = " + e, 0);
        }
    }

    private void getImagesFromStorage() {
        try {
            NVUtils welmeTixUtils = new NVUtils(this);
            // Reads the file "rating_" plus the push id. Only element 0 of the returned array is
            // used, and its "rate_icon" and "rate_rich" strings are decoded into bitmaps.
            JSONArray imgJSONArray = welmeTixUtils.openFile(this, "rating_" + nid, 1);

            if (imgJSONArray != null) {
                JSONObject jsonObject = imgJSONArray.getJSONObject(0);
                if (jsonObject != null && jsonObject.length() > 0) {
                    if (jsonObject.has("rate_icon")) {
                        String iconString = jsonObject.getString("rate_icon");
                        if (iconString != null && !iconString.isEmpty())
                            appIcon = NVBitmapMethods.stringToBitmap(iconString);
                    }

                    if (jsonObject.has("rate_rich")) {
                        String iconString = jsonObject.getString("rate_rich");
                        if (iconString != null && !iconString.isEmpty())
                            richImage = NVBitmapMethods.stringToBitmap(iconString);
                    }
                }

            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error8 = " + e, 0, logsJson);
        }
        // Sits outside the try, so the chain continues even when the file is missing or
        // unreadable; the images then keep their earlier values.
        proceedToHandlePush();
    }

    private void proceedToHandlePush() {
        try {
            // First resets all five stars to the unselected colour, then recolours stars 1 to
            // starCount. With starCount 3, stars 1 to 3 get the select colour and 4 and 5 stay
            // unselected; with 0, none are selected.
            for (int i = 1; i <= 5; i++) {
                // Star views are found by name ("rating_star1" to "rating_star5") so the index can
                // drive the lookup.
                int starRes = getResources().getIdentifier("rating_star" + i, "id", getPackageName());
                ratingRV.setTextColor(starRes, getResources().getColor(R.color.nvRatingUnSelectColor));
            }

            for (int i = 1; i <= starCount; i++) {
                int starRes = getResources().getIdentifier("rating_star" + i, "id", getPackageName());
                // A payload colour overrides the resource colour. If parseColor rejects the
                // string, the outer catch logs Error10 and the submit button gets no click intent.
                if (selectColor != null && !selectColor.isEmpty())
                    ratingRV.setTextColor(starRes, Color.parseColor(selectColor));
                else
                    ratingRV.setTextColor(starRes, getResources().getColor(R.color.nvRatingSelectColor));
            }

            try {
                // The submit intent carries the current starCount as "rating", plus the rating
                // endpoint and review flag, so NVClickHandler receives the count chosen by the
                // most recent tap.
                Intent intentSubmit = new Intent(this, NVClickHandler.class);
                intentSubmit.putExtra("tag", tag);
                intentSubmit.putExtra("nid", nid);
                intentSubmit.putExtra("clickType", "1");
                intentSubmit.putExtra("rating", starCount);
                intentSubmit.putExtra("ratingApi", ratingApi);
                intentSubmit.putExtra("askReview", askReview);
                intentSubmit.putExtra("journeyInfo", journeyInfo);
                intentSubmit.putExtra("stats_url", statsUrl);
                intentSubmit.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent submitPendingIntent;
                // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    submitPendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intentSubmit, PendingIntent.FLAG_IMMUTABLE);
                else
                    submitPendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intentSubmit, 0);

                ratingRV.setOnClickPendingIntent(R.id.rating_submit, submitPendingIntent);
            } catch (Exception e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error9 = " + e, 0);
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error10 = " + e, 0);
        }
        // Called outside both try blocks, so the star intents and the notification are still
        // produced after a colour or submit-intent failure.
        setIntentForSelectedRating();

    }

    private void generateNotification() {
        try {
            ratingRV.setTextViewText(R.id.rating_title, title);
            ratingRV.setTextViewText(R.id.rating_message, message);
            // appIcon is either the parser's icon or the one decoded from storage; it is also used
            // as the large icon below.
            ratingRV.setImageViewBitmap(R.id.rating_icon, appIcon);

            // Falls back to the literal "Submit" when the payload has no first-button title.
            if (btnTitle != null && !btnTitle.isEmpty())
                ratingRV.setTextViewText(R.id.rating_submit, btnTitle);
            else
                ratingRV.setTextViewText(R.id.rating_submit, "Submit");


            // The frame and big image are made visible only when a rich image was decoded.
            // Otherwise their visibility is left as the layout defines it.
            if (richImage != null) {
                ratingRV.setImageViewBitmap(R.id.rating_bigImg, richImage);
                ratingRV.setViewVisibility(R.id.rating_frame, View.VISIBLE);
                ratingRV.setViewVisibility(R.id.rating_bigImg, View.VISIBLE);
            }

            // The custom view is set as the big content view only; the collapsed notification
            // shows the plain title and message.
            mBuilder.setContentTitle(title)
                    .setContentText(message)
                    .setCustomBigContentView(ratingRV)
                    .setAutoCancel(true)
                    .setVibrate(new long[0])
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setLargeIcon(appIcon)
                    .setSmallIcon(R.drawable.sm_push_logo)
                    .setColor(pushBuilder.getMonoColor(this));

            notifyPush();
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error11 = " + e, 0);
        }
    }

    private void notifyPush() {
        try {
            if (ratingNM != null) {
                // Notifying with the same tag and id replaces an existing notification, which lets
                // each star tap redraw the same entry.
                if (tag != null && !tag.isEmpty())
                    ratingNM.notify(tag, Integer.parseInt(nid), mBuilder.build());
                else
                    ratingNM.notify(Integer.parseInt(nid), mBuilder.build());
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Found notification manager NULL.", 0);
            }
            // Stops the service once the notification is posted, or after logging when no
            // notification manager was found.
            stopSelf();
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error12 = " + e, 0);
        }
    }

    private void setIntentForSelectedRating() {
        // Mirrors the parsed fields under the payload keys so a star tap can rebuild the same
        // notification. The select colour is stored under the key "crousel" and the sound key is
        // set to null.
        Bundle extras = new Bundle();
        extras.putString("nid", nid);
        extras.putString("title", title);
        extras.putString("message", message);
        extras.putString("btnTitleOne", btnTitle);
        extras.putString("btnTargetOne", btnTarget);
        extras.putString("btnUrlOne", btnTargetUrl);
        extras.putString("actionParamsArray", actionParams);
        extras.putString("actionExtra", actionExtra);
        extras.putString("tag", tag);
        extras.putString("journeyInfo", journeyInfo);
        extras.putString("soundRes", null);
        extras.putString("ratingApi", ratingApi);
        extras.putString("crousel", selectColor);
        extras.putString("sid", sid);
        extras.putString("askReview", askReview);
        extras.putString("type", type);
        extras.putString("stats_url", statsUrl);

        // Each star gets its own request code so the pending intents (which differ only in extras) stay distinct
        try {
            // Each of the five blocks below targets this service with "countStar" set to its star
            // number and the shared extras bundle. Each block has its own catch, so one failing
            // star does not stop the others from being wired.
            Intent intent1 = new Intent(this, UpdateRatingPN.class);
            intent1.putExtra("countStar", 1);
            intent1.putExtra("bundle", extras);
            PendingIntent star1Pi;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                star1Pi = PendingIntent.getService(this, (int) System.currentTimeMillis() + 1, intent1, PendingIntent.FLAG_IMMUTABLE);
            else
                star1Pi = PendingIntent.getService(this, (int) System.currentTimeMillis() + 1, intent1, 0);
            ratingRV.setOnClickPendingIntent(R.id.rating_star1, star1Pi);
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error13 = " + e, 0);
        }

        try {
            Intent intent2 = new Intent(this, UpdateRatingPN.class);
            intent2.putExtra("countStar", 2);
            intent2.putExtra("bundle", extras);
            PendingIntent star2Pi;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                star2Pi = PendingIntent.getService(this, (int) System.currentTimeMillis() + 2, intent2, PendingIntent.FLAG_IMMUTABLE);
            else
                star2Pi = PendingIntent.getService(this, (int) System.currentTimeMillis() + 2, intent2, 0);
            ratingRV.setOnClickPendingIntent(R.id.rating_star2, star2Pi);
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error14 = " + e, 0);
        }

        try {
            Intent intent3 = new Intent(this, UpdateRatingPN.class);
            intent3.putExtra("countStar", 3);
            intent3.putExtra("bundle", extras);
            PendingIntent star3Pi;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                star3Pi = PendingIntent.getService(this, (int) System.currentTimeMillis() + 3, intent3, PendingIntent.FLAG_IMMUTABLE);
            else
                star3Pi = PendingIntent.getService(this, (int) System.currentTimeMillis() + 3, intent3, 0);
            ratingRV.setOnClickPendingIntent(R.id.rating_star3, star3Pi);
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error15 = " + e, 0);
        }

        try {
            Intent intent4 = new Intent(this, UpdateRatingPN.class);
            intent4.putExtra("countStar", 4);
            intent4.putExtra("bundle", extras);
            PendingIntent star4Pi;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                star4Pi = PendingIntent.getService(this, (int) System.currentTimeMillis() + 4, intent4, PendingIntent.FLAG_IMMUTABLE);
            else
                star4Pi = PendingIntent.getService(this, (int) System.currentTimeMillis() + 4, intent4, 0);
            ratingRV.setOnClickPendingIntent(R.id.rating_star4, star4Pi);
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error16 = " + e, 0);
        }

        try {
            Intent intent5 = new Intent(this, UpdateRatingPN.class);
            intent5.putExtra("countStar", 5);
            intent5.putExtra("bundle", extras);
            PendingIntent star5Pi;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                star5Pi = PendingIntent.getService(this, (int) System.currentTimeMillis() + 5, intent5, PendingIntent.FLAG_IMMUTABLE);
            else
                star5Pi = PendingIntent.getService(this, (int) System.currentTimeMillis() + 5, intent5, 0);
            ratingRV.setOnClickPendingIntent(R.id.rating_star5, star5Pi);
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error17 = " + e, 0);
        }

        // Built last so the RemoteViews already hold the star colours and every click intent when
        // the notification is posted.
        generateNotification();
    }
}
