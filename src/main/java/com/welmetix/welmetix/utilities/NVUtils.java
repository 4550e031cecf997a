/*
 * Helpers that check the manifest credentials, report app and device facts, store and read data,
 * and clear it. Text files are written and read as UTF-8 in the app's private files directory.
 * Several file names carry the bid from NVManifestWorker, so clearing geofence or in-app data
 * targets the current bid's file. Carousel images are saved as PNGs in context.getDir folders and
 * listed in a JSON file, and loadBitmapFromInternalStorage reads them back. Most methods log a
 * failure and return false, null or 0; openFile(String) throws instead.
 */
package com.welmetix.welmetix.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.welmetix.welmetix.badger.ShortcutBadger;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVManifestWorker;
import com.welmetix.welmetix.internal.NVPreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App facts, stored files and cleanup steps used across the SDK. Files live in the app's private
 * files directory; images in the private directories named by their folder.
 */
public class NVUtils {
    private final String TAG = "NV-U";
    private final Context context;

    public NVUtils(Context context) {
        this.context = context;
    }

    /**
     * The SDK works only with a non-zero welmetix_bid and a welmetix_bid_e in the manifest.
     */
    public boolean authenticateSdkCredentials() {
        NVManifestWorker mw = new NVManifestWorker(context);
        // A missing or empty welmetix_bid_e fails just as a zero bid does. The null check runs
        // first, so isEmpty is never called on null.
        boolean valid = mw.getNvBid() != 0 && mw.getNvBidE() != null && !mw.getNvBidE().isEmpty();
        if (!valid) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Please check welmetix_bid and welmetix_bid_e in the Manifest.", 1);
        }
        return valid;
    }

    /**
     * Resets both the stored badge_count and the launcher badge, keeping the two at zero together.
     */
    public void clearBadgeCount() {
        new NVPreferenceManager(context).writeP("badge_count", 0);
        ShortcutBadger.applyCount(context, 0);
    }

    public void clearClickId(NVPreferenceManager pref) {
        pref.deleteP("nv_anal_id");
    }

    public void clearGeofenceStoredData() {
        // With bid 42 this deletes nv_geofence_42.txt. Context.deleteFile returns false when there
        // is no such file, and that result is ignored.
        deleteStoredFile("nv_geofence_" + new NVManifestWorker(context).getNvBid() + ".txt");
    }

    public void clearInAppNotificationsData() {
        deleteStoredFile("nv_notifications_" + new NVManifestWorker(context).getNvBid() + ".txt");
    }

    public void clearSourceReferrer() {
        new NVPreferenceManager(context).deleteP("nv_source");
    }

    /**
     * Drops the queue of events and users kept while the events API was inactive.
     */
    public void clearStoredEventsFromPref(NVPreferenceManager pref) {
        pref.deleteP("nvPendingUserEventData");
    }

    public void deleteStoredFile(String fileName) {
        context.deleteFile(fileName);
    }

    /**
     * Copies the bundle into a JSON object for logs. Empty values are left out unless keepEmpty.
     */
    public JSONObject formatIntentData(Bundle bundle, boolean keepEmpty) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Null values are always skipped. With keepEmpty false, a value whose string form
                // is empty, such as "", is skipped too.
                if (value == null || (!keepEmpty && String.valueOf(value).isEmpty())) {
                    continue;
                }
                try {
                    // JSONObject.wrap converts arrays, collections and maps into JSON values. If
                    // putting one entry fails, the failure is logged and the loop goes on with the
                    // next key.
                    json.put(key, JSONObject.wrap(value));
                } catch (JSONException e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
                }
            }
        }
        return json;
    }

    public String getAppName() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public String getAppPackageName() {
        return context.getPackageName();
    }

    public int getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // On any failure 0 is returned, so callers see 0 when the version is unknown.
            return info.versionCode;
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
            return 0;
        }
    }

    public Bundle getBundle(Intent intent) {
        return intent == null ? null : intent.getExtras();
    }

    /**
     * Major and minor release number, for example "13" gives 13.0 and "8.1.0" gives 8.1.
     */
    public double getOSVersion() {
        // Only the first two dot-separated parts are kept, so "8.1.0" becomes "8.1". A release
        // string that doesn't parse as a number falls back to SDK_INT as a double.
        String[] parts = Build.VERSION.RELEASE.split("\\.");
        try {
            return Double.parseDouble(parts.length > 1 ? parts[0] + "." + parts[1] : parts[0]);
        } catch (NumberFormatException e) {
            return Build.VERSION.SDK_INT;
        }
    }

    public String getParamFromUrl(String url, String param) {
        // Uri.getQueryParameter returns null when the parameter is absent.
        return Uri.parse(url).getQueryParameter(param);
    }

    public JSONObject getUserDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("sdk_int", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error3 = " + e, 0);
        }
        return info;
    }

    public Bitmap loadBitmapFromInternalStorage(String fileName, String folder) {
        File file = new File(context.getDir(folder, Context.MODE_PRIVATE), fileName);
        // Returns null when the file is missing, and BitmapFactory.decodeFile also returns null
        // for a file it cannot decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /**
     * Reads a stored file as one JSON object. A missing file or bad content throws.
     */
    public JSONObject openFile(String fileName) throws IOException, JSONException {
        // A missing file throws IOException and content that is not a single object throws
        // JSONException; both are left to the caller.
        return new JSONObject(readFile(fileName));
    }

    /**
     * Reads a stored file as a JSON array, trying up to attempts times (a file written by another
     * thread may not be complete yet). Null when it cannot be read.
     */
    public JSONArray openFile(Context ctx, String fileName, int attempts) {
        // Math.max makes an attempts value of 0 or less still try once. The tries run back to back
        // with no pause, each failure is logged, and the first successful parse is returned.
        for (int i = 0; i < Math.max(attempts, 1); i++) {
            try {
                // The file is read through a new NVUtils built on ctx, so ctx's files directory is
                // used and not this instance's context.
                return new JSONArray(new NVUtils(ctx).readFile(fileName));
            } catch (Exception e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error4 = " + e, 0);
            }
        }
        return null;
    }

    private String readFile(String fileName) throws IOException {
        try (InputStream in = new FileInputStream(new File(context.getFilesDir(), fileName))) {
            // For a file stream, available() gives the bytes left in the file, so the array is
            // sized for the whole content.
            byte[] data = new byte[in.available()];
            int read = 0;
            while (read < data.length) {
                // read can return fewer bytes than requested, so the loop keeps reading until the
                // array is full.
                read += in.read(data, read, data.length - read);
            }
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public boolean writeToFile(String fileName, String data) {
        // MODE_PRIVATE replaces any earlier content of the file and keeps it private to the app.
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error5 = " + e, 0);
            return false;
        }
    }

    /**
     * Saves the downloaded carousel images in folder and lists them in fileName as
     * {"imageName", "k", "v"} entries, keeping the target of each image's entry in imgArray. The
     * icon (index 0 of iconBitmap) goes to "CrouselIconFolder" and is listed in iconFileName as
     * {"icon"}. True when the image list was written.
     */
    public boolean saveBitmapToInternalStorage(Bitmap[] images, String nid, JSONArray imgArray, String fileName,
                                               Bitmap[] iconBitmap, String iconFileName, String folder, String type) {
        try {
            JSONArray saved = new JSONArray();
            for (int i = 0; images != null && i < images.length; i++) {
                if (images[i] == null) {
                    continue;
                }
                // With type "c", nid "17" and index 2, the name is nv_c_17_2.png. The index
                // follows the position in images, so skipped null images leave gaps in the
                // numbering.
                String imageName = "nv_" + type + "_" + nid + "_" + i + ".png";
                saveBitmap(images[i], folder, imageName);
                JSONObject entry = new JSONObject();
                entry.put("imageName", imageName);
                // imgArray needs an object at every index where images has a bitmap. A missing one
                // throws JSONException and the whole save returns false. A missing "k" or "v"
                // becomes "".
                entry.put("k", imgArray.getJSONObject(i).optString("k"));
                entry.put("v", imgArray.getJSONObject(i).optString("v"));
                saved.put(entry);
            }
            if (iconBitmap != null && iconBitmap[0] != null) {
                String iconName = "nv_icon_" + nid + ".png";
                saveBitmap(iconBitmap[0], "CrouselIconFolder", iconName);
                // The result of writing the icon list is not checked, so the return value reflects
                // only the image list.
                writeToFile(iconFileName, new JSONArray().put(new JSONObject().put("icon", iconName)).toString());
            }
            return writeToFile(fileName, saved.toString());
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error6 = " + e, 0);
            return false;
        }
    }

    private void saveBitmap(Bitmap bitmap, String folder, String name) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(context.getDir(folder, Context.MODE_PRIVATE), name))) {
            // PNG is lossless, so Bitmap.compress ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public URL stringToURL(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error7 = " + e, 0);
            // Returns null for a malformed URL, so callers must check the result before using it.
            return null;
        }
    }
}
