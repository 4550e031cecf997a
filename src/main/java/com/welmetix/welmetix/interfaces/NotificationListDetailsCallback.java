/*
 * Callback that receives notification data as a raw JSON array.
 */
package com.welmetix.welmetix.interfaces;

import org.json.JSONArray;

public interface NotificationListDetailsCallback {
    void getNotificationData(JSONArray notificationData);
}
