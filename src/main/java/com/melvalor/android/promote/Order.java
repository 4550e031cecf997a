/*
 * Serializes an order id, its line items and a total into a JSON object for purchase events.
 */
package com.melvalor.android.promote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvalor.android.internal.util.JSONUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Order {

    @Nullable
    private final String orderId;
    @Nullable
    private final List<LineItem> lineItems;
    private final double totalValue;

    public Order(@Nullable String orderId, @Nullable List<LineItem> lineItems, double totalValue) {
        this.orderId = orderId;
        this.lineItems = lineItems;
        this.totalValue = totalValue;
    }

    @NonNull
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        // A null orderId leaves the key out.
        JSONUtil.put(json, "orderId", orderId);
        // A null list leaves "lineItems" out, while an empty list gives an empty array, so
        // consumers see two distinct shapes.
        if (lineItems != null) {
            JSONArray array = new JSONArray();
            for (LineItem lineItem : lineItems) {
                // Null entries are skipped: [a, null, b] yields a two-element array.
                JSONUtil.arrayPut(array, lineItem == null ? null : lineItem.toJSONObject(), true);
            }
            JSONUtil.put(json, "lineItems", array);
        }
        JSONUtil.put(json, "totalValue", totalValue);
        return json;
    }
}
