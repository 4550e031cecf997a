/*
 * Turns caller-configured Builder objects into Android notification channels on Android O and
 * later. Each builder is checked for a usable ID, name and importance, its optional values are
 * filled in or normalized, its settings are logged, and it is handed to
 * NVPushBuilder.createCustomChannel. If no custom channel is created, the default channel is
 * created instead. The class also wraps NotificationManager calls that create and delete channel
 * groups and delete channels. Instances made from a Builder only hold values, while instances made
 * with a Context run the operations. A group must be created before any channel that names its ID.
 */
package com.welmetix.welmetix.push;

import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.welmetix.welmetix.internal.NVLogger;

import java.util.Arrays;
import java.util.Set;

/**
 * NVNotificationChannels
 */
public class NVNotificationChannels {
    /**
     * Log tag passed to every NVLogger call in this class.
     */
    private final String TAG = "NV-NCs";

    /**
     * Fields copied one-to-one from a Builder by the private constructor; they are only read back
     * through the private getters inside checkForValuesSetByUserForChannels.
     */
    private String channelName;
    private String channelID;
    /**
     * Expected on a 0–5 scale that NVPushBuilder.determineChannelImportance maps to platform
     * importance; an unset value stays 0, passes validation and becomes IMPORTANCE_NONE.
     */
    private int importance;
    private String channelDescription;
    private boolean enableLights;
    /**
     * Zero is treated as unset and replaced with red before the channel is created.
     */
    private int lightColor;
    private boolean showBadge;
    private boolean byPassDnD;
    private String soundFileName;
    private boolean shouldVibrate;
    /**
     * The array is stored by reference here and in the Builder, so later changes to the caller's
     * array are visible.
     */
    private long[] vibrationPattern;
    private String groupID;

    /**
     * Mutable holder of one channel's settings; the setters return void, so calls cannot be
     * chained. Unset fields keep Java defaults: null strings, false flags and 0 for importance and
     * light color. Sets of these builders, not built instances, are what
     * checkForValuesSetByUserForChannels consumes.
     */
    public static class Builder {

        private String channelName;
        private String channelID;
        private int importance;
        private String channelDescription;
        private boolean enableLights;
        private int lightColor;
        private boolean showBadge;
        private boolean byPassDnD;
        private String soundFileName;
        private boolean shouldVibrate;
        private long[] vibrationPattern;
        private String groupID;

        /**
         *
         * @param channelID String
         */
        public void setChannelID(String channelID) {
            this.channelID = channelID;
        }

        /**
         *
         * @param channelName String
         */
        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        /**
         *
         * @param channelDescription String
         */
        public void setChannelDescription(String channelDescription) {
            this.channelDescription = channelDescription;
        }

        /**
         *
         * @param importance Integer
         */
        public void setImportance(int importance) {
            this.importance = importance;
        }

        /**
         *
         * @param lightColor Integer
         */
        public void setLightColor(int lightColor) {
            this.lightColor = lightColor;
        }

        /**
         *
         * @param showBadge Boolean
         */
        public void setShowBadge(boolean showBadge) {
            this.showBadge = showBadge;
        }

        /**
         *
         * @param byPassDnD Boolean
         */
        public void setByPassDnD(boolean byPassDnD) {
            this.byPassDnD = byPassDnD;
        }

        /**
         *
         * @param soundFileName String
         */
        public void setSoundFileName(String soundFileName) {
            this.soundFileName = soundFileName;
        }

        /**
         *
         * @param shouldVibrate Boolean
         */
        public void setShouldVibrate(boolean shouldVibrate) {
            this.shouldVibrate = shouldVibrate;
        }

        /**
         *
         * @param vibrationPattern long[]
         */
        public void setVibrationPattern(long[] vibrationPattern) {
            this.vibrationPattern = vibrationPattern;
        }

        /**
         *
         * @param enableLights Boolean
         */
        public void setEnableLights(boolean enableLights) {
            this.enableLights = enableLights;
        }

        /**
         * @param groupID String - must be a string which will be assigned to channel
         */
        public void setGroupID(String groupID) {
            this.groupID = groupID;
        }

        /**
         * The returned instance has no Context, so it can carry values but cannot run the channel
         * or group operations.
         */
        public NVNotificationChannels build(){
            return new NVNotificationChannels(this);
        }
    }

    /**
     * Used both by build and internally to wrap each builder so its values can be read through the
     * getters below.
     */
    private NVNotificationChannels(Builder builder) {
        this.channelName = builder.channelName;
        this.channelID = builder.channelID;
        this.importance = builder.importance;
        this.channelDescription = builder.channelDescription;
        this.enableLights = builder.enableLights;
        this.lightColor = builder.lightColor;
        this.showBadge = builder.showBadge;
        this.byPassDnD = builder.byPassDnD;
        this.soundFileName = builder.soundFileName;
        this.shouldVibrate = builder.shouldVibrate;
        this.vibrationPattern = builder.vibrationPattern;
        this.groupID = builder.groupID;
    }

    /**
     * The getters are private and exist only for checkForValuesSetByUserForChannels, which reads
     * from a temporary instance wrapping each builder.
     */
    private String getChannelName() {
        return channelName;
    }

    private String getChannelID() {
        return channelID;
    }

    private int getImportance() {
        return importance;
    }

    private String getChannelDescription() {
        return channelDescription;
    }

    private int getLightColor() {
        return lightColor;
    }

    private boolean isShowBadge() {
        return showBadge;
    }

    private boolean isByPassDnD() {
        return byPassDnD;
    }

    private String getSoundFileName() {
        return soundFileName;
    }

    private boolean isShouldVibrate() {
        return shouldVibrate;
    }

    private long[] getVibrationPattern() {
        return vibrationPattern;
    }

    private boolean isEnableLights() {
        return enableLights;
    }

    private String getGroupID() {
        return groupID;
    }

    /**
     * Set only by the public constructor, and needed by every NotificationManager call and by
     * NVPushBuilder.
     */
    private Context context;

    public NVNotificationChannels(Context context) {
        this.context = context;
    }

    /**
     *
     * @param channelsHashset Set<Builder>
     */
    public void checkForValuesSetByUserForChannels(Set<Builder> channelsHashset) {
        // Stays true until at least one custom channel is created or the device is below O. For
        // example, three builders where only one is valid still suppress the default channel.
        boolean createDefaultChannel = true;
        // First, we need to check which SDK of Android the user's device is running on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Then, we check if the Set has any Channel Parameters set or not.
            try {
                // A null set throws here, is caught below as Error2, and the default channel is
                // still created because the flag was never cleared.
                if (channelsHashset.isEmpty())
                    NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "No Channel is found. HashMap is Empty. So, Default Channel will be created!!", 0);
                else {
                    NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Channel Set Size Created by User = " + channelsHashset.size(), 2);
                    if (channelsHashset.size() > 0) {
                        // Any exception while reading a builder stops the loop and is logged as Error2 below.
                        for (Builder builder : channelsHashset) {
                            // Null entries are skipped without a log line.
                            if (builder != null) {
                                NVNotificationChannels nvNotificationChannels = new NVNotificationChannels(builder);
                                StringBuilder nvNotificationChannelLog = new StringBuilder();
                                String channelID = nvNotificationChannels.getChannelID();
                                nvNotificationChannelLog.append("ChannelID = ").append(channelID);
                                String channelName = nvNotificationChannels.getChannelName();
                                nvNotificationChannelLog.append("\nChannelName = ").append(channelName);
                                int channelImportance = nvNotificationChannels.getImportance();
                                nvNotificationChannelLog.append("\nImportance = ").append(channelImportance);
                                // Any of these failures skips only this builder and leaves the
                                // flag unchanged. For example, importance 6 or an empty name logs
                                // the error, and if no other builder succeeds, the default channel
                                // is created.
                                if (channelID == null || channelID.isEmpty() || channelName == null || channelName.isEmpty() || channelImportance < 0 || channelImportance > 5) {
                                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error occurred either with ChannelID, ChannelName or its Importance. Re-check again.\nDefault Channel will be created!!", 0);
                                } else {
                                    String channelDescription = nvNotificationChannels.getChannelDescription();
                                    // Both a Java null and the literal text "null" become an empty
                                    // string, which createCustomChannel treats as no description.
                                    if (channelDescription == null || channelDescription.equals("null"))
                                        channelDescription = "";
                                    nvNotificationChannelLog.append("\nDescription = ").append(channelDescription);
                                    int lightColor = nvNotificationChannels.getLightColor();
                                    // Because 0 means unset, a fully transparent color (0) can
                                    // never be chosen; it becomes red.
                                    if (lightColor == 0)
                                        lightColor = Color.RED;
                                    nvNotificationChannelLog.append("\nLight Color = ").append(lightColor);
                                    boolean showBadge = nvNotificationChannels.isShowBadge();
                                    nvNotificationChannelLog.append("\nShow Badge = ").append(showBadge);
                                    boolean byPassDND = nvNotificationChannels.isByPassDnD();
                                    nvNotificationChannelLog.append("\nByPassDND = ").append(byPassDND);
                                    String soundFileName = nvNotificationChannels.getSoundFileName();
                                    if (soundFileName == null || soundFileName.equals("null"))
                                        soundFileName = "";
                                    nvNotificationChannelLog.append("\nSoundName = ").append(soundFileName);
                                    boolean shouldVibrate = nvNotificationChannels.isShouldVibrate();
                                    nvNotificationChannelLog.append("\nEnable Vibration = ").append(shouldVibrate);
                                    long[] vibrationPattern = nvNotificationChannels.getVibrationPattern();
                                    // An empty array keeps Arrays.toString from printing "null"
                                    // and gives createCustomChannel a non-null pattern.
                                    if (vibrationPattern == null)
                                        vibrationPattern = new long[]{};
                                    nvNotificationChannelLog.append("\nVibration Pattern = ").append(Arrays.toString(vibrationPattern));
                                    boolean enableLights = nvNotificationChannels.isEnableLights();
                                    nvNotificationChannelLog.append("\nEnable Lights = ").append(enableLights);
                                    String groupID = nvNotificationChannels.getGroupID();
                                    // An empty group ID makes createCustomChannel leave the
                                    // channel ungrouped.
                                    if (groupID == null || groupID.equals("null"))
                                        groupID = "";
                                    nvNotificationChannelLog.append("\nGroupID = ").append(groupID);

                                    NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Notification Channel Settings >>>>>>>>>\n"+nvNotificationChannelLog, 0);

                                    try {
                                        // A failure here is logged as Error1 and the loop moves on
                                        // to the next builder, unlike failures elsewhere in the
                                        // loop.
                                        new NVPushBuilder().createCustomChannel(context, channelID, channelName, channelDescription, soundFileName, channelImportance, lightColor, showBadge, byPassDND, shouldVibrate, vibrationPattern, enableLights, groupID);
                                        // Cleared only after createCustomChannel returns normally.
                                        createDefaultChannel = false;
                                    } catch (Exception ex) {
                                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + ex, 0);
                                    }
                                }
                            }
                        }
                    } else {
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "No Channel is found. HashMap size is 0. So, Default Channel will be created!!", 0);
                    }
                }
            } catch (Exception ex) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " + ex, 0);
            }
        } else {
            NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Notification Channel(s) doesn't work below OREO devices..!!", 0);
            // Channels do not exist below O, so the default-channel step is skipped as well.
            createDefaultChannel = false;
        }

        //  In case no custom channel has been created after all the above checks, we need to create NV's default channel.
        if (createDefaultChannel) {
            // checkAndCreateDefaultChannel does nothing if the default channel already exists, so
            // repeated calls are harmless.
            new NVPushBuilder().checkAndCreateDefaultChannel(context);
        }
    }

    /**
     * Method to create a notification channel group
     * @param groupID - unique string representing the group (inessential for the end-user)
     * @param groupName - the group name as it will appear in the notification settings
     */
    public void createChannelGroup(String groupID, CharSequence groupName) {
        // Every Throwable is caught and logged only at VERBOSE, so failures such as a bad ID or a
        // null name do not reach the caller.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Get Notification Manager
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Returns quietly without logging when the service is unavailable.
                if (notificationManager == null)
                    return;

                // Group IDs created here are what Builder.setGroupID must match, and this must run
                // before channels are created with that group.
                NotificationChannelGroup groupToCreate = new NotificationChannelGroup(groupID, groupName);
                // Create Notification Channel Group
                notificationManager.createNotificationChannelGroup(groupToCreate);
                NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Notification channel group " + groupName.toString() + " has been created.", 0);
            }
        } catch (Throwable t) {
            NVLogger.nv_log(NVLogger.LogLevel.VERBOSE, TAG, "Failure creating Notification Channel Group" + t, 0);
        }
    }

    /**
     * Method to delete a notification channel
     * @param channelId - id of the channel to delete
     */
    public void deleteChannel(String channelId) {
        // Check if SDK >= Android O or not.
        try {
            // Below O this is a no-op. Failures are logged at VERBOSE only, as in the other
            // wrappers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager == null)
                    return;
                notificationManager.deleteNotificationChannel(channelId);
                NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Notification channel " + channelId + " has been deleted.", 0);
            }
        } catch (Throwable t) {
            NVLogger.nv_log(NVLogger.LogLevel.VERBOSE, TAG, "Failure deleting Notification Channel" + t, 0);
        }
    }

    /**
     * Method to delete a notification channel group
     * @param groupID - id of the group to delete
     */
    public void deleteChannelGroup(String groupID) {
        try {
            // Below O nothing happens. On O and later the platform removes the group together with
            // the channels assigned to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Get Notification Manager
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager == null)
                    return;
                // Delete Notification Channel Group
                notificationManager.deleteNotificationChannelGroup(groupID);
                NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Notification channel group " + groupID + " has been deleted.", 0);
            }
        } catch (Throwable t) {
            NVLogger.nv_log(NVLogger.LogLevel.VERBOSE, TAG, "Failure deleting Notification Channel Group" + t, 0);
        }
    }
}
