/*
 * Turns one stored JSON message into the fields that the layouts and click handling read. A
 * missing string becomes empty, a missing number 0, and a missing array or object an empty one, so
 * readers of these fields never get null. animation and the close and repeat rules default to "0"
 * instead of empty.
 */
package com.welmetix.welmetix.inapp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One in-app message as stored in "nv_notifications_<bid>.txt"; the JSON keys are the field
 * names. template: "1" top banner, "2" bottom banner, "3" popup, "101" survey popup, "4" full
 * screen, "102" full-screen survey. isHtml 0 means description is HTML, 1 an image URL. Colours
 * are "#RRGGBB" or "rgba(r,g,b,a)".
 */
public class NotificationDetails {
    public String notificationID, template, description, bgColor, ctaBgColor, animation;
    public String actionText, actionTextTwo, actionUrl, actionUrlTwo, actionTarget, actionTargetTwo;
    public JSONArray actionParamsArray, actionParamsArrayTwo;
    public JSONObject actionExtra, actionExtraTwo;
    /**
     * Seconds until the close button shows; "0" means no close button.
     */
    public String nv_closeBtnShowTime;
    /**
     * Days to wait before showing again after a close or a click; "0" means next session and
     * "501" means every time.
     */
    public String nv_repeatClose, nv_repeatClick;
    /**
     * width, height and isHtml are 0 when absent. An absent isHtml therefore means the description
     * is treated as HTML.
     */
    public int width, height, isHtml;

    /**
     * The constructor is package-private, so only code in this package builds messages, from
     * entries read out of the stored file.
     */
    NotificationDetails(JSONObject o) {
        notificationID = o.optString("notificationID");
        template = o.optString("template");
        description = o.optString("description");
        bgColor = o.optString("bgColor");
        ctaBgColor = o.optString("ctaBgColor");
        animation = o.optString("animation", "0");
        actionText = o.optString("actionText");
        actionTextTwo = o.optString("actionTextTwo");
        actionUrl = o.optString("actionUrl");
        actionUrlTwo = o.optString("actionUrlTwo");
        actionTarget = o.optString("actionTarget");
        actionTargetTwo = o.optString("actionTargetTwo");
        // Falling back to empty containers means the click path can always iterate the parameters
        // and read the extras, even when the message has none.
        actionParamsArray = o.optJSONArray("actionParamsArray") != null ? o.optJSONArray("actionParamsArray") : new JSONArray();
        actionParamsArrayTwo = o.optJSONArray("actionParamsArrayTwo") != null ? o.optJSONArray("actionParamsArrayTwo") : new JSONArray();
        actionExtra = o.optJSONObject("actionExtra") != null ? o.optJSONObject("actionExtra") : new JSONObject();
        actionExtraTwo = o.optJSONObject("actionExtraTwo") != null ? o.optJSONObject("actionExtraTwo") : new JSONObject();
        // The "0" defaults mean no close button and, for both repeat rules, showing again in the
        // next session.
        nv_closeBtnShowTime = o.optString("nv_closeBtnShowTime", "0");
        nv_repeatClose = o.optString("nv_repeatClose", "0");
        nv_repeatClick = o.optString("nv_repeatClick", "0");
        width = o.optInt("width");
        height = o.optInt("height");
        isHtml = o.optInt("isHtml");
    }
}
