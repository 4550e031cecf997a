package com.melvalor.android.internal.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvalor.android.internal.Constants;
import com.melvalor.android.internal.DependencyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class Persistence {

    private static final String TAG = "Persistence";

    /**
     * Loads a JSONObject from the specified file.
     * @param filename the filename to load the JSONObject from
     * @return the JSONObject that was loaded or null.
     */
    @Nullable
    public static JSONObject loadJSONFromFile(@NonNull String filename) {
        final String jsonString = loadJSONStringFromFile(filename);
        if (jsonString == null) {
            return null;
        }
        return JSONUtil.jsonObjectFromString(jsonString);
    }

    /**
     * Loads a JSONArray from the specified file.
     * @param filename the filename to load the JSONArray from
     * @return the JSONArray that was loaded or null.
     */
    @Nullable
    public static JSONArray loadJSONArrayFromFile(@NonNull String filename) {
        final String jsonString = loadJSONStringFromFile(filename);
        if (jsonString == null) {
            return null;
        }
        return JSONUtil.jsonArrayFromString(jsonString);
    }

    /**
     * Loads the raw JSON string from the specified file.
     * @param filename The filename to load the JSON string from
     * @return The JSON string that was loaded or null.
     */
    @Nullable
    private static String loadJSONStringFromFile(@NonNull String filename) {
        // An unusable filename or a missing app context ends the load before any file is touched.
        if (!StringUtil.isValid(filename)) return null;
        final String filesDir = getFilesDir();
        if (!StringUtil.isValid(filesDir)) return null;
        String jsonString = null;
        String filePath = getFilePath(filesDir, filename);
        FileInputStream fis = null;
        try {
            File file = new File(filePath);
            fis = new FileInputStream(file);
            // Reads exactly file.length() bytes, narrowed to int. An empty file leaves jsonString
            // null, so it is logged below as empty and null is returned.
            final byte[] byteArray = NetworkingUtil.byteArrayFromInputStream(fis, (int) file.length());
            if (byteArray.length > 0) {
                jsonString = new String(byteArray, Constants.CHARSET_UTF_8);
            }
        } catch (FileNotFoundException ex) {
            // A missing file returns null here and skips the "empty" log below. Any other read
            // error falls through to that log.
            Logger.log(4000, TAG, null, "File not found: ", filePath);
            return null;
        } catch (Exception ex) {
            Logger.log(1000, TAG, ex, "Error reading file: ", filePath);
        } finally {
            SafetyUtil.closeSafely(fis, true);
        }
        if (!StringUtil.isValid(jsonString)) {
            Logger.log(1000, TAG, null, "Resulting JSON string is null or empty: ", filePath);
            return null;
        }
        return jsonString;
    }

    /**
     * Saves a JSONObject to a specified file.
     * @param filename The filename to save the JSONObject to.
     * @param jsonString The string representation of the JSONObject to write to the file.
     */
    public static void saveRawJSONToFile(@NonNull String filename, @NonNull String jsonString) {
        if (!StringUtil.isValid(filename) || !StringUtil.isValid(jsonString)) {
            return;
        }
        final String filesDir = getFilesDir();
        if (!StringUtil.isValid(filesDir)) {
            return;
        }
        // ensure directory exists
        final File filesDirFile = new File(filesDir);
        // mkdir creates only the final "melvalor" directory, not its parents. If it fails, nothing
        // is written.
        if(!filesDirFile.exists() && !filesDirFile.mkdir()){
            Logger.log(1000, TAG, null, "Unable to create files dir: ", filesDir);
            return;
        }

        final String filePath = getFilePath(filesDir, filename);
        FileOutputStream fos = null;
        try {
            // Opening the stream truncates any existing file. A failed write can therefore leave
            // it empty or partial rather than keeping the old content.
            fos = new FileOutputStream(filePath);
            fos.write(jsonString.getBytes(Constants.CHARSET_UTF_8));
            fos.flush();
            // Flushing and then syncing the descriptor pushes the bytes to storage before the
            // stream is closed.
            fos.getFD().sync();
        } catch (FileNotFoundException ex) {
            Logger.log(1000, TAG, ex, "Couldn't find files dir: ", filePath);
        } catch (Exception ex) {
            Logger.log(1000, TAG, ex, "Error writing to file: ", filePath);
        } finally {
            SafetyUtil.closeSafely(fos, true);
        }
    }

    /**
     * Returns the path where user files should be stored.
     * @return The path where user files should be stored. Null if the
     * context is null.
     */
    @Nullable
    private static String getFilesDir() {
        final Context context = DependencyManager.getAppContext();
        if (context == null) {
            Logger.log(2000, TAG, null, "Unable to read or write config, Application not provided to Melvalor.initialize()");
            return null;
        }
        // Every persisted file lives in an "melvalor" subdirectory of the no-backup files dir,
        // which Android excludes from automatic backup.
        return context.getNoBackupFilesDir().getPath() + File.separator + "melvalor";
    }

    /**
     * Returns the full file path of the file by joining the filesdir and filename.
     */
    @NonNull
    private static String getFilePath(@NonNull String filesDir, @NonNull String filename) {
        return filesDir + File.separator + filename;
    }

    /**
     * Deletes the file only if it exists. A failed delete is logged, not thrown.
     */
    public static void deleteFilename(@NonNull String filename) {
        final String filesDir = getFilesDir();
        if (filesDir == null) return;
        final String filePath = getFilePath(filesDir, filename);
        final File fileToDelete = new File(filePath);
        if (fileToDelete.exists()) {
            if (!fileToDelete.delete()) {
                Logger.log(1000, TAG, null, "Error removing file ", filePath);
            }
        }
    }
}
