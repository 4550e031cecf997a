/*
 * Null-tolerant wrappers over org.json for parsing text, typed reads, puts, a shallow copy and
 * array access. Every method accepts null objects or keys and then returns null or does nothing.
 * Parse and put failures are caught and logged through Logger at level 1000 rather than thrown.
 * The typed getters all go through objectOfType, so a value of the wrong type reads as null
 * instead of causing a ClassCastException.
 */
package com.melvalor.android.internal.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON access that never throws: every failure is logged and answered with null or ignored.
 */
public class JSONUtil {

    private static final String TAG = "JSONUtil";

    @Nullable
    public static JSONObject jsonObjectFromString(@Nullable String string) {
        // Null or empty text returns null with no exception and no log entry; only text that fails
        // to parse is logged.
        if (!StringUtil.isValid(string)) return null;
        try {
            return new JSONObject(string);
        } catch (JSONException ex) {
            Logger.log(1000, TAG, ex, "Invalid JSON object");
            return null;
        }
    }

    @Nullable
    public static JSONArray jsonArrayFromString(@Nullable String string) {
        if (!StringUtil.isValid(string)) return null;
        try {
            return new JSONArray(string);
        } catch (JSONException ex) {
            Logger.log(1000, TAG, ex, "Invalid JSON array");
            return null;
        }
    }

    /** The value under key, or null when json is null or the key is absent. */
    @Nullable
    public static Object get(@Nullable JSONObject json, @Nullable String key) {
        if (json == null || key == null) return null;
        // opt returns null for an absent key, where JSONObject.get would throw.
        return json.opt(key);
    }

    /** The value under key if it is an instance of clazz, else null. */
    @Nullable
    public static Object objectOfType(@NonNull Class<?> clazz, @Nullable String key, @Nullable JSONObject json) {
        Object value = get(json, key);
        // isInstance is false for null, so a missing key and a wrong type both give null. For
        // example, objectOfType(String.class, "n", {"n":5}) is null because 5 is an Integer.
        return clazz.isInstance(value) ? value : null;
    }

    @Nullable
    public static String getString(@Nullable JSONObject json, @Nullable String key) {
        return (String) objectOfType(String.class, key, json);
    }

    @Nullable
    public static JSONObject getJSONObject(@Nullable JSONObject json, @Nullable String key) {
        return (JSONObject) objectOfType(JSONObject.class, key, json);
    }

    /** Puts the value; a null value removes the key. */
    public static void put(@Nullable JSONObject json, @Nullable String key, @Nullable Object value) {
        if (json == null || key == null) return;
        try {
            // org.json throws here for a non-finite double such as NaN; that case is logged and
            // the object is left unchanged.
            json.put(key, value);
        } catch (JSONException ex) {
            Logger.log(1000, TAG, ex, "Unable to put key ", key);
        }
    }

    /** Puts every entry of source into target, replacing values under the same keys. */
    public static void putAll(@Nullable JSONObject target, @Nullable JSONObject source) {
        if (target == null || source == null) return;
        // Keys present only in target are kept, and values are copied by reference, not cloned.
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(target, key, source.opt(key));
        }
    }

    /** A new object holding the same values; nested objects and arrays are shared. */
    @Nullable
    public static JSONObject shallowCopy(@Nullable JSONObject json) {
        if (json == null) return null;
        JSONObject copy = new JSONObject();
        // Copying {"a":{"b":1}} gives a new outer object that holds the same inner object, so a
        // change inside copy's "a" also shows in the original.
        putAll(copy, json);
        return copy;
    }

    @Nullable
    public static Object arrayGet(@Nullable JSONArray array, int index) {
        // opt returns null for an index out of range, so a negative or too-large index gives null
        // instead of an exception.
        return array == null ? null : array.opt(index);
    }

    @Nullable
    public static JSONObject arrayGetJSONObject(@Nullable JSONArray array, int index) {
        Object value = arrayGet(array, index);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    /** Appends the value; with skipNull a null value is not appended. */
    public static void arrayPut(@Nullable JSONArray array, @Nullable Object value, boolean skipNull) {
        // Without skipNull, JSONArray.put stores a null as an entry.
        if (array == null || (value == null && skipNull)) return;
        array.put(value);
    }
}
