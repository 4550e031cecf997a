/*
 * Callers should test location for null, since 0.0, 0.0 is also a real coordinate.
 */
package com.brabera.util;

import android.location.Location;

/**
 * Receives the user's position; 0.0, 0.0 and a null location when no fix could be had.
 */
public interface OnLocationUpdate {

    void onLocationUpdate(double latitude, double longitude, Location location);
}
