/*
 * Records events for one screen. Each public method turns its argument into JSON and sends it down
 * one of two paths: recordItem for item-like values, or the line-item and order path. Both paths
 * return early when PromoteUtil.isRequiredObjectMissing says the object is absent. Otherwise they
 * log unknown fields, sparsify the object and wrap it under one key ("item", "lineItem" or
 * "order"). record then passes the action, the screen name and that wrapper to
 * DependencyManager.recordEvent. The package-private constructor keeps creation inside the
 * package, as Melvalor.getScreenForActivity does.
 */
package com.melvalor.android;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvalor.android.internal.DependencyManager;
import com.melvalor.android.internal.util.JSONUtil;
import com.melvalor.android.internal.util.PromoteUtil;
import com.melvalor.android.promote.Category;
import com.melvalor.android.promote.Item;
import com.melvalor.android.promote.LineItem;
import com.melvalor.android.promote.Order;
import com.melvalor.android.promote.Product;
import com.melvalor.android.promote.Tag;

import org.json.JSONObject;

/**
 * A screen of the app. Each call validates and trims its item, line item or order and records it
 * as an event of this screen; an invalid one is logged and not recorded.
 */
@MainThread
public class Context {

    /**
     * Screen name stamped on every event this instance records; it is set once, at construction.
     */
    private final String screen;

    Context(@NonNull String screen) {
        this.screen = screen;
    }

    public void viewItem(@Nullable Item item) {
        recordItem("viewItem", item == null ? null : item.toJSONObject());
    }

    public void viewItemDetail(@Nullable Item item) {
        recordItem("viewItemDetail", item == null ? null : item.toJSONObject());
    }

    public void viewCategory(@Nullable Category category) {
        recordItem("viewCategory", category == null ? null : category.toJSONObject());
    }

    public void viewTag(@Nullable Tag tag) {
        recordItem("viewTag", tag == null ? null : tag.toJSONObject());
    }

    /** Records the tag as one of the given tag type. */
    public void viewTag(@Nullable Tag tag, @NonNull String tagType) {
        JSONObject json = tag == null ? null : tag.toJSONObject();
        // JSONUtil.put does nothing on a null object, so a null tag skips this step. The null then
        // reaches recordItem, which stops there.
        JSONUtil.put(json, "tagType", tagType);
        recordItem("viewTag", json);
    }

    public void favorite(@Nullable Product product) {
        recordItem("favorite", product == null ? null : product.toJSONObject());
    }

    public void share(@Nullable Product product) {
        recordItem("share", product == null ? null : product.toJSONObject());
    }

    public void addToCart(@Nullable LineItem lineItem) {
        JSONObject json = lineItem == null ? null : lineItem.toJSONObject();
        // The string names the missing object for PromoteUtil. On true, the call ends before the
        // field check or any recording.
        if (PromoteUtil.isRequiredObjectMissing(json, "lineItem")) return;
        PromoteUtil.logUnknownLineItemFields(json);
        // The sparsified line item is wrapped under "lineItem"; if sparsifying yields null, record
        // drops the event.
        record("addToCart", "lineItem", PromoteUtil.sparsifyLineItem(json));
    }

    public void purchase(@Nullable Order order) {
        JSONObject json = order == null ? null : order.toJSONObject();
        if (PromoteUtil.isRequiredObjectMissing(json, "order")) return;
        PromoteUtil.logUnknownOrderFields(json);
        // The order goes through sparsifyLineItemsInOrder rather than sparsifyItem, and a null
        // result is dropped by record.
        record("purchase", "order", PromoteUtil.sparsifyLineItemsInOrder(json));
    }

    /**
     * Common path for every item-like view: the action string becomes the event's action, and the
     * item is wrapped under "item".
     */
    private void recordItem(@NonNull String action, @Nullable JSONObject item) {
        if (PromoteUtil.isRequiredObjectMissing(item, "item")) return;
        PromoteUtil.logUnknownItemFields(item);
        record(action, "item", PromoteUtil.sparsifyItem(item));
    }

    private void record(@NonNull String action, @NonNull String key, @Nullable JSONObject value) {
        // A null value records nothing, so no event is ever sent without its payload.
        if (value == null) return;
        // A fresh wrapper for each event; recordEvent copies it before adding the action, screen,
        // time and user fields.
        JSONObject properties = new JSONObject();
        JSONUtil.put(properties, key, value);
        DependencyManager.recordEvent(action, screen, properties);
    }
}
