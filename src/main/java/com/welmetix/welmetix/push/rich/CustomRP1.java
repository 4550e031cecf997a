/*
 * Shows a rich push notification from intent extras: sendPush parses the payload and starts a
 * background download of the rich image. Only a successfully decoded image leads to
 * goForPushNotification, so a failed parse, an "empty" image value or a null bitmap posts nothing.
 * goForPushNotification posts a custom-layout, big-picture notification, then resolves the large
 * icon and posts again with the same tag and id. The builder, notification, manager and parsed
 * fields are shared instance state written by sendPush and read by the later callbacks.
 */
package com.welmetix.welmetix.push.rich;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.welmetix.welmetix.R;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.push.NVPushBuilder;
import com.welmetix.welmetix.push.ParsePushData;
import com.welmetix.welmetix.utilities.NVUtils;
import com.welmetix.welmetix.utilities.UIUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomRP1 {

    Context context;
    NVUtils nvUtils;
    NVPushBuilder notificationBuilder;
    private ParsePushData parsePushData;
    private String nv_Nid, nv_Title, nv_Msg, nv_Tag;
    private JSONObject logsJSon;
    /**
     * Static, so every instance shares it and each sendPush call overwrites it.
     */
    public static NotificationManager mNotificationManager;
    private Notification mNotification;
    private NotificationCompat.Builder mBuilder;
    private Bitmap nv_appIcon, nv_PushImage;
    private final String TAG = "NV-CRP1";

    public CustomRP1(Context context) {
        this.context = context;
        nvUtils = new NVUtils(context);
        notificationBuilder = new NVPushBuilder();
    }

    /**
     * Only starts work: the notification is posted later from DownloadImage's callback, not before
     * this method returns.
     */
    public void sendPush(Intent extras) {
        parsePushData = new ParsePushData(context, extras);
        boolean initiate = parsePushData.initiate();
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Stays "" when the extras bundle or the "channel" key is missing; a null bundle throws
        // here and is only logged.
        String channelName = "";
        try {
            channelName = extras.getExtras().getString("channel");
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error5 = " + e, 0);
        }
        mBuilder = notificationBuilder.getChannel(context, channelName, "");
        // Attached to later error logs from the download and icon steps so those entries carry the
        // payload.
        logsJSon = new JSONObject();
        try {
            logsJSon.put("PUSH-NID", nv_Nid);
            logsJSon.put("Payload", nvUtils.formatIntentData(extras.getExtras(), false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (initiate) {
            nv_Nid = parsePushData.getPushNID();
            nv_Msg = parsePushData.getMessage();
            nv_Title = parsePushData.getTitle();
            nv_Tag = parsePushData.getPushTag();
            String nv_ImageUrl = parsePushData.getPushRichImage();
            // When the parser reports "empty", no download starts and, since posting depends on a
            // downloaded image, no notification is shown.
            if (!nv_ImageUrl.equals("empty")) {
                new DownloadImage(nv_ImageUrl).execute();
            }
        } else {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "There was an Error in Parsing Push Data.", 0);
        }
        // Used both in the custom view and as the fallback large icon; a failure leaves it null
        // and is only logged.
        try {
            UIUtils uiUtils = new UIUtils(context);
            nv_appIcon = uiUtils.getAppIcon(context.getPackageManager(), context.getPackageName());
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error47 = " + e, 0);
        }
    }

    private void goForPushNotification() {
        String nv_pushBigIcon = parsePushData.getPushBigIcon();
        // Posts to the main looper, so when this runs from onPostExecute the icon work happens
        // only after the notify below.
        downloadIcon(nv_pushBigIcon);
        try {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.nv_custom_sp_1);
            // Hides mainRL2 in the layout.
            remoteViews.setViewVisibility(R.id.mainRL2, View.GONE);
            remoteViews.setImageViewBitmap(R.id.nv_pushImage, nv_PushImage);
            remoteViews.setTextViewText(R.id.nv_title, nv_Title);
            remoteViews.setTextViewText(R.id.nv_msg, nv_Msg);
            remoteViews.setImageViewBitmap(R.id.appIcon, nv_appIcon);
            // One intent serves both the custom layout's click target and the notification body.
            PendingIntent pushAction = parsePushData.getPushAction("default", true);
            remoteViews.setOnClickPendingIntent(R.id.mainPushLayout, pushAction);

            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().bigPicture(nv_PushImage)
                    .setSummaryText(nv_Msg);
            mBuilder.setCustomContentView(remoteViews)
                    .setContentTitle(nv_Title)
                    .setContentText(nv_Msg)
                    .setSmallIcon(R.drawable.sm_push_logo)
                    .setAutoCancel(true)
                    .setStyle(s)
                    .setContentIntent(pushAction)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setColor(notificationBuilder.getMonoColor(context));
            mNotification = mBuilder.build();
            // A non-empty tag selects notify(tag, id) so later notify calls with the same pair
            // replace this entry. The id is parsed from the NID: "42" gives 42, while a
            // non-numeric NID throws and is caught below, so nothing is posted.
            if (!(nv_Tag == null) && !(nv_Tag).equals("") && !nv_Tag.isEmpty()) {
                mNotificationManager.notify(nv_Tag, Integer.parseInt(nv_Nid), mNotification);
            } else {
                mNotificationManager.notify(Integer.parseInt(nv_Nid), mNotification);
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class DownloadImage extends AsyncTask<Void, Void, Bitmap> {
        Bitmap image_Bitmap;
        HttpURLConnection connection = null;
        String mURL;

        private DownloadImage(String StringUrl) {
            this.mURL = StringUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            NVLogger.nv_log(NVLogger.LogLevel.VERBOSE, TAG, "Image Downloading Start", 2);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try {
                URL url = nvUtils.stringToURL(mURL);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream mInputStream = connection.getInputStream();
                BufferedInputStream mBufferedInputStream = new BufferedInputStream(mInputStream);
                // A stream that is not a decodable image yields null; a thrown exception also
                // leaves the field null.
                image_Bitmap = BitmapFactory.decodeStream(mBufferedInputStream);
            } catch (Exception e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0, logsJSon);
            }
            return image_Bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            super.onPostExecute(image);
            // A null bitmap is only logged, so no notification appears.
            if (image != null) {
                NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Image Downloading finish.", 2);
                nv_PushImage = image;
                goForPushNotification();
            } else {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Downloaded Bitmap Image is NULL.", 2, logsJSon);
            }
        }
    }

    // Falls back to the app icon as large icon when the given icon is not an image URL.
    private void downloadIcon(String nv_pushBigIcon) {
        // Icon tasks are started from the main thread, where AsyncTask expects execute to be
        // called.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Boolean Normal = false;
                if (nv_pushBigIcon == null || nv_pushBigIcon.isEmpty()) {
                    NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Icon Url is Null/Empty.", 0, logsJSon);
                    Normal = true;
                } else if (nv_pushBigIcon.endsWith(".jpg")
                        || nv_pushBigIcon.endsWith(".jpeg")
                        || nv_pushBigIcon.endsWith(".png")) {
                    new iconImageAsync(mBuilder, mNotificationManager).execute(nv_pushBigIcon);
                } else {
                    NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Icon Value is not a URL.", 0, logsJSon);
                    Normal = true;
                }
                // Rebuilds with the app icon and re-posts under the same tag and id, which updates
                // the notification already shown.
                if (Normal == true) {
                    try {
                        mBuilder.setLargeIcon(nv_appIcon);
                        mNotification = mBuilder.build();
                        if (!(nv_Tag == null) && !(nv_Tag).equals("") && !nv_Tag.isEmpty()) {
                            mNotificationManager.notify(nv_Tag, Integer.parseInt(nv_Nid), mNotification);
                        } else {
                            mNotificationManager.notify(Integer.parseInt(nv_Nid), mNotification);
                        }
                    } catch (Exception e) {
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error6 = " + e, 0);
                    }
                }

            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public class iconImageAsync extends AsyncTask<String, Void, Bitmap> {
        InputStream in = null;
        Bitmap imgBitmap = null;
        /**
         * Receives the same builder and manager the outer instance holds, so changes here affect
         * the shared builder.
         */
        NotificationCompat.Builder mBuilder;
        NotificationManager mNotificationManager;

        iconImageAsync(NotificationCompat.Builder mBuilder, NotificationManager mNotificationManager) {
            this.mBuilder = mBuilder;
            this.mNotificationManager = mNotificationManager;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                in = url.openStream();
                // Any failure to open or decode leaves imgBitmap null, which onPostExecute turns
                // into the app-icon fallback.
                imgBitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error4 = " + e, 0);
            }
            return imgBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try {
                if (result == null) {
                    NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Downloaded Icon is Null.", 0, logsJSon);
                    // Falls back to the app icon so the re-posted notification still has a large
                    // icon.
                    mBuilder.setLargeIcon(nv_appIcon);
                } else {
                    mBuilder.setLargeIcon(result);
                }
                mNotification = mBuilder.build();
                // Uses the same tag and id rule as the first post, so this notify replaces it; a
                // non-numeric NID throws and is logged.
                if (nv_Tag != null && !nv_Tag.isEmpty()) {
                    mNotificationManager.notify(nv_Tag, Integer.parseInt(nv_Nid), mNotification);
                } else {
                    mNotificationManager.notify(Integer.parseInt(nv_Nid), mNotification);
                }
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error3 = " + e, 0);
            }
        }
    }
}
