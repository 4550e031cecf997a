/*
 * Same three callbacks keyed by request code, except that a successful response arrives as a
 * parsed JSONObject.
 */
package com.brabera;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface VolleyInterface1
{

    void requestCompleted(JSONObject s, int requestCode);

    void requestEndedWithError(VolleyError error, int requestCode);

    void requestStarted(int requestCode);

}
