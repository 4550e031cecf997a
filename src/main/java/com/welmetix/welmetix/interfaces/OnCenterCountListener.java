/*
 * Callback that receives all notification-center unread counts together in one JSON object.
 */
package com.welmetix.welmetix.interfaces;

import org.json.JSONObject;

/**
 * Receives the unread counts of the notification center: "total", plus "tab1" to "tab3" for the
 * configured tabs that hold a list.
 */
public interface OnCenterCountListener {
    void getCount(JSONObject counts);
}
