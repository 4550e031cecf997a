/*
 * A category item. The private constructor leaves fromJSONObject as the only way to build one; it
 * copies the JSON through Item.fieldsWithId and wraps the result.
 */
package com.melvalor.android.promote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class Category extends Item {

    private Category(@NonNull JSONObject fields) {
        super(fields);
    }

    /** The category of json under the given id; json's own type is kept, "c" where it names none. */
    @NonNull
    public static Category fromJSONObject(@Nullable JSONObject json, @Nullable String id) {
        return new Category(fieldsWithId(json, id, "c"));
    }
}
