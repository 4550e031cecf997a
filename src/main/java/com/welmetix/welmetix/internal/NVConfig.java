/*
 * Holds device-level setup helpers: storing the Android ID in preferences, checking location and
 * storage permissions, and setting the UUID field held in WelmeTixApiCore.
 */
package com.welmetix.welmetix.internal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.welmetix.welmetix.WelmeTixApiCore;

public class NVConfig {
    @SuppressLint("HardwareIds")
    public static void fetchAndroidID(Context context){
        String andriodID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        NVLogger.nv_log(NVLogger.LogLevel.INFO, "NV-C", "DeviceID = "+andriodID, 1);
        NVPreferenceManager pref = new NVPreferenceManager(context);
        // Stored under the key "ANDROID_ID" so other code can read it back through
        // NVPreferenceManager.
        pref.writeP("ANDROID_ID",andriodID);
    }

    public static class NVPermissionChecker {
        /**
         * Each checker returns the ContextCompat result, PackageManager.PERMISSION_GRANTED or
         * PERMISSION_DENIED, for the caller to compare.
         */
        public static int checkStoragePermission(Context context) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        public static int checkFineLocationPermission(Context context){
            return  ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        }

        public static int checkCoarseLocationPermission(Context context){
            return  ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    public static void setNvUUID(String uuid){
        try{
            // A null uuid throws here and is logged by the catch as Error1, and an empty one is
            // logged separately; in both cases nv_UUID keeps its previous value.
            if(!uuid.isEmpty()){
                WelmeTixApiCore.nv_UUID=uuid;
            }else{
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, "NV-C","Found uuid info NULL.", 2);
            }
        }catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, "NV-C","Error1 = "+ e, 0);

        }
    }
}
