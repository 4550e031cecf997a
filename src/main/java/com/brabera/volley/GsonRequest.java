/*
 * Adapts a JSONObject body to PCNetworkRequest, which takes the body as text; the other arguments
 * are passed through unchanged.
 */
package com.brabera.volley;

import com.android.volley.Response;
import com.brabera.networks.PCNetworkRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * A PCNetworkRequest whose JSON body is given as a JSONObject.
 */
public class GsonRequest<T> extends PCNetworkRequest<T> {

    public GsonRequest(int method, String url, Class<T> clazz, JSONObject params, Map<String, String> headers, String tag,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // A null params gives a null body, not the text "null". The superclass takes the body
        // before clazz and the tag last.
        super(method, url, params == null ? null : params.toString(), clazz, headers, listener, errorListener, tag);
    }
}
