/*
 * Runs once per start: it reads the stored version through NVPreferenceManager, chooses install or
 * update tracking, writes the current version back and stops itself.
 */
package com.welmetix.welmetix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welmetix.welmetix.events.NVSystemEvents;
import com.welmetix.welmetix.internal.NVPreferenceManager;
import com.welmetix.welmetix.utilities.NVUtils;

/**
 * Started on each SDK setup: the first run records the install, and a changed app version
 * records an update. The version seen is stored for the next run.
 */
public class CheckUpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NVPreferenceManager prefs = new NVPreferenceManager(this);
        int currentVersion = new NVUtils(this).getAppVersion();
        // -1 is the default when no version has been stored, which marks the first run.
        int storedVersion = prefs.readP().getInt("nv_app_version", -1);
        if (storedVersion == -1) {
            // Uses the context the SDK already holds, so the cached Activity is kept.
            WelmeTixApiCore.getInstance(WelmeTixApiCore.getContext()).track_install();
        } else if (storedVersion != currentVersion) {
            new NVSystemEvents(WelmeTixApiCore.getContext()).updateEvent();
        }
        // Written in every case, so an unchanged version records nothing on the next start.
        prefs.writeP("nv_app_version", currentVersion);
        // stopSelf(startId) ends the service only if no later start has arrived. START_NOT_STICKY
        // keeps the system from restarting the service if it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
