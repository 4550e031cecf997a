/*
 * Callback that asks for the notification at a list position to be removed.
 */
package com.welmetix.welmetix.interfaces;

public interface RemoveNotificationOnClickInterface {
    void removeNotification(int position);
}
