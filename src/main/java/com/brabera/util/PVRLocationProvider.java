/*
 * Fetches the device location through Google Play services and hands it to an OnLocationUpdate
 * listener. A caller builds it with an Activity and calls onStart to connect the GoogleApiClient;
 * the connection callback then asks the fused provider for the last known location. If that is
 * null, it registers a high-accuracy update request, reports the first fix and then removes the
 * request. Failures and missing permission report either 0.0, 0.0 and a null location or the last
 * stored coordinates, so a listener must treat a null location as no fix. The latitude and
 * longitude fields keep the last fix for the getters.
 */
package com.brabera.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

/**
 * Custom class to provide Last Location of the user
 */
public class PVRLocationProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    GoogleApiClient mGoogleApiClient;
    OnLocationUpdate onLocationUpdate;
    double latitude;
    double longitude;
    Activity mContext;
    FusedLocationProviderClient mLocationClient;
    /**
     * Kept so removeLocationUpdates can unregister the fallback request; mLocationCallback is
     * cleared after each removal.
     */
    LocationCallback mLocationCallback;

    /**
     * Constructor
     *
     * @param context        Context of Activity
     * @param onLocationUpdate reference to callback interface
     */
    public PVRLocationProvider(Activity context, OnLocationUpdate onLocationUpdate) {
        this.mContext = context;
        this.onLocationUpdate = onLocationUpdate;

        // The field is still null here, so the client is always built; it connects only when
        // onStart runs.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }


    /**
     * Connects the API client
     */
    public void onStart() {
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    /**
     * Disconnects the API client and removes pending location updates
     */
    public void onStop() {
        // Unregisters any fallback callback before disconnecting the client.
        removeLocationUpdates();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(final Bundle bundle) {
        try {
            // A fused client is obtained on each connection; only the fallback path stores it in
            // mLocationClient.
            FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The success listener is scoped to the activity, so Play services drops it when the
            // activity stops, and it runs on the main thread.
            mFusedLocationClient.getLastLocation().addOnSuccessListener(mContext, location -> {
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            onLocationUpdate.onLocationUpdate(location.getLatitude(),
                                    location.getLongitude(), location);
                        } else {
                            // Clears any callback left from an earlier connection before a new one
                            // is stored.
                            removeLocationUpdates();
                            mLocationClient = mFusedLocationClient;
                            mLocationCallback = new LocationCallback() {
                                @Override
                                public void onLocationAvailability(@NonNull LocationAvailability locationAvailability) {
                                    super.onLocationAvailability(locationAvailability);
                                    // Reports 0.0, 0.0 and null on every availability change,
                                    // whether or not a location is available, so the listener may
                                    // get this before or after a real fix.
                                    onLocationUpdate.onLocationUpdate(0.0,
                                            0.0, null);
                                }

                                @Override
                                public void onLocationResult(@NonNull LocationResult locationResult) {
                                    super.onLocationResult(locationResult);
                                    if (locationResult != null && locationResult.getLastLocation() != null) {
                                        // Removing the request on the first non-null fix stops
                                        // further updates once this fix is handled.
                                        removeLocationUpdates();
                                        latitude = locationResult.getLastLocation().getLatitude();
                                        longitude = locationResult.getLastLocation().getLongitude();
                                        onLocationUpdate.onLocationUpdate(locationResult.getLastLocation().getLatitude(),
                                                locationResult.getLastLocation().getLongitude(), locationResult.getLastLocation());
                                        System.out.println("mLastLocation.getLatitude()----" + latitude);
                                    } else {
                                        onLocationUpdate.onLocationUpdate(0.0,
                                                0.0, null);
                                    }
                                }
                            };
                            // Looper.myLooper is the looper of the thread running this listener,
                            // so fallback results arrive on that same thread.
                            mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());
                        }
                    }
            );
        }
        catch (SecurityException ignored) {
            // Reached when location permission is missing; the listener then gets 0.0, 0.0 and
            // null.
            onLocationUpdate.onLocationUpdate(0.0,
                    0.0, null);
        }
        // Runs as soon as the last-location request is queued, not after it completes, so the API
        // client disconnects while that task may still be pending.
        onStop();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reports the stored coordinates, which are 0.0 until a fix has arrived, together with a
        // null location.
        if (onLocationUpdate != null)
            onLocationUpdate.onLocationUpdate(latitude, longitude, null);
        onStop();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (onLocationUpdate != null)
            onLocationUpdate.onLocationUpdate(latitude, longitude, null);
        onStop();
    }


    /**
     * The callback reference is cleared even when nothing was registered, so a second call does
     * nothing; mLocationClient is kept.
     */
    private void removeLocationUpdates() {
        if (mLocationClient != null && mLocationCallback != null) {
            mLocationClient.removeLocationUpdates(mLocationCallback);
        }
        mLocationCallback = null;
    }

    /**
     * Last fix recorded by this object, or 0.0 if none has arrived.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

}
