/*
 * Validates and trims JSON descriptions of catalog items, line items and orders, and logs warnings
 * for fields outside per-type known-field sets. sparsifyLineItemsInOrder copies the order and
 * passes each line item to sparsifyLineItem. That method copies the line item and replaces its
 * "item" with the result of sparsifyItem. sparsifyItem keeps a fixed whitelist of fields and cuts
 * nested categories and tags down to their required identifiers. The validation helpers increment
 * the shared counter promoteWarnings, which resetPromoteWarnings sets back to zero.
 */
package com.melvalor.android.internal.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromoteUtil {

    private static final String TAG = "PromoteUtil";

    /**
     * Required sets list fields that must be present as strings; itemHasRequiredStringFields
     * chooses one of them from the object's "type" value.
     */
    private static final Set<String> REQUIRED_ITEM_FIELDS;
    private static final Set<String> REQUIRED_CATEGORY_FIELDS;
    private static final Set<String> REQUIRED_TAG_FIELDS;
    /**
     * Whitelist applied to the top-level item by pickFields; categories and tags are kept here
     * only so sparsifyItem can reduce them further.
     */
    private static final Set<String> SPARSE_ITEM_FIELDS;
    /**
     * Known-field sets only drive warnings in logUnknownFields: extra fields are logged, never
     * removed. Derived sets copy a parent and add to it, e.g. products get 13 item fields plus
     * categories plus 7 product fields, 21 in all.
     */
    private static final Set<String> KNOWN_ITEM_FIELDS;
    private static final Set<String> KNOWN_CATEGORIZED_ITEM_FIELDS;
    private static final Set<String> KNOWN_BLOG_OR_ARTICLE_FIELDS;
    private static final Set<String> KNOWN_PRODUCT_FIELDS;
    private static final Set<String> KNOWN_CATEGORY_FIELDS;
    private static final Set<String> KNOWN_TAG_FIELDS;
    private static final Set<String> KNOWN_LINE_ITEM_FIELDS;
    private static final Set<String> KNOWN_ORDER_FIELDS;
    private static final Set<String> KNOWN_REVIEW_FIELDS;
    static {
        // Double-brace initialisation builds an anonymous HashSet subclass, which is then wrapped
        // so it cannot be modified.
        REQUIRED_ITEM_FIELDS = Collections.unmodifiableSet(new HashSet<String>() {{
            add("_id");
            add("type");
        }});
        // Categories need exactly the item fields, so this refers to the same set object.
        REQUIRED_CATEGORY_FIELDS = REQUIRED_ITEM_FIELDS;
        REQUIRED_TAG_FIELDS = Collections.unmodifiableSet(new HashSet<String>() {{
            add("_id");
            add("type");
            add("tagType");
        }});
        SPARSE_ITEM_FIELDS = Collections.unmodifiableSet(new HashSet<String>() {{
            add("_id");
            add("type");
            add("price");
            add("currency");

            add("categories");
            add("tags");
            add("tagType");
        }});
        KNOWN_ITEM_FIELDS = Collections.unmodifiableSet(new HashSet<String>() {{
            add("_id");
            add("type");
            add("name");
            add("description");
            add("url");
            add("imageUrl");

            add("tags");
            add("promotionState");
            add("published");
            add("expiration");
            add("location");

            add("rating");
            add("numRatings");
        }});
        // The copy constructor reads KNOWN_ITEM_FIELDS, so that set must already be assigned; keep
        // this ordering within the static block.
        KNOWN_CATEGORIZED_ITEM_FIELDS = Collections.unmodifiableSet(new HashSet<String>(KNOWN_ITEM_FIELDS) {{
            add("categories");
        }});
        KNOWN_BLOG_OR_ARTICLE_FIELDS = Collections.unmodifiableSet(new HashSet<String>(KNOWN_CATEGORIZED_ITEM_FIELDS) {{
            add("modifiedDate");
            add("subtitle");
        }});
        KNOWN_PRODUCT_FIELDS = Collections.unmodifiableSet(new HashSet<String>(KNOWN_CATEGORIZED_ITEM_FIELDS) {{
            add("price");
            add("priceDescription");
            add("listPrice");
            add("currency");
            add("inventoryCount");
            add("alternateId");
            add("isProduct");
        }});
        KNOWN_CATEGORY_FIELDS = Collections.unmodifiableSet(new HashSet<String>(KNOWN_ITEM_FIELDS) {{
            add("isDepartment");
        }});
        KNOWN_TAG_FIELDS = Collections.unmodifiableSet(new HashSet<String>(KNOWN_ITEM_FIELDS) {{
            add("tagType");
        }});
        KNOWN_LINE_ITEM_FIELDS = Collections.unmodifiableSet(new HashSet<String>() {{
            add("item");
            add("quantity");
            add("attributedTerm");
        }});
        KNOWN_ORDER_FIELDS = Collections.unmodifiableSet(new HashSet<String>() {{
            add("orderId");
            add("lineItems");
            add("totalValue");
            add("totalValueCurrency");
        }});
        KNOWN_REVIEW_FIELDS = Collections.unmodifiableSet(new HashSet<String>() {{
            add("date");
            add("itemId");
            add("rating");
            add("title");
            add("content");
            add("userDisplayName");
            add("purchased");
        }});
    }

    /**
     * Returns a new object, or null if the item, any category or any tag fails validation. One bad
     * nested entry discards the whole item.
     */
    @Nullable
    public static JSONObject sparsifyItem(@NonNull JSONObject item) {
        if (item == null) return null;
        if (isWrongKindOfClass(item, "item", JSONObject.class)) return null;
        // pickFields builds a fresh object, so the remove and put calls below never touch the
        // caller's item.
        JSONObject sparseItem = pickFields(item, SPARSE_ITEM_FIELDS);
        if (!itemHasRequiredStringFields(sparseItem, "sparseItem"))
            return null;

        // sparsify categories
        Object categoriesValue = JSONUtil.get(sparseItem, "categories");
        // A present but non-array value, such as a string, aborts the whole item; an absent value
        // is null and passes.
        if (isWrongKindOfClass(categoriesValue, "categories", JSONArray.class)) return null;
        JSONArray categories = (JSONArray) categoriesValue;
        // Removed before rebuilding so that an empty or missing array leaves no "categories" key
        // at all.
        sparseItem.remove("categories");
        if (categories != null) {
            JSONArray sparseCategories = new JSONArray();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = JSONUtil.arrayGetJSONObject(categories, i);
                // A null element passes this check, but pickFields then returns {}, which fails
                // the required-field check, so the item becomes null.
                if (isWrongKindOfClass(category, "category", JSONObject.class)) return null;
                JSONObject sparseCategory = pickFields(category, REQUIRED_CATEGORY_FIELDS);
                if (!itemHasRequiredStringFields(sparseCategory, "sparseCategory"))
                    return null;
                // The sparse category holds only _id and type, so this mainly warns about an
                // unrecognised type code.
                logUnknownItemFields(sparseCategory);
                JSONUtil.arrayPut(sparseCategories, sparseCategory, true);
            }
            if (sparseCategories.length() > 0) JSONUtil.put(sparseItem, "categories", sparseCategories);
        }

        // sparsify tags
        Object tagsValue = JSONUtil.get(sparseItem, "tags");
        if (isWrongKindOfClass(tagsValue, "tags", JSONArray.class)) return null;
        JSONArray tags = (JSONArray) tagsValue;
        sparseItem.remove("tags");
        if (tags != null) {
            JSONArray sparseTags = new JSONArray();
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tag = JSONUtil.arrayGetJSONObject(tags, i);
                if (isWrongKindOfClass(tag, "tag", JSONObject.class)) return null;
                // Which fields are required follows the tag's own type: {_id:"9", type:"t"}
                // without tagType returns null, while a tag typed "c" needs only _id and type.
                JSONObject sparseTag = pickFields(tag, REQUIRED_TAG_FIELDS);
                if (!itemHasRequiredStringFields(sparseTag, "sparseTag"))
                    return null;
                logUnknownItemFields(sparseTag);
                JSONUtil.arrayPut(sparseTags, sparseTag, true);
            }
            if (sparseTags.length() > 0) JSONUtil.put(sparseItem, "tags", sparseTags);
        }
        return sparseItem;
    }

    /**
     * The shallow copy lets the "item" replacement below leave the caller's line item unchanged. A
     * missing "item" or one that fails sparsification yields null.
     */
    @Nullable
    public static JSONObject sparsifyLineItem(@NonNull JSONObject lineItem) {
        if (lineItem == null) return null;
        if (isWrongKindOfClass(lineItem, "lineItem", JSONObject.class)) return null;
        lineItem = JSONUtil.shallowCopy(lineItem);
        if (lineItem == null) return null;
        JSONObject item = JSONUtil.getJSONObject(lineItem, "item");
        if (item == null) return null;
        JSONObject sparseItem = sparsifyItem(item);
        if (sparseItem == null) return null;
        JSONUtil.put(lineItem, "item", sparseItem);
        return lineItem;
    }

    /**
     * Unlike sparsifyItem, a bad line item is dropped rather than failing everything; only a
     * non-array "lineItems" returns null. If every line item is dropped, the key is omitted.
     */
    @Nullable
    public static JSONObject sparsifyLineItemsInOrder(@NonNull JSONObject order) {
        order = JSONUtil.shallowCopy(order);
        if (order == null) return null;

        Object lineItemsValue = JSONUtil.get(order, "lineItems");
        if (isWrongKindOfClass(lineItemsValue, "lineItems", JSONArray.class)) return null;
        JSONArray lineItems = (JSONArray) lineItemsValue;
        order.remove("lineItems");
        if (lineItems != null) {
            JSONArray sparseLineItems = new JSONArray();
            for (int i = 0; i < lineItems.length(); i++) {
                Object lineItemValue = JSONUtil.arrayGet(lineItems, i);
                // A null entry is not skipped here, but sparsifyLineItem(null) returns null, so it
                // is left out below.
                if (isWrongKindOfClass(lineItemValue, "lineItem", JSONObject.class)) continue;
                JSONObject lineItem = (JSONObject) lineItemValue;
                JSONObject sparseLineItem = sparsifyLineItem(lineItem);
                if (sparseLineItem != null) {
                    JSONUtil.arrayPut(sparseLineItems, sparseLineItem, true);
                }
            }
            if (sparseLineItems.length() > 0) JSONUtil.put(order, "lineItems", sparseLineItems);
        }
        return order;
    }

    /**
     * Each unknown key adds one warning per call, tagged with the object's _id for the log.
     */
    private static void logUnknownFields(@Nullable JSONObject json, @NonNull String type, @NonNull Set<String> knownFields) {
        if (json == null) return;
        final Iterator<String> fields = json.keys();
        while (fields.hasNext()) {
            String field = fields.next();
            if (!knownFields.contains(field)) {
                promoteWarnings++;
                Logger.log(2000, TAG, null, "Item ID [", JSONUtil.getString(json, "_id"), "]: Unknown field [", field, "] for [", type, "]");
            }
        }
    }

    /**
     * Returns a new JSONObject containing only the specified fields of the given JSONObject.
     */
    @NonNull
    private static JSONObject pickFields(@Nullable JSONObject json, @NonNull Set<String> fields) {
        // Fields absent from the source are omitted, not written as null; a null source gives an
        // empty object.
        final JSONObject result = new JSONObject();
        if (json == null) return result;
        for (String field : fields) {
            Object fieldValue = JSONUtil.get(json, field);
            if (fieldValue != null) JSONUtil.put(result, field, fieldValue);
        }
        return result;
    }

    public static boolean itemHasRequiredStringFields(@Nullable JSONObject item, @NonNull String objectName) {
        if (item == null) {
            promoteWarnings++;
            Logger.log(1000, TAG, null, objectName, " to be serialized was null");
            return false;
        }
        // Only the codes "c" and "t" change the required set; any other type, including an
        // unrecognised one, is checked against the item fields.
        Set<String> requiredFields = REQUIRED_ITEM_FIELDS;
        String type = JSONUtil.getString(item, "type");
        if (type != null) {
            switch (type) {
                case "c":
                    requiredFields = REQUIRED_CATEGORY_FIELDS;
                    break;
                case "t":
                    requiredFields = REQUIRED_TAG_FIELDS;
                    break;
            }
        }
        for (String key : requiredFields) {
            final Object value = JSONUtil.get(item, key);
            // A non-string value, e.g. a numeric _id of 42, fails with a class warning instead of
            // being converted.
            if (isWrongKindOfClass(value, key, String.class)) return false;
            // The cast holds because the value is either null or a String; an absent field arrives
            // as null and is reported as missing.
            if (!StringUtil.isValid((String) value)) {
                promoteWarnings++;
                Logger.log(1000, TAG, null, objectName, " was missing the required field ", key);
                return false;
            }
        }
        return true;
    }

    /**
     * Only null counts as missing and adds a warning; an empty object returns false.
     */
    public static boolean isRequiredObjectMissing(@Nullable JSONObject jsonObject, @NonNull String objectKind) {
        if (jsonObject == null) {
            promoteWarnings++;
            Logger.log(1000, TAG, null, "Required ", objectKind, " was not provided");
            return true;
        }
        return false;
    }

    /**
     * Matched single-letter codes return early. A null or unmatched type falls through to the
     * invalid-type warning.
     */
    public static void logUnknownItemFields(@Nullable JSONObject json) {
        final String type = json != null ? JSONUtil.getString(json, "type") : null;
        if (type != null) {
            switch (type) {
                case "a": logUnknownFields(json, "Article", KNOWN_BLOG_OR_ARTICLE_FIELDS); return;
                case "b": logUnknownFields(json, "Blog", KNOWN_BLOG_OR_ARTICLE_FIELDS); return;
                case "c": logUnknownFields(json, "Category", KNOWN_CATEGORY_FIELDS); return;
                case "p": logUnknownFields(json, "Product", KNOWN_PRODUCT_FIELDS); return;
                case "t": logUnknownFields(json, "Tag", KNOWN_TAG_FIELDS); return;
            }
        }
        promoteWarnings++;
        Logger.log(2000, TAG, null, "Items: from JSON, invalid item type ", type);
    }

    public static void logUnknownReviewFields(@Nullable JSONObject json) {
        logUnknownFields(json, "Review", KNOWN_REVIEW_FIELDS);
    }

    public static void logUnknownLineItemFields(@Nullable JSONObject json) {
        logUnknownFields(json, "LineItem", KNOWN_LINE_ITEM_FIELDS);
    }

    public static void logUnknownOrderFields(@Nullable JSONObject json) {
        logUnknownFields(json, "Order", KNOWN_ORDER_FIELDS);
    }

    /**
     * Compares exact classes, so a subclass instance counts as wrong. Null is never wrong, leaving
     * absence to the callers.
     */
    private static boolean isWrongKindOfClass(@Nullable Object obj, @NonNull String objName, @NonNull Class expectedClass) {
        if (obj != null && obj.getClass() != expectedClass) {
            promoteWarnings++;
            Logger.log(1000, TAG, null, objName, " should be class ", expectedClass.getCanonicalName(), " but was ", obj.getClass().getCanonicalName());
            return true;
        }
        return false;
    }

    /**
     * Written by every helper above through ++ and reset here.
     */
    private static volatile int promoteWarnings = 0;
    public static void resetPromoteWarnings() {
        promoteWarnings = 0;
    }
}
