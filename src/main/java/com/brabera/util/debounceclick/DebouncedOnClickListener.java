/*
 * Filters rapid repeat clicks for each view separately. onClick records the uptime of every click
 * and forwards to onDebouncedClick only when the view has no earlier click or the gap is longer
 * than the interval. One instance can serve several views, each with its own timing.
 */
package com.brabera.util.debounceclick;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Debounce the click event
 */
public abstract class DebouncedOnClickListener implements View.OnClickListener {

    private final long minimumIntervalMillis;
    /**
     * Weak keys let views be garbage-collected without being removed from this map.
     */
    private Map<View, Long> lastClickMap;

    /**
     * Listener with debounce interval
     * @param minimumIntervalMillis interval to debounce click events
     */
    public DebouncedOnClickListener(long minimumIntervalMillis) {
        this.minimumIntervalMillis = minimumIntervalMillis;
        this.lastClickMap = new WeakHashMap<>();
    }

    abstract public void onDebouncedClick(View v);

    @Override
    public void onClick(View clickedView) {
        Long previousClickTimestamp = lastClickMap.get(clickedView);
        long currentTimestamp = SystemClock.uptimeMillis();

        // The timestamp is stored even for dropped clicks, so tapping every 300 ms with a 500 ms
        // interval fires only the first tap.
        lastClickMap.put(clickedView, currentTimestamp);
        if(null == previousClickTimestamp || (Math.abs(currentTimestamp - previousClickTimestamp) > minimumIntervalMillis)) {
            onDebouncedClick(clickedView);
        }
    }
}
