/*
 * Turns push data carried in an Intent into a big-picture Android notification, and hands the
 * Intent to DefaultSP when no rich image can be had. sendPush reads the extras, and
 * parseIntentData picks the image source: a stored carousel file or a parsed URL.
 * checkForRichImage loads or downloads the image and passes it to checkForStandardPush, which
 * either starts the icon step or falls back. checkForPushIcon then calls fetchPushAllData, which
 * copies the parsed values into instance fields that proceedToBuildRichUI reads before notifyPush
 * posts the result. Downloads run on the AsyncTask thread pool, so the later steps happen in
 * listener callbacks after the starting method has returned.
 */
package com.welmetix.welmetix.push.rich;

import static com.welmetix.welmetix.internal.NVLogger.LogLevel.ERROR;
import static com.welmetix.welmetix.internal.NVLogger.LogLevel.INFO;
import static com.welmetix.welmetix.internal.NVLogger.nv_log;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.welmetix.welmetix.R;
import com.welmetix.welmetix.downloaders.PushIconDownloader;
import com.welmetix.welmetix.downloaders.RichPushDownloader;
import com.welmetix.welmetix.push.NVPushBuilder;
import com.welmetix.welmetix.push.ParsePushData;
import com.welmetix.welmetix.push.standard.DefaultSP;
import com.welmetix.welmetix.utilities.NVUtils;
import com.welmetix.welmetix.utilities.UIUtils;

public class DefaultRP {
    private final String TAG = "NV-DRP";
    Context context;
    NVUtils nvUtils;
    UIUtils uiUtils;
    NVPushBuilder nvBuilder;
    private Intent pushMainIntent;
    /**
     * Only pushNID and pushIcon are set during parsing; every other string here is filled by
     * fetchPushAllData and read when the notification is built, so building must follow that call.
     */
    private String pushNID,title,pushTAG,message,
            summary,defaultTarget,btnTitleOne,btnUrlOne,
            btnTitleTwo,btnUrlTwo,sound,pushIcon;
    private PendingIntent defaultActionIntent,
            actionOnePI,actionTwoPI;
    private Bitmap nvAppIcon;
    private Bundle pushBundle;
    private Notification notification;
    /**
     * Set when the extras hold "bigImgBitmap"; the image name is then read as a file in internal
     * storage rather than as a URL to download.
     */
    private boolean isRichFromCrousel = false;

    //////////////////////////////// 1. Constructor and initiate app data /////////////////////////
    public DefaultRP(Context context) {
        nv_log(INFO, TAG, "Rich-1", 2);
        this.context = context;
        uiUtils = new UIUtils(this.context);
        nvUtils = new NVUtils(this.context);
        nvBuilder = new NVPushBuilder();
    }

    ///////////////////////// 2. Get pushData from Main-Intent and then parse it ///////////////////
    public void sendPush(Intent intent) {
        nv_log(INFO, TAG, "Rich-2", 2);
        try {
            this.pushMainIntent = intent;
            if (pushMainIntent != null) {
                pushBundle = intent.getExtras();
                if (pushBundle != null && !pushBundle.isEmpty()) {
                    parseIntentData();
                } else {
                    nv_log(ERROR,TAG,"Error1 = Data in Intent found NULL/Empty.",0);
                }
            } else {
                nv_log(ERROR,TAG,"Error2 = Intent found NULL/Empty.",0);
            }
        } catch (Exception e) {
            nv_log(ERROR,TAG,"Error3 = "+e,0);
        }
    }

    /**
     * The rich path continues only when ParsePushData.initiate() returns true; otherwise the push
     * is dropped with a log line and the standard fallback is not tried.
     */
    private void parseIntentData() {
        nv_log(INFO, TAG, "Rich-3", 2);
        try {
            ParsePushData parser = new ParsePushData(context, pushBundle);
            if (parser.initiate()) {
                pushNID = parser.getPushNID();
                pushIcon = parser.getPushBigIcon();
                String richImgUrl;
                // Having the "bigImgBitmap" key at all selects the carousel source, even when its
                // value is empty; an empty value then falls back to the standard push in
                // checkForRichImage.
                if (pushBundle.containsKey("bigImgBitmap")){
                    isRichFromCrousel = true;
                    richImgUrl = pushBundle.getString("bigImgBitmap");
                }else {
                    richImgUrl = parser.getPushRichImage();
                }
                checkForRichImage(parser, richImgUrl);
            } else {
                nv_log(ERROR, TAG, "Error4 = Rich Push data parsing failed.", 0);
            }
        } catch (Exception e) {
            nv_log(ERROR,TAG,"Error5 = "+e,0);
        }
    }

    /////////////////////// 3. Try Downloading RichImage if found /////////////////////////////////
    private void checkForRichImage(ParsePushData parser, String richImgUrl) {
        nv_log(INFO, TAG, "Rich-4 -> NID = "+pushNID, 2);
        boolean toProceedForStd = true;
        try {
            if (richImgUrl != null && !richImgUrl.isEmpty()) {
                try {
                    if (isRichFromCrousel){
                        // The stored bitmap is loaded on the calling thread and passed on even if
                        // null; checkForStandardPush treats null as a failed image.
                        checkForStandardPush(nvUtils.loadBitmapFromInternalStorage(richImgUrl,"CrouselFolder"), parser);
                        toProceedForStd = false;
                    }else {
                        // The download result arrives later in onResult, so this method returns
                        // before the image exists, and the rest of the chain runs from the
                        // callback.
                        new RichPushDownloader(context, new RichPushDownloader.RichPushListener() {
                            @Override
                            public void onResult(Bitmap bigBitmap) {
                                checkForStandardPush(bigBitmap, parser);
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, richImgUrl);
                        toProceedForStd = false;
                    }
                } catch (Exception e) {
                    nv_log(ERROR,TAG,"Error6 = "+e,0);
                }
            } else {
                nv_log(ERROR,TAG,"Error7 = No RichImage URL is found for NID = "+pushNID+".",2);
            }
        }catch (Exception e){
            nv_log(ERROR,TAG,"Error8 = "+e,0);
        }

        if (toProceedForStd){
            proceedForStandardPush();
        }
    }

    ////////////////////////////// 4. Check for push icon ////////////////////////////////////////
    private void checkForPushIcon(ParsePushData parser, Bitmap richImgBitmap) {
        nv_log(INFO, TAG, "Rich-5 -> NID = "+pushNID, 2);
        boolean call_default = true;
        try {
            if (pushIcon != null && !pushIcon.isEmpty()) {
                call_default = false;
                new PushIconDownloader(context, new PushIconDownloader.PushIconListener() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        fetchPushAllData(parser, richImgBitmap, bitmap);
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pushIcon);
            } else {
                nv_log(ERROR,TAG,"Error9 = Push Icon not found for NID = "+pushNID,0);
            }
        } catch (Exception e) {
            nv_log(ERROR,TAG,"Error10 = "+e,0);
        }

        if (call_default) {
            fetchPushAllData(parser, richImgBitmap, null);
        }
    }

    ///////////////// 5. fetch & store all push data to need & send to build push UI ///////////////
    synchronized private void fetchPushAllData(ParsePushData parser, Bitmap richImgBitmap, Bitmap pushIconBitmap) {
        nv_log(INFO, TAG, "Rich-6 -> NID = "+pushNID, 2);
        try {
            title = parser.getTitle();
            pushTAG = parser.getPushTag();
            message = parser.getMessage();
            summary = parser.getSummary();
            sound = parser.getSoundResName();
            btnTitleOne = parser.getBtnTitleOne();
            btnUrlOne = parser.getBtnTargetUrlOne();
            btnTitleTwo = parser.getBtnTitleTwo();
            btnUrlTwo = parser.getBtnTargetUrlTwo();
            nvAppIcon = uiUtils.getAppIcon(context.getPackageManager(), context.getPackageName());
            defaultTarget = parser.getDefaultTarget();

            // Each action is looked up by key ("default", "button1", "button2"); the button
            // intents are attached only if the matching title and URL are non-empty.
            defaultActionIntent = parser.getPushAction("default",true);
            actionOnePI = parser.getPushAction("button1", true);
            actionTwoPI = parser.getPushAction("button2", true);

            proceedToBuildRichUI(richImgBitmap,pushIconBitmap);
        } catch (Exception e) {
            nv_log(ERROR,TAG,"Error11 = "+e,0);
        }
    }

    ///////////////// 6. Start building customized notification /////////////////////////////////////
    private void proceedToBuildRichUI(Bitmap richImgBitmap, Bitmap pushIconBitmap) {
        nv_log(INFO, TAG, "Rich-7 -> NID = "+pushNID, 2);

        try {
            //////////// SET CHANNEL ////////////////
            String channelId;
            // Bundle.getString returns null for a missing "channel" key; the catch only sets ""
            // when the read itself throws.
            try {
                channelId = pushBundle.getString("channel");
            }catch (Exception e){
                e.printStackTrace();
                channelId = "";
            }
            NotificationCompat.Builder notBuilder = nvBuilder.getChannel(context,channelId,"");

            notBuilder.setContentTitle(title).setContentText(message)
                    .setSmallIcon(R.drawable.sm_push_logo)
                    .setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH).setOnlyAlertOnce(true)
                    .setColor(nvBuilder.getMonoColor(context));

            // A downloaded push icon takes priority; otherwise the app's own icon fetched in
            // fetchPushAllData is shown large.
            if (pushIconBitmap != null)
            notBuilder.setLargeIcon(pushIconBitmap);
            else
                notBuilder.setLargeIcon(nvAppIcon);

            if (summary != null && !summary.isEmpty()){
                notBuilder.setSubText(summary);
            }

            try {
                NotificationCompat.BigPictureStyle bStyle = new NotificationCompat.BigPictureStyle();
                // On API 24 and above the summary already shows as sub-text, so the text under the
                // picture is the message. Below that, the summary is preferred. For example, with
                // summary "Sale" and message "50% off", API 26 shows "50% off" and API 23 shows
                // "Sale".
                if (Build.VERSION.SDK_INT > 23){
                    if (message != null && !message.isEmpty()){
                        bStyle.setSummaryText(message);
                    }
                }else {
                    if (summary != null && !summary.isEmpty()){
                        bStyle.setSummaryText(summary);
                    }else if (message != null && !message.isEmpty()){
                        bStyle.setSummaryText(message);
                    }
                }
                // richImgBitmap is non-null here, because checkForStandardPush reaches the icon
                // step only with a bitmap.
                bStyle.bigPicture(richImgBitmap);
                notBuilder.setStyle(bStyle);
            }catch (Exception e){
                nv_log(ERROR,TAG,"Error12 = "+e,0);
            }

            // Prefer the app's mono icon named in "nv_monoImageName", else fall back to sm_push_logo
            try {
                Boolean callDefaultIcon = false;
                // The app names its small icon through a string resource whose value is a drawable
                // name; getIdentifier returns 0 when either lookup fails, which triggers the
                // fallback below.
                int monoIconResId = context.getResources().getIdentifier("nv_monoImageName", "string", context.getPackageName());
                if (monoIconResId != 0) {
                    String monoIconName = context.getString(monoIconResId);
                    int monoIcon_R_Id = context.getResources().getIdentifier(monoIconName, "drawable", context.getPackageName());
                    if (monoIcon_R_Id != 0) {
                        notBuilder.setSmallIcon(monoIcon_R_Id);
                    } else {
                        callDefaultIcon = true;
                    }
                } else {
                    callDefaultIcon = true;
                }
                // If "sm_push_logo" is not found in the app package either, the icon set on the
                // builder earlier stays in place.
                if (callDefaultIcon == true) {
                    monoIconResId = context.getResources().getIdentifier("sm_push_logo", "drawable", context.getPackageName());
                    if (monoIconResId != 0) {
                        notBuilder.setSmallIcon(monoIconResId);
                    }
                }

            } catch (Exception e) {
                nv_log(ERROR,TAG,"Error13 = "+e,0);
            }

            // Vibration comes from the extras, and the sound is resolved from the parsed sound
            // resource name before the final build.
            NotificationCompat.Builder builderWithVib = nvBuilder.getVibration(context, notBuilder, pushBundle);
            builderWithVib.setSound(nvBuilder.getRingtone(context, sound));
            notification = builderWithVib.build();

            try {
                builderWithVib.setContentIntent(defaultActionIntent);
            }catch (Exception e){
                nv_log(ERROR,TAG,"Error14 = "+e,0);
            }

            try {
                // Actions are added with icon 0 and in order, so button one always comes before
                // button two when both qualify.
                if (btnTitleOne != null && btnUrlOne != null && !btnTitleOne.isEmpty() && !btnUrlOne.isEmpty()) {
                    builderWithVib.addAction(0, btnTitleOne, actionOnePI);
                }
                if (btnTitleTwo != null && btnUrlTwo != null && !btnTitleTwo.isEmpty() && !btnUrlTwo.isEmpty()) {
                    builderWithVib.addAction(0, btnTitleTwo, actionTwoPI);
                }
            }catch (Exception e){
                nv_log(ERROR,TAG,"Error15 = "+e,0);
            }

            // This final build includes the content intent and buttons added after the earlier
            // build, and it is the notification that gets posted.
            notification = builderWithVib.build();
            notifyPush();
        } catch (Exception e) {
            nv_log(ERROR,TAG,"Error16 = "+e,0);
        }
    }

    /**
     * A non-null bitmap continues the rich chain through the icon step; a null bitmap (failed
     * download or missing stored file) switches to the standard push.
     */
    private void checkForStandardPush(Bitmap bigBitmap, ParsePushData parser) {
        nv_log(INFO, TAG, "Rich-8 -> NID = "+pushNID, 2);
        boolean toProceedForStd = false;
        try {
            if (bigBitmap != null) {
                checkForPushIcon(parser, bigBitmap);
            } else {
                toProceedForStd = true;
                nv_log(ERROR,TAG,"Error17 = RichImage downloading failed for NID = "+pushNID+".",2);
            }
        }catch (Exception e){
            // After an exception, the fallback runs only if there was no bitmap, so a failure
            // inside the rich chain does not also post a standard push.
            toProceedForStd = bigBitmap == null;
            nv_log(ERROR,TAG,"Error18 = "+e,0);
        }

        if (toProceedForStd){
            proceedForStandardPush();
        }
    }

    //////////////// 7. if details not found for Rich Go Standard //////////////////////////////////
    synchronized private void proceedForStandardPush() {
        nv_log(INFO, TAG, "Rich-9 -> NID = "+pushNID, 2);
        try {
            nv_log(INFO,TAG,"Go for Standard.. for NID = "+pushNID,0);
            pushMainIntent.putExtra("bigImgBitmap", "");
            pushMainIntent.putExtra("bigUrl", "");
            pushMainIntent.putExtra("type", "1");
            new DefaultSP(context).sendPush(pushMainIntent);
        }catch (Exception e){
            nv_log(ERROR,TAG,"Error19 = "+e,0);
        }
    }

    /////////////////////////////// 9.Notify Push //////////////////////////////////////////////////
    private void notifyPush() {
        nv_log(INFO,TAG,"Rich-10 -> NID = "+pushNID,2);
        try {
            NotificationManager notManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notManager != null) {
                if (pushTAG != null && !pushTAG.isEmpty()) {
                    notManager.notify(pushTAG, Integer.parseInt(pushNID), notification);
                } else {
                    notManager.notify(Integer.parseInt(pushNID), notification);
                }
            }
        }catch (Exception e){
            nv_log(ERROR,TAG,"Error20 = "+e,0);
        }
    }
}
