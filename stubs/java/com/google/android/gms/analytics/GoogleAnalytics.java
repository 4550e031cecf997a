// Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics-impl is not served): makes the trackers the app sends hits to.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Google Analytics for this process: one instance, making one Tracker per property id.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
