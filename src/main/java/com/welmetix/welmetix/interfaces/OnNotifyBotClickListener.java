/*
 * Callback that receives the JSON data for an in-app redirection.
 */
package com.welmetix.welmetix.interfaces;

import org.json.JSONObject;

public interface OnNotifyBotClickListener {
    void onInAppRedirection(JSONObject data);
}
