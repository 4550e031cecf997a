/*
 * Callback that receives the JSON response to a tracked event.
 */
package com.welmetix.welmetix.interfaces;

import org.json.JSONObject;

public interface OnEventTrackListener {
    void onResponse(JSONObject response);
}
