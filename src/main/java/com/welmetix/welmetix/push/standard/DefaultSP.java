/*
 * Turns a push intent's extras into one notification. The bundle is checked and handed to
 * ParsePushData. Only if initiate succeeds is a NotificationCompat builder from NVPushBuilder
 * filled with the parsed text, icons, optional summary and buttons, vibration and sound. The
 * notification is then posted with the parsed nid, under the tag when there is one. Every failure
 * is logged and ends the call without posting, and no exception reaches the caller.
 */
package com.welmetix.welmetix.push.standard;

import static com.welmetix.welmetix.internal.NVLogger.LogLevel.ERROR;
import static com.welmetix.welmetix.internal.NVLogger.LogLevel.INFO;
import static com.welmetix.welmetix.internal.NVLogger.nv_log;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.welmetix.welmetix.push.NVPushBuilder;
import com.welmetix.welmetix.push.ParsePushData;
import com.welmetix.welmetix.utilities.UIUtils;

/**
 * Builds a standard (text) notification from push intent extras: title, message, summary,
 * expandable text, up to two buttons and the tap action, posted under the push's tag and nid.
 */
public class DefaultSP {
    private final String TAG = "NV-DSP";
    private final Context context;
    /**
     * One helper per instance supplies the channel builder, the icon and colour, the vibration and
     * the ringtone.
     */
    private final NVPushBuilder nvBuilder;

    public DefaultSP(Context context) {
        this.context = context;
        nvBuilder = new NVPushBuilder();
    }

    public void sendPush(Intent intent) {
        nv_log(INFO, TAG, "Standard-1", 2);
        try {
            // A null intent and an intent without extras both stop at the check below.
            Bundle pushBundle = intent == null ? null : intent.getExtras();
            if (pushBundle == null || pushBundle.isEmpty()) {
                nv_log(ERROR, TAG, "Error1 = Data in Intent found NULL/Empty.", 0);
                return;
            }
            ParsePushData parser = new ParsePushData(context, pushBundle);
            // The parsed getters below are read only after initiate has returned true.
            if (!parser.initiate()) {
                nv_log(ERROR, TAG, "Error2 = Standard Push data parsing failed.", 0);
                return;
            }
            String message = parser.getMessage();
            NotificationCompat.Builder builder = nvBuilder.getChannel(context, parser.getChannelData(), "");
            // The same message is set as the collapsed text and as BigTextStyle text, so a long
            // message shows in full when expanded. setOnlyAlertOnce keeps an update to a
            // notification already on screen from sounding again.
            builder.setContentTitle(parser.getTitle()).setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSmallIcon(nvBuilder.getMonoIcon(context))
                    .setColor(nvBuilder.getMonoColor(context))
                    .setLargeIcon(new UIUtils(context).getAppIcon(context.getPackageManager(), context.getPackageName()))
                    .setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH).setOnlyAlertOnce(true)
                    .setContentIntent(parser.getPushAction("default", true));
            if (!parser.getSummary().isEmpty()) {
                builder.setSubText(parser.getSummary());
            }
            // A button appears only when both its title and URL are non-empty.
            if (!parser.getBtnTitleOne().isEmpty() && !parser.getBtnTargetUrlOne().isEmpty()) {
                builder.addAction(0, parser.getBtnTitleOne(), parser.getPushAction("button1", true));
            }
            if (!parser.getBtnTitleTwo().isEmpty() && !parser.getBtnTargetUrlTwo().isEmpty()) {
                builder.addAction(0, parser.getBtnTitleTwo(), parser.getPushAction("button2", true));
            }
            // getVibration returns the builder that is used from here on, so the result is
            // assigned back rather than assumed to be the same object.
            builder = nvBuilder.getVibration(context, builder, pushBundle);
            builder.setSound(nvBuilder.getRingtone(context, parser.getSoundResName()));

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A non-numeric nid throws and is logged below; nothing is posted then.
            if (parser.getPushTag().isEmpty()) {
                // Without a tag the nid alone identifies the notification, so a later push with
                // the same nid replaces it. With a tag, the tag and nid identify it together.
                manager.notify(Integer.parseInt(parser.getPushNID()), builder.build());
            } else {
                manager.notify(parser.getPushTag(), Integer.parseInt(parser.getPushNID()), builder.build());
            }
        } catch (Exception e) {
            // Everything is caught here, including a nid that fails to parse and a builder step
            // that throws, so sendPush always returns normally.
            nv_log(ERROR, TAG, "Error3 = " + e, 0);
        }
    }
}
