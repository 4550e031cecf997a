/*
 * Fires the automatic events by calling WelmeTixApi.getInstance(context).event with fixed
 * arguments: app_launch after a delay on the main thread, and install and update directly on the
 * caller's thread.
 */
package com.welmetix.welmetix.events;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welmetix.welmetix.WelmeTixApi;
import com.welmetix.welmetix.internal.NVLogger;

/**
 * System generated Event Tracking helper. Contains only methods for tracking
 * auto fired events such as app_launch, install, update
 */
public class NVSystemEvents {
    final String TAG = "NV-SE";
    Context context;

    public NVSystemEvents(Context c) {
        this.context = c;
    }

    /**
     * Sleeps 2 seconds on a worker thread, then posts the call to the main looper. If the sleep is
     * interrupted, the error is logged and the post happens at once.
     */
    public void appLaunchEvent() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error4 = " + e, 0);
                }

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(
                        new Runnable() {
                            public void run() {
                                WelmeTixApi.getInstance(context).event("app_launch", null, "10", "2");
                            }
                        });
            }
        });
        thread.start();
    }

    /**
     * Exceptions thrown synchronously by the call are logged, not rethrown; updateEvent does the
     * same.
     */
    public void installEvent() {
        try {
            WelmeTixApi.getInstance(context).event("install", null, null, "1");
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
        }
    }

    public void updateEvent() {
        try {
            WelmeTixApi.getInstance(context).event("update", null, null, "1");
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error3 = " + e, 0);
        }
    }
}
