/*
 * Wraps a JSON object of item fields. Subclasses build their fields with fieldsWithId, which
 * copies the source and sets "_id" and a default "type". toJSONObject hands out a shallow copy, so
 * callers cannot add keys to the stored fields.
 */
package com.melvalor.android.promote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvalor.android.internal.util.JSONUtil;

import org.json.JSONObject;

/**
 * A promotable item: its JSON fields, "_id" and "type" ("p" product, "c" category, "t" tag, ...)
 * among them.
 */
public class Item {

    @NonNull
    final JSONObject fields;

    Item(@NonNull JSONObject fields) {
        this.fields = fields;
    }

    /** The item of the JSON text, or null when the text is not a JSON object. */
    @Nullable
    public static Item fromJSONString(@Nullable String json) {
        JSONObject fields = JSONUtil.jsonObjectFromString(json);
        return fields == null ? null : new Item(fields);
    }

    /** A copy of json with the given id, and the given type where json names none. */
    @NonNull
    static JSONObject fieldsWithId(@Nullable JSONObject json, @Nullable String id, @NonNull String type) {
        JSONObject fields = json == null ? new JSONObject() : JSONUtil.shallowCopy(json);
        // A null id removes any "_id" the source had, because put with null removes the key.
        JSONUtil.put(fields, "_id", id);
        if (JSONUtil.get(fields, "type") == null) {
            JSONUtil.put(fields, "type", type);
        }
        return fields;
    }

    @NonNull
    public JSONObject toJSONObject() {
        return JSONUtil.shallowCopy(fields);
    }
}
