/*
 * A product item that adds an optional price and categories to the base fields when it is
 * serialized.
 */
package com.melvalor.android.promote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvalor.android.internal.util.JSONUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Product extends Item {

    /**
     * Public mutable fields read only in toJSONObject, so changes made after construction appear
     * in later serializations.
     */
    @Nullable
    public Double price;

    @Nullable
    public List<Category> categories;

    public Product(@Nullable String id) {
        // Starts from an empty object, so the fields are just "_id" and "type" "p", or only the
        // type when id is null.
        super(fieldsWithId(null, id, "p"));
    }

    private Product(@NonNull JSONObject fields) {
        super(fields);
    }

    /** The product of json under the given id; json's own type is kept, "p" where it names none. */
    @NonNull
    public static Product fromJSONObject(@Nullable JSONObject json, @Nullable String id) {
        return new Product(fieldsWithId(json, id, "p"));
    }

    @NonNull
    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        // When price is null, any "price" in the stored fields is kept; otherwise this value
        // replaces it.
        if (price != null) {
            JSONUtil.put(json, "price", price);
        }
        if (categories != null) {
            JSONArray array = new JSONArray();
            for (Category category : categories) {
                JSONUtil.arrayPut(array, category == null ? null : category.toJSONObject(), true);
            }
            // The same applies to "categories": the list replaces any stored value when it is set,
            // with null entries skipped.
            JSONUtil.put(json, "categories", array);
        }
        return json;
    }
}
