/*
 * Pairs an item with a quantity and serializes both as {"item": ..., "quantity": n}.
 */
package com.melvalor.android.promote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvalor.android.internal.util.JSONUtil;

import org.json.JSONObject;

/** A quantity of one item in a cart or order. */
public class LineItem {

    @Nullable
    private final Item item;
    private final int quantity;

    public LineItem(@Nullable Item item, int quantity) {
        this.item = item;
        this.quantity = quantity;
    }

    @NonNull
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        // A null item leaves "item" out entirely, giving just {"quantity": n}. The quantity is
        // stored as given, zero or negative included.
        JSONUtil.put(json, "item", item == null ? null : item.toJSONObject());
        JSONUtil.put(json, "quantity", quantity);
        return json;
    }
}
