/*
 * Holds a target class, headers and an optional body. Volley calls getHeaders and getBody when
 * sending, then parseNetworkResponse on a worker thread to turn the bytes into T. deliverResponse
 * then passes T to the listener, or the error listener is called on failure.
 */
package com.brabera.networks;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A request with an optional JSON body whose reply is parsed with Gson into the given class.
 */
public class PCNetworkRequest<T> extends Request<T> {

    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final String jsonBody;
    private final Response.Listener<T> listener;

    public PCNetworkRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                            Response.Listener<T> listener, Response.ErrorListener errorListener, Object tag) {
        // A null body makes getBody return null, so no body is sent.
        this(method, url, null, clazz, headers, listener, errorListener, tag);
    }

    public PCNetworkRequest(int method, String url, String jsonBody, Class<T> clazz, Map<String, String> headers,
                            Response.Listener<T> listener, Response.ErrorListener errorListener, Object tag) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.jsonBody = jsonBody;
        this.listener = listener;
        // The tag lets callers cancel this request through the queue's cancelAll with the same
        // tag; a null tag leaves it untagged.
        if (tag != null)
            setTag(tag);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Volley's default headers.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        // Declared for every request, with or without a body.
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return jsonBody == null ? null : jsonBody.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the reply's Content-Type header, or UTF-8 when none is given;
            // the cache headers are kept so Volley's cache can reuse the reply.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(new Gson().fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // Bad encoding or malformed JSON becomes a ParseError for the error listener instead
            // of throwing on the worker thread.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
