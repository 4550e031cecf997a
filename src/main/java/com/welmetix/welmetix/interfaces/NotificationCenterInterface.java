/*
 * Callback that receives the list of notification-center entries to show.
 */
package com.welmetix.welmetix.interfaces;

import com.welmetix.welmetix.center.NotificationsListDetails;

import java.util.ArrayList;

public interface NotificationCenterInterface {
    void showNotifications(ArrayList<NotificationsListDetails> detailsArrayList);
}
