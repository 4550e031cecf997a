/*
 * Helpers used when building a push notification with NotificationCompat: choosing the channel for
 * an incoming payload, creating the default and custom channels, applying vibration, and resolving
 * the sound URI, the small icon and the accent color from app resources. The channel ID
 * "general_notification" is the fallback whenever a payload names no channel or one the app lacks.
 * The class holds no state beyond its log tag, so callers create a new instance for each use.
 * NVNotificationChannels calls createCustomChannel and checkAndCreateDefaultChannel, while
 * getChannel drives the per-push channel choice.
 */
package com.welmetix.welmetix.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.utilities.UIUtils;

import org.json.JSONObject;

public class NVPushBuilder {
    private final String TAG = "NV-NB";

    /**
     * Vibrator.vibrate needs the VIBRATE permission, which the host app must declare. The
     * annotation only silences lint.
     */
    @SuppressLint("MissingPermission")
    public NotificationCompat.Builder getVibration(Context ctx,
            NotificationCompat.Builder notificationBuilder, Bundle extras){

        // Becomes true only when the ringer is in vibrate mode, setVib is "1", and no custom
        // pattern was played directly.
        boolean shouldSetVib = false;
        String setVib = "0";
        // A missing or non-string setVib extra leaves the default "0" or null, and both disable
        // every vibration change below.
        if (extras != null) {
            try {
                if (extras.containsKey("setVib")) {
                  setVib = extras.getString("setVib");
                }
            } catch (Exception e) {
                NVLogger.nv_log(ctx, NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
            }
        }

        // In normal or silent ringer mode, the builder is returned untouched.
        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int currentMode = audioManager.getRingerMode();
            if (currentMode == AudioManager.RINGER_MODE_VIBRATE) {
                if (setVib != null && setVib.equals("1")) {
                    try {
                        // extras is non-null here, because setVib can only be "1" if it was read
                        // from extras.
                        if (extras.containsKey("vibMode")) {
                            String vibMode = extras.getString("vibMode");
                            if (vibMode != null && !vibMode.isEmpty() && vibMode.startsWith("p(")) {
                                // Takes the text between the first "(" and the last ")". For
                                // example, "p(0,200,100)" gives "0,200,100" and then the pattern
                                // [0, 200, 100] ms. Spaces such as "p(0, 200)" make parseLong
                                // throw, and a missing ")" makes substring throw. Both are logged
                                // as Error3 with no vibration set.
                                vibMode = vibMode.substring(vibMode.indexOf("(") + 1, vibMode.lastIndexOf(")"));
                                String[] vibPattern = vibMode.split(",");
                                long[] longArray = new long[vibPattern.length];
                                for (int i = 0; i < vibPattern.length; i++) {
                                    longArray[i] = Long.parseLong(vibPattern[i]);
                                }
                                // On N and later, the parsed pattern plays once immediately
                                // through Vibrator (-1 means no repeat) and the builder gets no
                                // vibration. On M and below, the fixed pattern is used instead.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                    Vibrator v = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
                                    if (v != null && v.hasVibrator())
                                        v.vibrate(longArray, -1);
                                } else {
                                    shouldSetVib = true;
                                }
                            } else
                                shouldSetVib = true;
                        } else
                            shouldSetVib = true;
                    } catch (Exception e) {
                        NVLogger.nv_log(ctx, NVLogger.LogLevel.ERROR, TAG, "Error3 = " + e, 0);
                    }
                }
            }
        }
        // Set Simple Vibrate
        if (shouldSetVib)
            notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

        // Returns the same builder it was given. When the fallback applied, its pattern alternates
        // 1000 ms delay and buzz: wait 1 s, buzz 1 s, pause 1 s, buzz 1 s, pause 1 s.
        return notificationBuilder;
    }

    /**
     * A non-zero result from checkForRawResource is used as a raw resource ID in an
     * android.resource URI. Zero keeps the system default notification sound, so the result is
     * never null from this method.
     */
    public Uri getRingtone(Context ctx, String setSound){
        int resID = new UIUtils(ctx).checkForRawResource(setSound);
        Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (resID != 0) {
            ringtone = Uri.parse("android.resource://" + ctx.getPackageName() + "/" + resID);
        }
        return ringtone;
    }

    public int getMonoColor(Context ctx) {
        // Parsed first so the same fallback color is returned if the UIUtils lookup throws.
        int color = Color.parseColor("#a03844");
        try {
            color = new UIUtils(ctx).getColor("push_small_icon_background", "#a03844");
        } catch (Exception e) {
            NVLogger.nv_log(ctx, NVLogger.LogLevel.ERROR, TAG, "Error4 = " + e, 0);
        }
        return color;
    }

    /**
     * Package-private, and called from NVNotificationChannels and getChannel. The existing-channel
     * lookup avoids re-creating the channel, whose settings the user may have changed.
     */
    void checkAndCreateDefaultChannel(Context ctx){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Get Notification Manager
            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The same literal ID is used in getChannel and getChannelID, and all three must
                // change together.
                String defaultChannelId = "general_notification";
                NotificationChannel configuredChannel = notificationManager.getNotificationChannel(defaultChannelId);
                if (configuredChannel == null) {
                    // CREATION of Notification Channel(s) === START
                    NotificationChannel defaultChannel = new NotificationChannel(defaultChannelId, "General Notification", NotificationManager.IMPORTANCE_DEFAULT);
                    defaultChannel.setDescription("General Notification(s)");
                    // Configure the notification channel.
                    defaultChannel.enableLights(true);
                    defaultChannel.setLightColor(Color.RED);
                    defaultChannel.enableVibration(false);
                    defaultChannel.setShowBadge(false);
                    // Uses the default notification sound with null audio attributes, so the
                    // platform applies its own attributes.
                    defaultChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
                    defaultChannel.setBypassDnd(false);
                    defaultChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    // Create Notification Channel for Notification
                    notificationManager.createNotificationChannel(defaultChannel);
                } else {
                    NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Default Channel is already created. So, no need to create it again.!!", 2);
                }
            }
        }
    }

    /**
     * Only optional values that are enabled or non-empty are applied: light color only with lights
     * on, pattern only with vibration on, description and group only when non-empty. A group ID
     * must already exist through NVNotificationChannels.createChannelGroup, or channel creation
     * fails and the caller logs Error1.
     */
    void createCustomChannel(final Context ctx, String channelID, String channelName,
            String channelDescription, String soundFileName, int channelImportance,
            int lightColor, boolean showBadge,  boolean byPassDND, boolean shouldVibrate,
            long[] vibrationPattern, boolean enableLights, String groupID) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = determineChannelImportance(channelImportance);
            NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, importance);
            if (channelDescription != null && !channelDescription.isEmpty())
                notificationChannel.setDescription(channelDescription);
            notificationChannel.enableLights(enableLights);
            if (enableLights)
                notificationChannel.setLightColor(lightColor);
            notificationChannel.enableVibration(shouldVibrate);
            if (shouldVibrate)
                notificationChannel.setVibrationPattern(vibrationPattern);
            notificationChannel.setShowBadge(showBadge);
            if (groupID != null && !groupID.isEmpty())
                notificationChannel.setGroup(groupID);
            // A sound is always set, because getRingtone falls back to the default notification
            // sound.
            Uri soundUri = getRingtone(ctx, soundFileName);
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
            notificationChannel.setSound(soundUri, audioAttributes);
            notificationChannel.setBypassDnd(byPassDND);
            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Only reached inside the O check of createCustomChannel. The annotation reflects the API
     * level of the importance constants.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private int determineChannelImportance(int channelImportance) {
        int importance;
        // Maps the 0–5 scale in order: 0 NONE, 1 MIN, 2 LOW, 3 DEFAULT, 4 HIGH, 5 MAX. For
        // example, 4 gives IMPORTANCE_HIGH, and any other value, such as 7 or -1, gives DEFAULT.
        if(channelImportance == 0){
            importance = NotificationManager.IMPORTANCE_NONE;
        }else if(channelImportance == 1){
            importance = NotificationManager.IMPORTANCE_MIN;
        }else if(channelImportance == 2){
            importance = NotificationManager.IMPORTANCE_LOW;
        }else if(channelImportance == 3){
            importance = NotificationManager.IMPORTANCE_DEFAULT;
        }else if(channelImportance == 4){
            importance = NotificationManager.IMPORTANCE_HIGH;
        }else if(channelImportance == 5){
            importance = NotificationManager.IMPORTANCE_MAX;
        }else{
            importance = NotificationManager.IMPORTANCE_DEFAULT;
        }
        return importance;
    }

    /**
     * Picks the channel for one incoming push and returns a builder bound to it. On O and later
     * the result is null when the NotificationManager is missing or anything throws, including a
     * null eventName, so callers must check for null.
     */
    public NotificationCompat.Builder getChannel(Context ctx, String extraString,
            String eventName){

        NotificationCompat.Builder builder;
        //  =====Building Channel(s) ====
        // Check if the Android version is O or above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                builder = null;
                NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    String channelID = "general_notification";
                    boolean shouldCreateDefaultChannel = false;
                    // These three event names always use the default channel without reading the
                    // payload.
                    if (eventName.equals("UpdateNotificationService") || eventName.equals("UpdateCrouselPN") || eventName.equals("UpdateRatingPN")) {
                        shouldCreateDefaultChannel = true;
                    } else {
                        // The payload's channel is used only if the app has already registered a
                        // channel with that ID. Otherwise the push goes to the default channel,
                        // which is created if needed.
                        String channelIDFromPayload = getChannelID(extraString);
                        NotificationChannel configuredChannel = notificationManager.getNotificationChannel(channelIDFromPayload);
                        NVLogger.nv_log(NVLogger.LogLevel.DEBUG, TAG, "Channel Details => " + configuredChannel, 0);
                        if (configuredChannel != null) {
                            //==========CHECK :: If coming ChannelID from NV-Panel is found on the app or not========
                            // Channel was found...
                            NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Corresponding to ChannelID = " + channelIDFromPayload + " passed in NV-Panel, CHANNEL is found in the App.", 1);
                            channelID = channelIDFromPayload;
                        } else {
                            // Channel was not found...
                            NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Corresponding to ChannelID = " + "general_notification" + " passed in NV-Panel, NO CHANNEL is found in the App.\nSo, WelmeTix' Default Channel will be used.", 1);
                            shouldCreateDefaultChannel = true;
                        }
                    }
                    if (shouldCreateDefaultChannel)
                        checkAndCreateDefaultChannel(ctx);
                    // On the default path, the channel has just been ensured, so the builder never
                    // points at an unregistered channel.
                    builder = new NotificationCompat.Builder(ctx, channelID);
                } else
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error6 = Notification Manager is found NULL.", 1);
            } catch (Exception e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Channel Config Error9 = "+e, 1);
                builder = null;
            }
        } else {
            // Below O there are no channels, so the channel-less constructor is used.
            builder = new NotificationCompat.Builder(ctx);
        }
        return builder;
    }

    /**
     * Reads the channel ID from the push JSON, first from "client" then from "default", and
     * otherwise returns "general_notification". For example, {"client":{"id":"offers"}} gives
     * "offers", and {"default":{"id":"promo"}} gives "promo".
     */
    private String getChannelID(String extraString){
        String channelID = "general_notification";
        // Algorithm for getting Channel ID from the coming string of push json.
        try {
            // Check 1
            JSONObject mainObject = null;
            boolean shouldTryToFetchChannelIDFromTheDefaultBlock = true;

            // A null or empty string leaves mainObject null, so the default block is also skipped
            // and the fallback ID is returned.
            if (extraString != null && !extraString.isEmpty()) {
                mainObject = new JSONObject(extraString);
                // Check 2
                if (mainObject.length() > 0 && mainObject.has("client")) {
                    // getString turns a nested object into its JSON text, so "client" may hold
                    // either an object or a JSON-encoded string.
                    String client_data = mainObject.getString("client");

                    // Check 3
                    if (!client_data.isEmpty()) {
                        JSONObject clientObject = new JSONObject(client_data);
                        // Check 4
                        if (clientObject.length() > 0 && clientObject.has("id")) {
                            // Any string is accepted, even an empty one. An ID the app lacks is
                            // later rejected in getChannel, which then uses the default channel.
                            String channelIDSetByUser = clientObject.getString("id");
                            channelID = channelIDSetByUser;
                            shouldTryToFetchChannelIDFromTheDefaultBlock = false;
                        }
                    }
                }
            }
            /* Code for fetching Channel ID in case it is not set by user from "default" block */
            if (shouldTryToFetchChannelIDFromTheDefaultBlock) {
                // Reached when "client" is missing, empty, or has no "id".
                if (mainObject != null && mainObject.has("default")) {
                    String defaultBlock = mainObject.getString("default");
                    channelID = fetchDefaultChannelIDComingInPushPayload(defaultBlock);
                }
            }
        } catch (Exception e) {
            // A parse failure anywhere returns "general_notification" without trying the default
            // block.
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error7 = "+e, 1);
        }
        return channelID;
    }

    /**
     * Returns "general_notification" when the block is empty, has no "id", or is not valid JSON.
     */
    private String fetchDefaultChannelIDComingInPushPayload(String defaultBlock) {
        String defaultID = "general_notification";
        try {
            if (!defaultBlock.isEmpty()) {
                JSONObject defaultObject = new JSONObject(defaultBlock);
                if (defaultObject.length() > 0 && defaultObject.has("id")) {
                    defaultID = defaultObject.getString("id");
                }
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Default Channel Config Error = "+e, 1);
        }

        return defaultID;
    }

    /**
     * Two-step lookup: the string resource "nv_monoImageName" names a drawable, whose resource ID
     * is returned. If the string resource or the named drawable is missing, the drawable
     * "sm_push_logo" is used instead.
     */
    public int getMonoIcon(Context ctx){

        int id = 0;
        Boolean setDefaultIcon;
        try {
            setDefaultIcon = Boolean.FALSE;
            Resources res = ctx.getResources();
            String packageName = ctx.getPackageName();
            int mono_small_icon_id = res.getIdentifier("nv_monoImageName", "string", packageName);
            if (mono_small_icon_id != 0) {
                String push_small_icon_string = ctx.getString(mono_small_icon_id);      //  but haven't checked yet if push_small_icon string is null or not
                id = ctx.getResources().getIdentifier(push_small_icon_string, "drawable", ctx.getPackageName());
                if (id == 0)
                    setDefaultIcon = Boolean.TRUE;
            } else {
                setDefaultIcon = Boolean.TRUE;
            }
            // The identity comparison works because only the Boolean.TRUE and Boolean.FALSE
            // constants are ever assigned.
            if (setDefaultIcon == Boolean.TRUE) {
                //  Small Image Icon hasn't found
                id = ctx.getResources().getIdentifier("sm_push_logo", "drawable", ctx.getPackageName());
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error8 = "+e, 0);
        }
        // Returns 0 when neither drawable exists or a lookup throws.
        return id;
    }
}
