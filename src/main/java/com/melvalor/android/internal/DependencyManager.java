/*
 * Static holder of SDK state, filled by initialize: the application context, a Config, and the
 * event queue loaded from the events file. isEnabled requires config to be set and the "disable"
 * key not to be true. recordEvent copies the caller's properties and stamps them with action,
 * screen, time, anonymous id and user id. It then appends the event, trims the queue from the
 * front and rewrites the whole file. User values go through the SDKSTATE layer of Config.
 */
package com.melvalor.android.internal;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvalor.android.internal.util.JSONUtil;
import com.melvalor.android.internal.util.Logger;
import com.melvalor.android.internal.util.Persistence;
import com.melvalor.android.internal.util.SafetyUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds what the SDK depends on once the app has initialized it: the application context, the
 * configuration and the queue of recorded events, which is persisted for the Melvalor back end.
 */
public class DependencyManager {

    private static final String TAG = "DependencyManager";

    private static final String EVENTS_FILE_NAME = "Melvalor-events";

    private static volatile Context appContext;
    private static Config config;
    private static JSONArray events;

    @Nullable
    public static Context getAppContext() {
        return appContext;
    }

    /** Binds the SDK to the application. A new application (a restarted process) rebinds it. */
    @MainThread
    public static void initialize(@NonNull Context context) {
        // Only logs when called off the main thread; initialization still proceeds.
        SafetyUtil.assertOnMain();
        Context applicationContext = context.getApplicationContext();
        // The identity check makes repeat calls with the same application no-ops. The queue in
        // memory is not reloaded from the file, and the Config is not recreated.
        if (applicationContext == appContext) {
            return;
        }
        appContext = applicationContext;
        config = new Config();
        // Restores events persisted by an earlier run; a null result starts an empty queue below.
        events = Persistence.loadJSONArrayFromFile(EVENTS_FILE_NAME);
        if (events == null) {
            events = new JSONArray();
        }
        Logger.log(3000, TAG, null, "Initialized, anon id ", config.uniqueIdentifier());
    }

    /** Whether events are recorded: the SDK is initialized and not disabled by configuration. */
    @MainThread
    public static boolean isEnabled() {
        // A null from boolForKey counts as enabled; only Boolean.TRUE disables recording.
        return config != null && !Boolean.TRUE.equals(config.boolForKey("disable"));
    }

    /** Stores a user value (id, attributes) in the persisted SDK state. */
    @MainThread
    public static void setUserValue(@NonNull String key, @Nullable Object value) {
        if (config == null) {
            Logger.log(2000, TAG, null, "Not initialized, dropping user value ", key);
            return;
        }
        // Each call writes a one-key object into the SDKSTATE layer. A null value is removed by
        // JSONUtil.put, leaving an empty object.
        JSONObject values = new JSONObject();
        JSONUtil.put(values, key, value);
        config.setConfiguration(values, Config.ConfigurationLayer.SDKSTATE);
    }

    @MainThread
    @Nullable
    public static Object getUserValue(@NonNull Class<?> clazz, @NonNull String key) {
        // Null before initialize; otherwise the value is read from the SDKSTATE layer with the
        // requested class.
        return config == null ? null : config.objectForKeyInLayer(clazz, key, Config.ConfigurationLayer.SDKSTATE, true);
    }

    /**
     * Appends an event for the given screen, stamped with time and user, and persists the queue.
     * The oldest events are dropped beyond maxEventsInQueue.
     */
    @MainThread
    public static void recordEvent(@NonNull String action, @NonNull String screen, @NonNull JSONObject properties) {
        if (!isEnabled()) {
            return;
        }
        // Copies the properties, so the fields added below never change the caller's object;
        // nested objects stay shared.
        JSONObject event = JSONUtil.shallowCopy(properties);
        JSONUtil.put(event, "action", action);
        JSONUtil.put(event, "screen", screen);
        JSONUtil.put(event, "time", System.currentTimeMillis());
        JSONUtil.put(event, "anonId", config.uniqueIdentifier());
        // Same key as Melvalor's KEY_USER_ID. A null id removes the key, so anonymous events carry
        // no userId field.
        JSONUtil.put(event, "userId", getUserValue(String.class, "__userId"));
        events.put(event);
        // Trimming runs after the append, so the queue holds at most max events. With max 3 and
        // three queued, a fourth append removes index 0 and keeps the newest three. A max of 0
        // empties the queue, and a null max leaves it unbounded.
        Integer max = config.intForKey("maxEventsInQueue");
        while (max != null && events.length() > max) {
            events.remove(0);
        }
        Logger.log(4000, TAG, null, "Recorded ", event.toString());
        // The whole queue is rewritten on every event, so the file size and write time grow with
        // the queue length.
        Persistence.saveRawJSONToFile(EVENTS_FILE_NAME, events.toString());
    }
}
