// Stand-in for Flurry Analytics' FlurryAgent (the served Flurry 12.x has no onPageView()): the static calls the app makes, written to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Flurry analytics. Sessions, page views, events and errors are written to the log under the tag
 * "FlurryAgent" instead of being uploaded.
 */
public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void onStartSession(Context context) {
        Log.d(TAG, "session start");
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "session end");
    }

    public static void onPageView() {
        Log.d(TAG, "page view");
    }

    public static void logEvent(String eventName) {
        Log.d(TAG, "event " + eventName);
    }

    /**
     * A timed event starts with timed = true.
     */
    public static void logEvent(String eventName, boolean timed) {
        Log.d(TAG, "event " + eventName + (timed ? " (timed)" : ""));
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.d(TAG, "event " + eventName + " " + parameters);
    }

    public static void onError(String errorId, String message, Throwable exception) {
        Log.d(TAG, "error " + errorId + ": " + message, exception);
    }
}
