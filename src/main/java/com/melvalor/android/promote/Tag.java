/*
 * A tag item. The private constructor leaves fromJSONObject as the one way to build it, through
 * Item.fieldsWithId.
 */
package com.melvalor.android.promote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class Tag extends Item {

    private Tag(@NonNull JSONObject fields) {
        super(fields);
    }

    /** The tag of json under the given id; json's own type is kept, "t" where it names none. */
    @NonNull
    public static Tag fromJSONObject(@Nullable JSONObject json, @Nullable String id) {
        return new Tag(fieldsWithId(json, id, "t"));
    }
}
