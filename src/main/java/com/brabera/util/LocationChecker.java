/*
 * Wraps the location steps a screen needs: isGPSTrackerEnable tells whether the GPS or network
 * provider is on, showSettingsAlert sends the user to the system switch, and getLocation starts a
 * PVRLocationProvider fetch. The activity and callback given at construction are reused for every
 * provider it creates, so each fetch reports to the same OnLocationUpdate.
 */
package com.brabera.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.brabera.R;

/**
 * Checks whether location is switched on and fetches the position through PVRLocationProvider,
 * which reports it to the given OnLocationUpdate.
 */
public class LocationChecker {

    private final Activity activity;
    private final OnLocationUpdate onLocationUpdate;

    public LocationChecker(Activity activity, OnLocationUpdate onLocationUpdate) {
        this.activity = activity;
        this.onLocationUpdate = onLocationUpdate;
    }

    public boolean isGPSTrackerEnable() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough, so network location alone counts as enabled; a null service
        // counts as disabled.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Starts a fetch; the provider's last coordinates stay readable on the returned object.
     */
    public PVRLocationProvider getLocation() {
        // Each call builds and starts a separate provider, so two calls give two providers that
        // report to the same callback.
        PVRLocationProvider provider = new PVRLocationProvider(activity, onLocationUpdate);
        provider.onStart();
        return provider;
    }

    /**
     * Asks the user to switch location on in the system settings.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.enable_location))
                .setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only opens the settings screen; no result is awaited here, so the caller
                        // has to call isGPSTrackerEnable again afterwards.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .show();
    }
}
