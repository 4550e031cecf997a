// Stand-in for Google Analytics' Tracker (play-services-analytics-impl is not served): keeps every hit it is sent, with its screen name.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends hits for one property. Here the hits are kept in order instead of being uploaded; each
 * carries the property id and the screen name set at the time.
 */
public class Tracker {

    private final String trackingId;
    private String screenName;
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Applies to every later hit until it is set again.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        sent.put("trackingId", trackingId);
        if (screenName != null) {
            sent.put("screenName", screenName);
        }
        sentHits.add(sent);
    }
}
