/*
 * Shows one slide of an image carousel as a custom notification and redraws it when the user steps
 * to a neighbouring slide. onStartCommand copies the intent extras into fields and loads the slide
 * list saved in a per-nid file. It then calls generateCrouselUI, which fills the layout, attaches
 * click intents for NVClickHandler, and posts the notification under nid. The previous and next
 * taps restart this same service with the neighbouring index and every other extra copied forward,
 * so each run rebuilds the whole notification from its intent alone. The fields are the only
 * channel between the two methods, so generateCrouselUI must run after they are filled.
 */
package com.welmetix.welmetix.push.crousel;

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
import com.welmetix.welmetix.internal.NVClickHandler;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.push.NVPushBuilder;
import com.welmetix.welmetix.utilities.NVUtils;
import com.welmetix.welmetix.utilities.UIUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public class UpdateCrouselPN extends Service {

    Context context;
    /**
     * Expanded layout for the notification; onStartCommand creates it anew each time, so nothing
     * set on the previous slide's view survives into this one.
     */
    RemoteViews nv_carouselRV;
    NotificationManager manager;
    NotificationCompat.Builder builder;
    Notification notification;
    Bitmap largeImage,nvAppIcon;
    PendingIntent pendIntent,pendingIntent,resultPendingIntent;
    /**
     * Values read from the intent extras. Most are passed on unchanged into the previous and next
     * intents, so the next run shows the same title, text and buttons.
     */
    private String type,tag,title,message,summary,icon,nid,btnTitleOne,btnUrlOne,btnTitleTwo,btnUrlTwo,actionParamsArray,imageTarget,imageTargetURL,actionExtra;
    /**
     * The icon array arrives as a JSON string extra. The image array is read from the saved file,
     * and its entries carry "imageName", "k" and "v".
     */
    JSONArray crouselSavedIconArray = null,crouselSavedImageArray = null;
    NVUtils nvUtils;
    /**
     * currId is the slide shown in this run and comes from the extra named "nextId". prevID and
     * nextId start at 9999, which the code below treats as "no neighbour on that side" and uses to
     * hide the arrow. notiID is only forwarded.
     */
    private int nextId = 9999,currId, prevID = 9999,notiID;
    /**
     * defaultUrl and defaultTarget are set to "" when the extra is absent, so the intents built
     * later carry an empty string rather than null.
     */
    String defaultUrl,defaultTarget,statsUrl,nv_journeyInfo;
    private String btnTargetOne, btnTargetTwo;
    private final String TAG = "NV-UCS";
    Intent defIntent = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started, by the notification's previous and
        // next PendingIntents.
        return null;
    }

    /**
     * Each extra is read in its own try block, so one failing read is logged and leaves that field
     * unset while the other reads still run.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        NVLogger.nv_log(this, NVLogger.LogLevel.INFO, TAG, "Update Crousal!!", 0);

        // type picks the layout branch in generateCrouselUI: "3" hides the arrows and steps with
        // the action buttons, while "6" wires the arrows and turns the buttons into URL actions.
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }


        try {
            nid = intent.getStringExtra("nid");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error6 = " +e, 0);
        }
        nvUtils = new NVUtils(this);
        nv_carouselRV = new RemoteViews(this.getPackageName(), R.layout.nv_carousel_push_layout);
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // If reading the channel fails, it falls back to "". NVPushBuilder.getChannel returns the
        // builder that every later step configures.
        String channelID;
        try {
            channelID = intent.getStringExtra("channel");
        }catch (Exception e){
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error54 = " + e, 0);
            channelID = "";
        }
        NVPushBuilder pushBuilder = new NVPushBuilder();
        builder = pushBuilder.getChannel(this, channelID, "UpdateCrouselPN");


        try {
            Bundle extras = intent.getExtras();
            nv_journeyInfo = extras.getString("journeyInfo");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
        }

        try {
            crouselSavedIconArray = new JSONArray(intent.getStringExtra("crouselSavedIconArray"));
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
        }

        try {
            statsUrl = intent.getStringExtra("stats_url");
        }catch (Exception e){
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error55 = " + e, 0);
        }

        try {
            // The previous and next intents built below store the index they target under the key
            // "nextId". A first start without the extra gives 0, the first slide.
            currId = intent.getIntExtra("nextId",0);
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error4 = " + e, 0);
        }

        try {
            notiID = intent.getIntExtra("notiID",0);
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error5 = " + e, 0);
        }

        // For example, an intent with no "url" extra leaves defaultUrl as "", and that is the
        // value the body click and the neighbour intents carry.
        try {
            defaultUrl = intent.getStringExtra("url");
            if (defaultUrl == null){
                defaultUrl = "";
            }
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error7 = " + e, 0);
        }

        try {
            defaultTarget = intent.getStringExtra("target");
            if (defaultTarget == null){
                defaultTarget = "";
            }
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error8 = " + e, 0);
        }

        // The file name depends on nid; nid "42" gives "crousel_file_custom_42.txt". The entry at
        // index currId supplies the image, the target and the URL for this run.
        String fileName = "crousel_file_custom_"+nid+".txt";
        crouselSavedImageArray = nvUtils.openFile(context,fileName,1);


        try {
            // Loads the bitmap named by the current entry from "CrouselFolder". An index past the
            // end, a null array or a missing file is caught and logged, which leaves largeImage
            // unset.
            largeImage = nvUtils.loadBitmapFromInternalStorage(crouselSavedImageArray.getJSONObject(currId).getString("imageName"),"CrouselFolder");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error9 = " + e, 0);
        }

        try {
            // The "k" and "v" values become the target and URL of the intent fired when the image
            // itself is tapped.
            imageTarget = crouselSavedImageArray.getJSONObject(currId).getString("k");
        } catch (JSONException e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error10 = " + e, 0);
        }

        try {
            imageTargetURL = crouselSavedImageArray.getJSONObject(currId).getString("v");
        } catch (JSONException e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error11 = " + e, 0);
        }

        try {
            actionParamsArray = intent.getStringExtra("actionParamsArray");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error12 = " + e, 0);
        }

        try {
            tag = intent.getStringExtra("tag");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error13 = " + e, 0);
        }

        try {
            title = intent.getStringExtra("title");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error14 = " + e, 0);
        }

        try {
            message = intent.getStringExtra("message");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error15 = " + e, 0);
        }

        try {
            summary = intent.getStringExtra("summary");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error16 = " + e, 0);
        }

        try {
            Bundle extras = intent.getExtras();
            icon = extras.getString("icon");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error17 = " + e, 0);
        }

        try {
            UIUtils uiUtils = new UIUtils(context);
            // The app icon is drawn as the small icon bitmap inside the layout, and it also serves
            // as the fallback large icon.
            nvAppIcon = uiUtils.getAppIcon(this.getPackageManager(),this.getPackageName());
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error18 = " + e, 0);
        }

        try {
            Bundle extras = intent.getExtras();
            btnTitleOne = extras.getString("btnTitleOne");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error19 = " + e, 0);
        }

        try {
            Bundle extras = intent.getExtras();
            btnUrlOne = extras.getString("btnUrlOne");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error20 = " + e, 0);
        }

        try {
            Bundle extras = intent.getExtras();
            btnTitleTwo = extras.getString("btnTitleTwo");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error21 = " + e, 0);
        }

        try {
            Bundle extras = intent.getExtras();
            btnUrlTwo = extras.getString("btnUrlTwo");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error22 = " + e, 0);
        }

        try {
            Bundle extras = intent.getExtras();
            btnTargetOne = extras.getString("btnTargetOne");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error23 = " + e, 0);
        }


        try {
            Bundle extras = intent.getExtras();
            btnTargetTwo = extras.getString("btnTargetTwo");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error24 = " + e, 0);
        }



        try {
            Bundle extras = intent.getExtras();
            actionExtra = extras.getString("actionExtra");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error25 = " + e, 0);
        }


        // Logs the indices before the neighbours are worked out. At this point prevID and nextId
        // still hold their starting values.
        NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "prevID1 = "+prevID+"           currID1 = "+currId+"         nextID1 = "+nextId, 2);

        // generateCrouselUI reads only fields, so it must come after all the reads above. The
        // super call returns the default start mode.
        generateCrouselUI(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Fills the layout and the builder, adds the click intents, computes the neighbours and the
     * previous and next service intents, and adds the buttons. It then posts the notification and
     * stops the service.
     */
    private void generateCrouselUI(Intent intent) {

        // The builder keeps the RemoteViews object, so the changes made to nv_carouselRV further
        // down still appear when build() runs at the end. An empty vibrate pattern is passed.
        builder
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setVibrate(new long[]{})
                .setCustomBigContentView(nv_carouselRV)
                .setPriority(Notification.PRIORITY_HIGH);

        // For type "3" the arrows are hidden here, and they are hidden again after the neighbour
        // step, which would otherwise make them visible.
        if(type.equals("3")){
            nv_carouselRV.setViewVisibility(R.id.nv_carouselNext, View.GONE);
            nv_carouselRV.setViewVisibility(R.id.nv_carouselPrevious,View.GONE);
        }

        nv_carouselRV.setImageViewBitmap(R.id.nv_carouselFrameImages, largeImage);

        // A non-empty summary goes both into the builder's subtext and into the layout with a
        // bullet prefix, for example "• Sale".
        if (summary != null && !summary.isEmpty()) {
            builder.setSubText(summary);
            nv_carouselRV.setTextViewText(R.id.nv_carouselSummary, "\u2022 " + summary);
        }

        // The app name comes from the manifest label resource first, then from a string resource
        // named "app_name", and otherwise the layout shows "".
        int stringId1 = getApplicationInfo().labelRes;

        if(stringId1 != 0){
            String app_name = getResources().getString(stringId1);
            nv_carouselRV.setTextViewText(R.id.nv_carouselAppName, app_name);
        }
        else {
            int stringId2 = getResources().getIdentifier("app_name", "string", this.getPackageName());
            if (stringId2 != 0){
                String app_name = getResources().getString(stringId2);
                if (!app_name.isEmpty() && !app_name.equals(null)) {
                    nv_carouselRV.setTextViewText(R.id.nv_carouselAppName, app_name);
                }
                else {
                    nv_carouselRV.setTextViewText(R.id.nv_carouselAppName, "");
                }
            }
            else {
                nv_carouselRV.setTextViewText(R.id.nv_carouselAppName, "");
            }
        }

        // Formats the time on a 12-hour clock. For example, 14:07 gives hour 2 and "2:07 PM",
        // 12:30 gives hour 0, turned into 12, so "12:30 PM", and 9:45 gives "9:45 AM".
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        String amPm = "PM";
        if (hour >= 12) {
            hour = hour - 12;
            if (hour == 0) {
                hour = 12;
            }
        } else {
            amPm = "AM";
        }
        int minutes = now.get(Calendar.MINUTE);
        String date;
        // Minutes below ten get a leading zero, so 5 becomes ":05".
        if (minutes < 10) {
            date = hour + ":0" + minutes + " " + amPm;
        } else {
            date = hour + ":" + minutes + " " + amPm;
        }

        nv_carouselRV.setTextViewText(R.id.nv_carouselTime, date);

        // The small icon comes from the drawable named by the "monoIcon" extra when that extra is
        // present. Otherwise it comes from the drawable named by the string resource
        // nv_monoImageName. If neither resolves, isMonoLogo triggers the "sm_push_logo" fallback
        // below.
        Boolean isMonoLogo = Boolean.FALSE;

        if (intent.hasExtra("monoIcon")) {
            Bundle extras = intent.getExtras();
            String name = extras.getString("monoIcon");
            if (!name.isEmpty() && !name.equals(null) && !name.equals("")) {
                int id = getResources().getIdentifier(name, "drawable", getPackageName());
                if (id != 0) {
                    builder.setSmallIcon(id);
                } else {
                    isMonoLogo = Boolean.TRUE;
                }
            }
            else {
                isMonoLogo = Boolean.TRUE;
            }
        }
        else {
            int id = getResources().getIdentifier("nv_monoImageName", "string", getPackageName());
            if (id != 0) {
                String name = getString(id);
                int i = getResources().getIdentifier(name, "drawable", getPackageName());
                if (i != 0) {
                    builder.setSmallIcon(i);

                } else {
                    isMonoLogo = Boolean.TRUE;
                }
            } else {
                isMonoLogo = Boolean.TRUE;
            }
        }

        // When "sm_push_logo" does not exist either, this method sets no small icon.
        if (isMonoLogo == Boolean.TRUE) {
            int id1 = getResources().getIdentifier("sm_push_logo", "drawable", getPackageName());
            if (id1 != 0) {
                builder.setSmallIcon(id1);
            }
        }

        // The accent colour comes from the colour resource "push_small_icon_background". A fixed
        // colour is used when that resource is missing or cannot be read.
        int color = getResources().getIdentifier("push_small_icon_background", "color", getPackageName());
        if (color != 0) {
            try {
                int afterConvert = getResources().getColor(color);
                builder.setColor(afterConvert);
            }catch (Exception e){
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, " Push MonoIcon Color is not defined!!", 0);
                builder.setColor(Color.parseColor("#a03844"));
            }
        } else {
            builder.setColor(Color.parseColor("#a03844"));
        }
        nv_carouselRV.setImageViewBitmap(R.id.nv_carouseSmallIcon, nvAppIcon);

        // Tapping the notification body opens NVClickHandler with clickType "0" and callToAction
        // "0", plus the default URL, the target and the tracking extras.
        try {
            defIntent = new Intent(context, NVClickHandler.class);
        }catch (Exception e){
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error30 = " +e, 0);
        }
        try {
            defIntent.putExtra("activityToLaunch", defaultUrl);
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error31 = " + e, 0);
        }

        try {
            defIntent.putExtra("actionParamsArray", actionParamsArray);
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error32 = " + e, 0);
        }

        try {
            defIntent.putExtra("clickType","0");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error33 = " + e, 0);
        }

        try {
            defIntent.putExtra("type", type);
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error34 = " + e, 0);
        }

        try {
            defIntent.putExtra("target", defaultTarget);
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error35 = " + e, 0);
        }

        try {
            defIntent.putExtra("callToAction","0");
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error36 = " + e, 0);
        }

        try {
            defIntent.putExtra("actionExtra", actionExtra);
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error37 = " + e, 0);
        }


        try {
            defIntent.putExtra("url",defaultUrl);
            defIntent.putExtra("stats_url", statsUrl);
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error38 = " + e, 0);
        }

        try {
            defIntent.putExtra("journeyInfo", nv_journeyInfo);
        }catch (Exception e){
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error39 = " +e, 0);
        }

        try {
            // nid and tag are added only when present, so the handler sees the key missing rather
            // than a null value.
            if (nid != null) {
                defIntent.putExtra("nid", nid);
            }
            if (tag != null) {
                defIntent.putExtra("tag", tag);
            }
        }catch (Exception e){
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error40 = " +e, 0);
        }

        try {
            defIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The request code is the current time in milliseconds cast to int, so this body
            // intent gets its own PendingIntent instead of matching an earlier one with the same
            // code.
            int requestID = (int) System.currentTimeMillis();
            int sdk = Build.VERSION.SDK_INT;
            PendingIntent dpendIntent;
            // API 23 and later get an immutable PendingIntent; older versions use
            // FLAG_UPDATE_CURRENT.
            if ( sdk>= 23) {
                dpendIntent = PendingIntent.getActivity(this, requestID, defIntent, PendingIntent.FLAG_IMMUTABLE );
            } else {
                dpendIntent = PendingIntent .getActivity(this, requestID, defIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            builder.setContentIntent(dpendIntent);
        }catch (Exception e){
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error41 = " +e, 0);
        }

        // Tapping the image opens the same handler. Here the URL and target come from the current
        // slide's "v" and "k" values.
        Intent resultIntent = null;
        try {
            resultIntent = new Intent(context, NVClickHandler.class);
        }catch (Exception e){
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error42 = " +e, 0);
        }
        try {

            try {
                resultIntent.putExtra("type", type);
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error45 = " + e, 0);
            }

            try {
                resultIntent.putExtra("activityToLaunch", imageTargetURL);
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error43 = " + e, 0);
            }

            try {
                resultIntent.putExtra("actionParamsArray", actionParamsArray);
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error44 = " + e, 0);
            }

            try {
                // The slide index goes out as a string in both actionType and callToAction. For
                // example, the third slide has currId 2, so both carry "2".
                String data = String.valueOf(currId);
                resultIntent.putExtra("actionType",data);
                resultIntent.putExtra("callToAction", String.valueOf(data));
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error46 = " + e, 0);
            }

            try {
                resultIntent.putExtra("target", imageTarget);
                resultIntent.putExtra("stats_url", statsUrl);
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error47 = " + e, 0);
            }

            try {
                resultIntent.putExtra("journeyInfo", nv_journeyInfo);
            }catch (Exception e){
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error48 = " +e, 0);
            }

            try {
                resultIntent.putExtra("actionExtra", actionExtra);
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error49 = " + e, 0);
            }


        try {
            if (nid != null) {
                resultIntent.putExtra("nid", nid);
            }
            if (tag != null) {
                resultIntent.putExtra("tag", tag);
            }
        }catch (Exception e){
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error50 = " +e, 0);
        }

        try {
            resultIntent.putExtra("url", imageTargetURL);
        }catch (Exception e){
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error38 = " +e, 0);
        }

            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // The content, image and two button intents all name NVClickHandler, so each gets its
            // own offset on the time, as prev and next do, to stay apart in the same millisecond.
            int identifier = (int) System.currentTimeMillis() + 1;
            if (Build.VERSION.SDK_INT >= 23) {
                resultPendingIntent = PendingIntent.getActivity(this, identifier, resultIntent, PendingIntent.FLAG_IMMUTABLE );
            } else {
                resultPendingIntent = PendingIntent.getActivity(this, identifier, resultIntent, 0);
            }
            // This PendingIntent is bound only to the image view, not to the whole notification.
            nv_carouselRV.setOnClickPendingIntent(R.id.nv_carouselFrameImages, resultPendingIntent);
        }catch (Exception e){
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error51 = " +e, 0);
        }


        try {
            // A neighbour index is set only when one exists; otherwise the 9999 value stays. With
            // three images, currId 0 gives prev 9999 and next 1, and currId 2 gives prev 1 and
            // next 9999. A null image array throws on length(), which is caught, and both arrows
            // keep their layout defaults.
            prevID = (currId - 1 >= 0 ? currId - 1 : prevID);
            nextId = (currId < (crouselSavedImageArray.length()-1) ? (currId + 1) : nextId);
            // The 9999 value hides the arrow for that side; a real index shows it.
            if (prevID == 9999)
                nv_carouselRV.setViewVisibility(R.id.nv_carouselPrevious,View.GONE);
            else
                nv_carouselRV.setViewVisibility(R.id.nv_carouselPrevious,View.VISIBLE);


            if (nextId == 9999)
                nv_carouselRV.setViewVisibility(R.id.nv_carouselNext,View.GONE);
            else
                nv_carouselRV.setViewVisibility(R.id.nv_carouselNext,View.VISIBLE);
        }catch (Exception e){
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error43 = " +e, 0);
        }

        NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "prevID2 = "+prevID+" currID2 = "+currId+" nextID2 = "+nextId, 2);

        // Both intents restart this same service. The index they target goes under "nextId", which
        // onStartCommand reads back as currId. All other extras are copied so the next run
        // rebuilds the same notification.
        Intent prev = null, next = null;
        try {
            prev = new Intent(this, Class.forName("com.welmetix.welmetix.push.crousel.UpdateCrouselPN"));
            prev.putExtra("nextId", prevID);
            prev.putExtra("notiID", notiID);
            prev.putExtra("nid", nid);
            prev.putExtra("tag", tag);
            prev.putExtra("title", title);
            prev.putExtra("message", message);
            prev.putExtra("summary", summary);
            prev.putExtra("type", type);
            prev.putExtra("icon",icon);
            // The icon array is turned back into a string because onStartCommand parses it from a
            // string extra.
            if (crouselSavedIconArray != null) {
                prev.putExtra("crouselSavedIconArray", crouselSavedIconArray.toString());
            }
            prev.putExtra("btnTitleOne", btnTitleOne);
            prev.putExtra("btnUrlOne", btnUrlOne);
            prev.putExtra("btnTitleTwo", btnTitleTwo);
            prev.putExtra("btnUrlTwo", btnUrlTwo);
            prev.putExtra("actionExtra", actionExtra);
            prev.putExtra("btnTargetOne", btnTargetOne);
            prev.putExtra("btnTargetTwo", btnTargetTwo);
            prev.putExtra("target", defaultTarget);
            prev.putExtra("url",defaultUrl);
            prev.putExtra("stats_url", statsUrl);
            // actionParamsArray and journeyInfo are copied only when present.
            if (actionParamsArray != null) {
                prev.putExtra("actionParamsArray", actionParamsArray);
            }
            if (nv_journeyInfo != null) {
                prev.putExtra("journeyInfo", nv_journeyInfo);
            }
            next = new Intent(this, Class.forName("com.welmetix.welmetix.push.crousel.UpdateCrouselPN"));
            next.putExtra("nextId", nextId);
            next.putExtra("notiID", notiID);
            next.putExtra("nid", nid);
            next.putExtra("tag", tag);
            next.putExtra("title", title);
            next.putExtra("message", message);
            next.putExtra("summary", summary);
            next.putExtra("type", type);
            next.putExtra("icon",icon);
            next.putExtra("target", defaultTarget);
            next.putExtra("url",defaultUrl);
            if (crouselSavedIconArray != null) {
                next.putExtra("crouselSavedIconArray", crouselSavedIconArray.toString());
            }
            next.putExtra("btnTitleOne", btnTitleOne);
            next.putExtra("btnUrlOne", btnUrlOne);
            next.putExtra("btnTitleTwo", btnTitleTwo);
            next.putExtra("btnUrlTwo", btnUrlTwo);
            next.putExtra("actionExtra", actionExtra);
            next.putExtra("btnTargetOne", btnTargetOne);
            next.putExtra("btnTargetTwo", btnTargetTwo);
            next.putExtra("stats_url", statsUrl);
            if (actionParamsArray != null) {
                next.putExtra("actionParamsArray", actionParamsArray);
            }
            if (nv_journeyInfo != null) {
                next.putExtra("journeyInfo", nv_journeyInfo);
            }
        }catch (ClassNotFoundException e){
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "ClassNotFoundException = " +e, 0);
        }
            // These are service PendingIntents with request codes one below and one above the
            // current time. Both are added as builder actions with the button titles, whether or
            // not that side has a neighbour.
            if (Build.VERSION.SDK_INT >= 23) {
                pendIntent = PendingIntent.getService(this, (int) System.currentTimeMillis() - 1, prev, PendingIntent.FLAG_IMMUTABLE );
            } else {
                pendIntent = PendingIntent.getService(this, (int) System.currentTimeMillis() - 1, prev, 0);
            }
            builder.addAction(R.drawable.small, btnTitleOne, pendIntent);
            if (Build.VERSION.SDK_INT >= 23) {
                pendingIntent = PendingIntent.getService(this, (int) System.currentTimeMillis() + 1, next, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getService(this, (int) System.currentTimeMillis() + 1, next, 0);
            }
            builder.addAction(R.drawable.small, btnTitleTwo, pendingIntent);
        // For type "6" the arrows in the layout fire the previous and next intents. For type "3"
        // the arrows stay hidden and the layout's two buttons step instead, each only when a
        // neighbour exists on its side.
        if (type.equals("6")) {
            nv_carouselRV.setOnClickPendingIntent(R.id.nv_carouselPrevious, pendIntent);
            nv_carouselRV.setOnClickPendingIntent(R.id.nv_carouselNext, pendingIntent);
        }
        else if (type.equals("3")) {
            nv_carouselRV.setViewVisibility(R.id.nv_carouselPrevious, View.GONE);
            nv_carouselRV.setViewVisibility(R.id.nv_carouselNext, View.GONE);
            if (prevID != 9999)
                nv_carouselRV.setOnClickPendingIntent(R.id.nv_carouselActionBtn1, pendIntent);
            if (nextId != 9999)
                nv_carouselRV.setOnClickPendingIntent(R.id.nv_carouselActionBtn2, pendingIntent);
        }

        String btntextOne;
        String btntextTwo;

        // If the button titles are null or empty, the layout labels fall back to "Previous" and
        // "Next".
        if (btnTitleOne == null || btnTitleOne.isEmpty()){
            btntextOne = "Previous";
        }else{
            btntextOne = btnTitleOne;
        }

        if (btnTitleTwo == null || btnTitleTwo.isEmpty()){
            btntextTwo = "Next";
        }else{
            btntextTwo = btnTitleTwo;
        }

        nv_carouselRV.setTextViewText(R.id.nv_carouselActionBtn1, btntextOne);
        nv_carouselRV.setTextViewText(R.id.nv_carouselActionBtn2, btntextTwo);


        // For type "6" each layout button opens its own URL through NVClickHandler with clickType
        // "1" or "2". A button is hidden unless both its title and URL are non-empty. Each one is
        // also added as a builder action, next to the two stepping actions added above.
        if (type.equals("6")){
            //Button 1
            if (btnTitleOne != null && btnUrlOne != null && !btnTitleOne.isEmpty() && !btnUrlOne.isEmpty()) {
                try {
                    final Intent intent1 = new Intent(this, NVClickHandler.class);
                    intent1.putExtra("activityToLaunch", btnUrlOne);
                    intent1.putExtra("actionParamsArray", actionParamsArray);
                    intent1.putExtra("clickType", "1");
                    intent1.putExtra("type", type);
                    intent1.putExtra("target", btnTargetOne);
                    intent1.putExtra("url", btnUrlOne);
                    intent1.putExtra("notiID", notiID);
                    intent1.putExtra("callToAction", "1");
                    intent1.putExtra("actionExtra", actionExtra);
                    intent1.putExtra("tag",tag);
                    intent1.putExtra("nid",nid);
                    intent1.putExtra("journeyInfo", nv_journeyInfo);
                    intent1.putExtra("stats_url", statsUrl);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // The offset is +2, so this request code differs from the image intent's +1
                    // and from button two's +3.
                    int identifier = (int) System.currentTimeMillis() + 2;
                    PendingIntent pendingNotificationIntent;
                    if (Build.VERSION.SDK_INT >= 23) {
                        pendingNotificationIntent = PendingIntent.getActivity(this, identifier, intent1, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingNotificationIntent = PendingIntent.getActivity(this, identifier, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    builder.addAction(0, btnTitleOne, pendingNotificationIntent);
                    nv_carouselRV.setOnClickPendingIntent(R.id.nv_carouselActionBtn1, pendingNotificationIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                nv_carouselRV.setViewVisibility(R.id.nv_carouselActionBtn1, View.GONE);
            }
            //Button 2
            if (btnTitleTwo != null && btnUrlTwo != null && !btnTitleTwo.isEmpty() && !btnUrlTwo.isEmpty()) {
                try {
                    Intent customIntent = new Intent(this, NVClickHandler.class);
                    customIntent.putExtra("activityToLaunch", btnUrlTwo);
                    customIntent.putExtra("actionParamsArray", actionParamsArray);
                    customIntent.putExtra("clickType", "2");
                    customIntent.putExtra("type", type);
                    try {
                        // TIME is attached only when btnUrlTwo parses as a long, for example "300"
                        // gives 300L. A normal URL fails to parse, the failure is logged, and the
                        // extra is left off.
                        customIntent.putExtra("TIME", Long.parseLong(btnUrlTwo));
                    } catch (NumberFormatException e) {
                        NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error56 = " + e, 0);
                    }
                    customIntent.putExtra("notiID", notiID);
                    customIntent.putExtra("target", btnTargetTwo);
                    customIntent.putExtra("url", btnUrlTwo);
                    customIntent.putExtra("callToAction", "2");
                    customIntent.putExtra("actionExtra", actionExtra);
                    customIntent.putExtra("journeyInfo", nv_journeyInfo);
                    customIntent.putExtra("stats_url", statsUrl);
                    if (tag != null) {
                        customIntent.putExtra("tag", tag);
                    }
                    if (nid != null) {
                        customIntent.putExtra("nid", nid);
                    }
                    customIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    int id2 = (int) System.currentTimeMillis() + 3;
                    PendingIntent pendingCustomIntent2;
                    if (Build.VERSION.SDK_INT >= 23) {
                        pendingCustomIntent2 = PendingIntent.getActivity(this, id2, customIntent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingCustomIntent2 = PendingIntent.getActivity(this, id2, customIntent, 0);
                    }
                    builder.addAction(0, btnTitleTwo, pendingCustomIntent2);
                    nv_carouselRV.setOnClickPendingIntent(R.id.nv_carouselActionBtn2, pendingCustomIntent2);
                }catch (Exception e){
                    NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error49 = " +e, 0);
                }
            } else {
                nv_carouselRV.setViewVisibility(R.id.nv_carouselActionBtn2, View.GONE);
            }
        }

        // The large icon comes from the "icon" field of entry 0 in the icon array, loaded from
        // "CrouselIconFolder"; it does not depend on currId. Any exception is ignored here, and a
        // missing array, field or bitmap leaves the app icon as the fallback below.
        boolean shouldAppLogoBeSet = true;
        try {
            if (crouselSavedIconArray != null) {
                String url1 = crouselSavedIconArray.getJSONObject(0).getString("icon");
                if (url1 != null && !url1.isEmpty()) {
                    Bitmap bitmap = nvUtils.loadBitmapFromInternalStorage(url1, "CrouselIconFolder");
                    if (bitmap != null) {
                        builder.setLargeIcon(bitmap);
                        shouldAppLogoBeSet = false;
                    }
                }
            }
        } catch (Exception e) {
        }

        if (shouldAppLogoBeSet) {
            builder.setLargeIcon(nvAppIcon);
        }

        // The notification is posted under the parsed nid, together with the tag when the tag is
        // non-empty. Posting again with the same tag and id replaces the notification shown, which
        // is how previous and next update it in place.
        notification = builder.build();
        if (tag != null && !tag.equals("") && !tag.isEmpty()) {
            manager.notify(tag,Integer.parseInt(nid),notification);
        }else {
            manager.notify(Integer.parseInt(nid), notification);
        }
        // The service stops once the slide is posted; each previous or next tap starts a new run.
        stopSelf();
    }

}
