/*
 * The three set overloads build the same result object, with keys status, eventName, message,
 * type, an optional attributes and callbackType. They differ only in how attributes arrive:
 * absent, as JSON text, or as a JSONObject. Each call makes a Handler on the main looper and posts
 * to it, so set can be called from any thread and returns before the listener runs.
 */
package com.welmetix.welmetix.events;

import android.os.Handler;
import android.os.Looper;

import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.internal.NVLogger;

import org.json.JSONObject;

/**
 * Sends event results to WelmeTixApiCore.onEventTrackListener on the main thread. The
 * listener is checked when the post runs; if it is null then, the result is dropped. "eventName"
 * is omitted when null or empty, and "type" is the numeric code passed by the caller.
 */
public class NVEventResponseHandler {
    private final String TAG = "NV-ERH";

    public NVEventResponseHandler() {
    }

    /**
     * Never adds an attributes key. EventTracking uses this form when it has no attribute object
     * to report.
     */
    public void set(String event, String status, String message, double type, String callbackType) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(
                new Runnable() {
                    public void run() {
                        try {
                            if (WelmeTixApiCore.onEventTrackListener != null) {
                                JSONObject obj = new JSONObject();
                                obj.put("status", status);
                                if (event != null && !event.isEmpty()) {
                                    obj.put("eventName", event);
                                }
                                obj.put("message", message);
                                // type is stored as a double, so codes such as 3.1 and 3.2 reach
                                // the listener distinct from 3.0.
                                obj.put("type", type);
                                obj.put("callbackType", callbackType);

                                // Exceptions thrown by the listener are caught below and logged,
                                // so they do not reach the main looper.
                                WelmeTixApiCore.onEventTrackListener.onResponse(obj);
                            }
                        } catch (Exception e) {
                            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
                        }
                    }
                });
    }

    /**
     * attribute must be JSON object text. A parse failure throws before onResponse, so the
     * listener gets nothing and only an Error2 log is written. Null or empty text just leaves the
     * key out.
     */
    public void set(String event, String status, String message, double type, String attribute, String callbackType) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(
                new Runnable() {
                    public void run() {
                        try {
                            if (WelmeTixApiCore.onEventTrackListener != null) {
                                JSONObject obj = new JSONObject();
                                obj.put("status", status);
                                if (event != null && !event.isEmpty()) {
                                    obj.put("eventName", event);
                                }
                                obj.put("message", message);
                                obj.put("type", type);
                                if (attribute != null && !attribute.isEmpty()) {
                                    obj.put("attributes", new JSONObject(attribute));
                                }
                                obj.put("callbackType", callbackType);

                                WelmeTixApiCore.onEventTrackListener.onResponse(obj);
                            }
                        } catch (Exception e) {
                            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
                        }
                    }
                });
    }

    /**
     * An empty JSONObject is treated like null and leaves attributes out.
     */
    public void set(String event, String status, String message, double type, JSONObject attribute, String callbackType) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(
                new Runnable() {
                    public void run() {
                        try {
                            if (WelmeTixApiCore.onEventTrackListener != null) {
                                JSONObject mainJson = new JSONObject();
                                mainJson.put("status", status);
                                if (event != null && !event.isEmpty()) {
                                    mainJson.put("eventName", event);
                                }

                                mainJson.put("message", message);
                                mainJson.put("type", type);
                                if (attribute != null && attribute.length() > 0) {
                                    mainJson.put("attributes", attribute);
                                }
                                mainJson.put("callbackType", callbackType);

                                WelmeTixApiCore.onEventTrackListener.onResponse(mainJson);
                            }
                        } catch (Exception e) {
                            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error3 = " + e, 0);
                        }
                    }
                });
    }
}
