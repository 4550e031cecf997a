/*
 * Builds one GsonRequest from the given method, URL, JSON params and result class, and adds it to
 * the application's request queue. Its success and error listeners pass the parsed response or the
 * VolleyError to the caller's VolleyResponse along with the tag. Each call overwrites the stored
 * context and callback fields.
 */
package com.brabera.volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brabera.Pvrlog;
import com.brabera.application.PCApplication;
import com.brabera.volley.interfaces.VolleyResponse;

import org.json.JSONObject;

public class VolleyApiHelper {

    Context mContext;
    VolleyResponse mVolleyResponse;

    public void makeHit(final VolleyResponse volleyResponse, Context mContext, int method, String url, final Class c, JSONObject params, final String tag) {

        this.mContext = mContext;
        mVolleyResponse = volleyResponse;

        // The listeners below use the callback passed to this call, so each reply goes to the
        // caller that made the request.
        Pvrlog.write("==mVolleyResponse==", "" + mVolleyResponse);
        Request jsonRequest = null;

        jsonRequest = new GsonRequest<>(method, url, c, params, null, tag, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        volleyResponse.onVolleySucess(response, tag);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Pvrlog.write("==error==", "" + error);
                        volleyResponse.onVolleyError(error, tag);
                    }
                });

        // Volley can cancel queued requests by this tag, here the same tag the callbacks receive.
        jsonRequest.setTag(tag);
        // Timeout of 5000 ms, 3 retries and backoff multiplier 1, so each retry doubles the
        // timeout: 5 s, 10 s, 20 s, then 40 s over up to four attempts.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                3,
                1));

        // Add the request to the RequestQueue.
        PCApplication.getInstance(mContext).addToRequestQueue(jsonRequest);
    }
}
