/*
 * Holds SDK settings as five JSON layers indexed by ConfigurationLayer, from built-in defaults up
 * to user state, and answers typed lookups with the value from the highest layer that has the key.
 * The constructor rebuilds the defaults, loads the client, SDK-state and server layers from one
 * persisted file, then makes sure an anonymous id exists in the SDK-state layer. setConfiguration
 * merges into a layer and replaceConfiguration swaps one out; both first pass the input through
 * filteredConfiguration, stamp an update time and save the file. Many methods assert the main
 * thread, so the layer array is meant to be read and written there.
 */
package com.melvalor.android.internal;

import android.annotation.SuppressLint;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvalor.android.ClientConfiguration;
import com.melvalor.android.internal.util.JSONUtil;
import com.melvalor.android.internal.util.Logger;
import com.melvalor.android.internal.util.Persistence;
import com.melvalor.android.internal.util.SafetyUtil;
import com.melvalor.android.internal.util.StringUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wrapper for SDK configuration, which is stored as layers of JSON objects.
 * The client, SDK state and server layers are persisted together to a single file.
 */
class Config {

    private final static String TAG = "Config";

    /**
     * The same file name is used by loading, saving and deleting, so all three act on one file.
     */
    private final static String FILE_NAME = "Melvalor-config";

    // JSON object keys, used in file and in code
    private final static String FILE_KEY_CLIENT = "client";
    /**
     * These section names must match between saveToFile and loadFromFile, or stored layers are not
     * found on the next load.
     */
    private final static String FILE_KEY_SDK = "sdk";
    private final static String FILE_KEY_SERVER = "server";
    // This key is for the timestamp of last update for a layer
    // and does not correspond directly to any configuration value
    private final static String KEY_UPDATED = "__updated";

    // Layers are ordered from lowest to highest precedence; lookups check the highest layer first.
    // Per layer, keys are unique and values are Strings, Integers, Booleans, etc. via JSONObject
    private final JSONObject[] configLayers = new JSONObject[5];

    /**
     * Read from, or first written to, the SDK-state layer under "__anonId"; reset() writes it back
     * so the id survives a reset.
     */
    @NonNull
    private final String uniqueId;

    Config() {
        // Loading must come first so the SDK-state layer exists before the id lookup; the lookup
        // passes false so no main-thread assertion is made in the constructor.
        loadFromFile();

        String anonId = (String) objectForKeyInLayer(String.class, "__anonId", ConfigurationLayer.SDKSTATE, false);
        if (anonId != null) {
            uniqueId = anonId;
        } else {
            // The new id goes into memory at once, while the save is handed to
            // SafetyUtil.runOnMain because saveToFile asserts the main thread.
            uniqueId = UUID.randomUUID().toString();
            JSONUtil.put(configLayers[ConfigurationLayer.SDKSTATE], "__anonId", uniqueId);
            Logger.log(3000, TAG, null, "Generated anon id: ", uniqueId);
            SafetyUtil.runOnMain(new SafetyUtil.SafeRunnable() {
                @Override
                public void runImpl() {
                    saveToFile();
                }
            });
        }
    }

    /**
     * Builds a fresh object on each call; these values sit at the lowest precedence and apply only
     * when no higher layer has the key.
     */
    private JSONObject defaults() {
        JSONObject config = new JSONObject();
        // A zero update time lets lastUpdatedForLayer report 0 for the defaults layer instead of
        // null.
        JSONUtil.put(config, KEY_UPDATED, 0L);
        // Mobile app configuration
        JSONUtil.put(config, "usePushNotifications", false);
        JSONUtil.put(config, "disable", false);
        JSONUtil.put(config, "trackForeground", true);
        JSONUtil.put(config, "trackBackground", true);
        JSONUtil.put(config, "trackLaunch", true);
        JSONUtil.put(config, "trackInstallUpgrade", true);
        JSONUtil.put(config, "trackOrientation", false);
        JSONUtil.put(config, "callHandlersSafely", false);
        // Network configuration
        JSONUtil.put(config, "port", 443);
        JSONUtil.put(config, "protocol", "https");
        // Read by isExpired in seconds (it is multiplied by 1000), and equal to the fallback used
        // there.
        JSONUtil.put(config, "configMaxAge", 120);
        JSONUtil.put(config, "testExperienceTimeout", 1800);
        JSONUtil.put(config, "delayOnResume", 0);
        JSONUtil.put(config, "useCDN", true);
        JSONUtil.put(config, "timeOnPageTimeout", 120);
        // Event processing and state management configuration
        JSONUtil.put(config, "maxScreens", 50);
        JSONUtil.put(config, "maxEventsInQueue", 1000);
        JSONUtil.put(config, "campaignDispatchTimeout", 5);
        JSONUtil.put(config, "campaignTTL", 300);
        JSONUtil.put(config, "eventThrottleLimit", 50);
        JSONUtil.put(config, "eventThrottleInterval", 10);
        // App state configuration
        JSONUtil.put(config, "contextChecksAppState", true);
        JSONUtil.put(config, "appStateThreshold", 0.3);
        JSONUtil.put(config, "appStateUseTrim", true);
        // UI event processing configuration
        JSONUtil.put(config, "uiAnimAcrossActivities", true);
        JSONUtil.put(config, "uiUseRawCoords", true);
        JSONUtil.put(config, "uiUseDisplayFrame", true);
        JSONUtil.put(config, "uiUseDisplaySize", true);
        JSONUtil.put(config, "velMaxSamples", 20);
        JSONUtil.put(config, "velLookbackInterval", 0.1);
        // Networking timeouts
        JSONUtil.put(config, "connectTimeout", 15.0);
        JSONUtil.put(config, "readTimeout", 30.0);
        // Designer timing configuration
        JSONUtil.put(config, "designerAlertTime", 3.0);
        return config;
    }

    /** Load configuration layers from file. */
    private void loadFromFile(){
        // Every slot is filled before reading the file, so each layer is non-null even when the
        // file is absent or lacks a section; later lookups index the array without null checks.
        configLayers[ConfigurationLayer.DEFAULTS] = defaults();
        configLayers[ConfigurationLayer.CLIENT] = new JSONObject();
        configLayers[ConfigurationLayer.SDKSTATE] = new JSONObject();
        configLayers[ConfigurationLayer.SERVER] = new JSONObject();
        // The user-state layer is never written by saveToFile, so it always starts empty.
        configLayers[ConfigurationLayer.USERSTATE] = new JSONObject();

        JSONObject configObject = Persistence.loadJSONFromFile(FILE_NAME);
        // With no stored file the defaults and empty layers stay as set above.
        if (configObject == null) {
            return;
        }
        // Each stored section replaces its layer only when present, so a missing section leaves
        // that layer empty.
        JSONObject clientObject = JSONUtil.getJSONObject(configObject, FILE_KEY_CLIENT);
        if (clientObject != null) {
            configLayers[ConfigurationLayer.CLIENT] = clientObject;
        }
        JSONObject sdkObject = JSONUtil.getJSONObject(configObject, FILE_KEY_SDK);
        if (sdkObject != null) {
            configLayers[ConfigurationLayer.SDKSTATE] = sdkObject;
        }
        JSONObject serverObject = JSONUtil.getJSONObject(configObject, FILE_KEY_SERVER);
        if (serverObject != null) {
            configLayers[ConfigurationLayer.SERVER] = serverObject;
        }
    }

    /** Remove non-defaults and reset to initial state. */
    @MainThread
    void reset() {
        SafetyUtil.assertOnMain();
        // Purge old state
        configLayers[ConfigurationLayer.USERSTATE] = new JSONObject();
        configLayers[ConfigurationLayer.SERVER] = new JSONObject();
        configLayers[ConfigurationLayer.SDKSTATE] = new JSONObject();
        configLayers[ConfigurationLayer.CLIENT] = new JSONObject();
        // The file is deleted and then rewritten by saveToFile, leaving only the SDK-state section
        // with the anon id and empty client and server sections.
        deleteFile();
        // Restore anon id without storing other SDK state
        JSONUtil.put(configLayers[ConfigurationLayer.SDKSTATE], "__anonId", uniqueId);
        saveToFile();
    }

    /** Whether the configuration is expired, and needs to be refetched from the server. */
    @MainThread
    boolean isExpired() {
        // Goes through every layer, so a server or user value overrides the default; zero,
        // negative or absent values fall back to 120 seconds.
        Integer maxAge = intForKey("configMaxAge");
        if (maxAge == null || maxAge <= 0) {
            maxAge = 120;
        }
        long now = System.currentTimeMillis();
        // A server layer with no update time counts as updated at 0, which makes it expired.
        Long updated = lastUpdatedForLayer(ConfigurationLayer.SERVER);
        if (updated == null) {
            updated = 0L;
        }
        // The multiplication is done in long. Example: maxAge 120 and updated 1,000,000 give
        // expiry once now reaches 1,120,000 ms.
        return now >= updated + maxAge * 1000L;
    }

    /** Forces configuration to look expired, without resetting anything else. */
    @MainThread
    void setExpired() {
        SafetyUtil.assertOnMain();
        // Sets the update time to 0 only when one exists; with 0, isExpired's check now >= maxAge
        // * 1000 holds for any real clock.
        if (lastUpdatedForLayer(ConfigurationLayer.SERVER) != null) {
            JSONUtil.put(configLayers[ConfigurationLayer.SERVER], KEY_UPDATED, 0L);
        }
        if (configLayers[ConfigurationLayer.SERVER] != null) {
            JSONUtil.put(configLayers[ConfigurationLayer.SERVER], "__lastModified", null);
        }
    }

    /** Get the last-modified of configuration from server, useful for conditional fetch requests. */
    @MainThread
    @Nullable
    Long lastModified() {
        // Read from the server layer only, so a same-named key in another layer is never returned.
        return (Long) objectForKeyInLayer(Long.class, "__lastModified", ConfigurationLayer.SERVER, true);
    }

    /** Whether the layer of configuration hasn't had any values set. */
    boolean hasEmptyLayer(@ConfigurationLayer int layer) {
        // An out-of-range index is reported as empty rather than throwing.
        if (layer < 0 || layer >= configLayers.length) {
            return true;
        }
        // The defaults layer is never empty, and a layer holding only "__updated" counts as
        // non-empty.
        return configLayers[layer].length() == 0;
    }

    /** Write to file immediately. Must only be called on main thread. */
    @MainThread
    private void saveToFile() {
        SafetyUtil.assertOnMain();
        // Only client, SDK-state and server layers are written; defaults are rebuilt in code and
        // user state is not kept.
        JSONObject rootObject = new JSONObject();
        JSONUtil.put(rootObject, FILE_KEY_CLIENT, configLayers[ConfigurationLayer.CLIENT]);
        JSONUtil.put(rootObject, FILE_KEY_SDK, configLayers[ConfigurationLayer.SDKSTATE]);
        JSONUtil.put(rootObject, FILE_KEY_SERVER, configLayers[ConfigurationLayer.SERVER]);
        String jsonStr = rootObject.toString();
        // The whole stored JSON, including the anon id, is logged at level 4000.
        Logger.log(4000, TAG, null, "Saving: ", jsonStr);
        Persistence.saveRawJSONToFile(FILE_NAME, jsonStr);
    }

    /** Delete file immediately. Must only be called on main thread. */
    @MainThread
    void deleteFile() {
        SafetyUtil.assertOnMain();
        Persistence.deleteFilename(FILE_NAME);
    }

    /** Transform {@link ClientConfiguration} to its JSON representation. */
    static JSONObject clientConfigurationToJson(ClientConfiguration clientConfiguration) {
        JSONObject object = new JSONObject();
        // A null configuration yields an empty object, which clientConfigValid then rejects for
        // missing account and dataset.
        if (clientConfiguration == null) {
            return object;
        }
        JSONUtil.put(object, "account", clientConfiguration.getAccount());
        JSONUtil.put(object, "dataset", clientConfiguration.getDataset());
        // The flag is added only when set, so otherwise the lower-layer default of false applies.
        if (clientConfiguration.usePushNotifications() != null) {
            JSONUtil.put(object, "usePushNotifications", clientConfiguration.usePushNotifications());
        }
        return object;
    }

    /** Whether supplied client configuration values are valid; logs keys if invalid. */
    boolean clientConfigValid(@NonNull JSONObject config) {
        List<String> invalidKeys = new ArrayList<>();

        // Account and dataset are required; the remaining keys are checked only when present.
        if (!StringUtil.isValid((String) JSONUtil.objectOfType(String.class, "account", config))) {
            invalidKeys.add("account");
        }
        if (!StringUtil.isValid((String) JSONUtil.objectOfType(String.class, "dataset", config))) {
            invalidKeys.add("dataset");
        }

        String protocol = (String) JSONUtil.objectOfType(String.class, "protocol", config);
        // The protocol must be exactly "https" or "http"; any other present value, such as
        // "HTTPS", is flagged.
        if (JSONUtil.get(config, "protocol") != null && !"https".equals(protocol) && !"http".equals(protocol)) {
            invalidKeys.add("protocol");
        }
        String domain = (String) JSONUtil.objectOfType(String.class, "domain", config);
        if (JSONUtil.get(config, "domain") != null && !StringUtil.isValid(domain)) {
            invalidKeys.add("domain");
        }
        Integer port = (Integer) JSONUtil.objectOfType(Integer.class, "port", config);
        // A present port that objectOfType does not return as an Integer is flagged.
        if (JSONUtil.get(config, "port") != null && port == null) {
            invalidKeys.add("port");
        }
        Boolean useCDN = (Boolean) JSONUtil.objectOfType(Boolean.class, "useCDN", config);
        if (JSONUtil.get(config, "useCDN") != null && useCDN == null) {
            invalidKeys.add("useCDN");
        }
        Boolean usePushNotifications = (Boolean) JSONUtil.objectOfType(Boolean.class, "usePushNotifications", config);
        if (JSONUtil.get(config, "usePushNotifications") != null && usePushNotifications == null) {
            invalidKeys.add("usePushNotifications");
        }

        // All invalid keys are collected first so a single log line lists every problem.
        if (!invalidKeys.isEmpty()){
            Logger.log(1000, TAG, null, "Invalid keys: ", invalidKeys.toString());
            return false;
        }
        return true;
    }

    /** Whether supplied client configuration differs from the client configuration we know of and needs a reset. */
    boolean clientConfigRequiresReset(@NonNull JSONObject proposedClientConfig) {
        JSONObject existingConfig = configLayers[ConfigurationLayer.CLIENT];

        String proposedDataset = (String) JSONUtil.objectOfType(String.class, "dataset", proposedClientConfig);
        String proposedAccount = (String) JSONUtil.objectOfType(String.class, "account", proposedClientConfig);
        String existingDataset = (String) JSONUtil.objectOfType(String.class, "dataset", existingConfig);
        String existingAccount = (String) JSONUtil.objectOfType(String.class, "account", existingConfig);

        // A reset is needed only when a stored value exists and differs; with no stored client
        // layer this is always false. Example: stored dataset "a" and proposed dataset missing
        // gives "a".equals(null), which is false, so a reset is required.
        if ((existingDataset != null && !existingDataset.equals(proposedDataset)) ||
                (existingAccount != null && !existingAccount.equals(proposedAccount))) {
            Logger.log(2000, TAG, null, "Will require reset to update from old client configuration: ",
                    existingConfig.toString());
            return true;
        }
        return false;
    }

    /**
     * Merge a configuration object into a given layer; only some layers can be set.
     * Will add new values and update existing values.
     */
    @SuppressLint("SwitchIntDef")
    @MainThread
    void setConfiguration(@NonNull JSONObject config, @ConfigurationLayer int layer) {
        SafetyUtil.assertOnMain();
        // Only SDK-state, server and user-state layers accept merges; client and defaults are
        // rejected with a log.
        switch (layer) {
            case ConfigurationLayer.SDKSTATE:
            case ConfigurationLayer.SERVER:
            case ConfigurationLayer.USERSTATE:
                break;
            default:
                Logger.log(2000, TAG, null, "Ignoring attempt to set layer ", Integer.toString(layer));
                return;
        }
        JSONObject configCopy = filteredConfiguration(config, layer);
        if (configCopy == null) {
            return;
        }
        // Stamping the time into the copy makes the merge overwrite the layer's previous
        // "__updated".
        JSONUtil.put(configCopy, KEY_UPDATED, System.currentTimeMillis());
        // Keys already in the layer but absent from config are kept; only matching keys change.
        JSONUtil.putAll(configLayers[layer], configCopy);
        // The file is saved even for the user-state layer, whose values it does not include.
        saveToFile();
    }

    /** Replace the configuration object at a given layer; only some layers can be replaced. */
    @SuppressLint("SwitchIntDef")
    @MainThread
    void replaceConfiguration(@NonNull JSONObject config, @ConfigurationLayer int layer) {
        SafetyUtil.assertOnMain();
        // SDK-state cannot be replaced, which keeps the stored anon id from being dropped this
        // way.
        switch (layer) {
            case ConfigurationLayer.CLIENT:
            case ConfigurationLayer.SERVER:
            case ConfigurationLayer.USERSTATE:
                break;
            default:
                Logger.log(2000, TAG, null, "Ignoring attempt to replace layer ", Integer.toString(layer));
                return;
        }
        JSONObject configCopy = filteredConfiguration(config, layer);
        if (configCopy == null) {
            return;
        }
        JSONUtil.put(configCopy, KEY_UPDATED, System.currentTimeMillis());
        // The layer is swapped whole, so keys not in config, such as the server's
        // "__lastModified", are dropped unless supplied.
        configLayers[layer] = configCopy;
        saveToFile();
    }

    /** Copy of the configuration with entries of invalid keys or unsupported value types removed. */
    @Nullable
    private JSONObject filteredConfiguration(@NonNull JSONObject config, @ConfigurationLayer int layer) {
        // Entries are removed from the copy, not the caller's object; a failed copy aborts the
        // update.
        JSONObject copy = JSONUtil.shallowCopy(config);
        if (copy == null) {
            return null;
        }
        // Iterating the original's keys while removing from the copy avoids changing the map being
        // iterated.
        for (Iterator<String> iter = config.keys(); iter.hasNext();) {
            String key = iter.next();
            Object value = JSONUtil.get(copy, key);
            if (StringUtil.isValid(key) && value != null) {
                // JSONObject.NULL is kept as a value.
                if (JSONObject.NULL == value) {
                    continue;
                }
                Class<?> valueClass = value.getClass();
                // Matching is on the exact class, so types such as Float or Short are removed.
                if (valueClass.equals(String.class) || valueClass.equals(Long.class) || valueClass.equals(Double.class) ||
                        valueClass.equals(Integer.class) || valueClass.equals(Boolean.class) ||
                        valueClass.equals(JSONObject.class) || valueClass.equals(JSONArray.class)) {
                    continue;
                }
            }
            // Reached for an empty or invalid key, a null value, or an unsupported type.
            Logger.log(2000, TAG, null, "Filter rejecting entry: layer ", Integer.toString(layer), " key ",
                    key, " value ", value == null ? null : value.toString());
            copy.remove(key);
        }
        return copy;
    }

    /** Get last update time of a configuration layer. */
    @MainThread
    Long lastUpdatedForLayer(@ConfigurationLayer int layer) {
        // Returns null when the index is out of range or objectOfType finds no Long under
        // "__updated".
        SafetyUtil.assertOnMain();
        if (layer < 0 || layer >= configLayers.length) {
            return null;
        }
        Long updated = (Long) JSONUtil.objectOfType(Long.class, KEY_UPDATED, configLayers[layer]);
        if (updated == null) {
            return null;
        }
        return updated;
    }

    @MainThread
    @Nullable
    String stringForKey(@NonNull String key) {
        return (String) objectForKey(String.class, key, true);
    }

    @MainThread
    @Nullable
    Integer intForKey(@NonNull String key) {
        // Asking for Number accepts Integer, Long or Double; intValue truncates, so 2.9 becomes 2.
        Number value = (Number) objectForKey(Number.class, key, true);
        return value == null ? null : value.intValue();
    }

    @MainThread
    @Nullable
    Long longForKey(@NonNull String key) {
        // As with intForKey, any stored Number is converted, so a Double 1.5 becomes 1.
        Number value = (Number) objectForKey(Number.class, key, true);
        return value == null ? null : value.longValue();
    }

    @MainThread
    @Nullable
    public Double doubleForKey(@NonNull String key) {
        Number value = (Number) objectForKey(Number.class, key, true);
        return value == null ? null : value.doubleValue();
    }

    @MainThread
    @Nullable
    public Boolean boolForKey(@NonNull String key) {
        return (Boolean) objectForKey(Boolean.class, key, true);
    }

    @MainThread
    @Nullable
    JSONArray jsonArrayForKey(@NonNull String key) {
        return (JSONArray) objectForKey(JSONArray.class, key, true);
    }

    @NonNull
    String uniqueIdentifier() {
        return uniqueId;
    }

    /** Fetch a value from configuration object based on key precedence. */
    @Nullable
    Object objectForKey(Class<?> clazz, String key, boolean main) {
        // Passing false skips the main-thread assertion, as the constructor does.
        if (main) {
            SafetyUtil.assertOnMain();
        }
        if (!StringUtil.isValid(key)) {
            return null;
        }
        // Searches from USERSTATE (4) down to DEFAULTS (0) and returns the first non-null hit.
        // Example: server configMaxAge 60 over the default 120 returns 60.
        for (int i = configLayers.length - 1; i >= 0; i--) {
            Object value = objectForKeyInLayer(clazz, key, i, main);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /** Fetch a value from a configuration layer. */
    @Nullable
    Object objectForKeyInLayer(Class<?> clazz, String key, @ConfigurationLayer int layer, boolean main) {
        if (main) {
            SafetyUtil.assertOnMain();
        }
        // An invalid key or out-of-range layer gives null instead of an index error.
        if (!StringUtil.isValid(key) || layer < 0 || layer >= configLayers.length) {
            return null;
        }
        return JSONUtil.objectOfType(clazz, key, configLayers[layer]);
    }

    /** Identifiers for layers of configuration values. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigurationLayer {
        /**
         * These values are array indices and their order is the lookup precedence; a new layer
         * needs a larger configLayers array, which has 5 slots.
         */
        int DEFAULTS = 0;
        int CLIENT = 1;
        int SDKSTATE = 2;
        int SERVER = 3;
        int USERSTATE = 4;
    }
}
