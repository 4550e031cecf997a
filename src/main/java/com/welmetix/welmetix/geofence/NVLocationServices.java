/*
 * Returns the device's newest cached position without asking for a new fix. getLocation first
 * checks that fine or coarse location permission is held. It then asks every enabled provider for
 * its last known location and keeps the one with the latest timestamp. The only shared state is
 * the Context given to the constructor.
 */
package com.welmetix.welmetix.geofence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.welmetix.welmetix.internal.NVConfig;

/**
 * The device's last known position, for geofences and the settings request.
 */
public class NVLocationServices {
    private final Context context;

    public NVLocationServices(Context context) {
        this.context = context;
    }

    /**
     * Either grant is enough, so an app that holds only coarse permission can still read cached
     * fixes.
     */
    public boolean isLocationPermissionGranted() {
        return NVConfig.NVPermissionChecker.checkFineLocationPermission(context) == PackageManager.PERMISSION_GRANTED
                || NVConfig.NVPermissionChecker.checkCoarseLocationPermission(context) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The most recent fix of any enabled provider, or null without permission or fix.
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        if (!isLocationPermissionGranted()) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists only enabled providers. A provider with no cached fix gives
        // null and is skipped, so when no provider has a fix the result is null.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // The comparison is strictly greater, so when two fixes have the same time the one
            // from the earlier provider in the list is kept.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
