/*
 * Lets a full-screen message work through a single PopupsLayout. The constructor reuses the layout
 * that the PopupHandler singleton still refers to, or makes a new one when there is none. Colours,
 * click actions, close rules and the JavaScript bridge therefore all act on that one layout. View
 * and click reports go through the ReadInAppNotification that chose the message.
 */
package com.welmetix.welmetix.inapp;

import android.content.Context;
import android.view.View;

/**
 * The in-app actions a full-screen banner needs, done by the PopupsLayout that opened it (or a
 * new one): click targets, colours, show rules, the "NV" JavaScript bridge and the view and click
 * reports.
 */
class InAppMethods {
    private final PopupsLayout layout;
    private final NotificationDetails notificationDetails;
    private final ReadInAppNotification instance;
    final Object javaScriptInterface;

    InAppMethods(Context context, NotificationDetails notificationDetails, ReadInAppNotification instance) {
        PopupHandler handler = PopupHandler.getInstance();
        // The handler's reference may be unset, or it may return null. In both cases the
        // constructor falls back to a new PopupsLayout for the given context.
        PopupsLayout opener = handler.popupsLayout == null ? null : handler.popupsLayout.get();
        this.layout = opener != null ? opener : new PopupsLayout(context);
        this.notificationDetails = notificationDetails;
        this.instance = instance;
        // The bridge object is taken from whichever layout was chosen, so it always belongs to the
        // same layout as the other calls.
        this.javaScriptInterface = layout.javaScriptInterface;
    }

    void notify_server_clicks() {
        // action is set on the shared ReadInAppNotification just before notifyServer reads it.
        // checkIfFirstClick also records the id, so only the first click on an id reports
        // "uniqueClick".
        instance.action = instance.checkIfFirstClick(notificationDetails.notificationID) ? "uniqueClick" : "click";
        instance.notifyServer(notificationDetails);
    }

    void notify_server_views(boolean store) {
        // When store is false the id is not recorded, so every call reports "uniqueView" until a
        // call with store true records it.
        instance.action = instance.checkIfFirstView(notificationDetails.notificationID, store) ? "uniqueView" : "view";
        instance.notifyServer(notificationDetails);
    }

    void setClickAction(NotificationDetails details, int buttonNo) {
        layout.setClickAction(details, buttonNo);
    }

    int setColors(String color, View view, boolean text, boolean markFirst) {
        return layout.setColors(color, view, text, markFirst);
    }

    void setInAppShowRules(String src) {
        layout.setNotificationCloseListener(notificationDetails, instance, src, false);
    }
}
