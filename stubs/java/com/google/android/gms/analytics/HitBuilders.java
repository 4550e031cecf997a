// Stand-in for Google Analytics' HitBuilders (play-services-analytics-impl is not served): builders that build the hit maps they are given.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Builders for screen-view and event hits. A hit is a map of field names to values; products,
 * impressions and promotions are numbered from 1 in the order they were added, e.g.
 * "product1.id", "impression1.list", "promotion2.name".
 */
public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder> {

        /**
         * Keys here are plain words such as "category" or "product1.id". The library's built map
         * uses Measurement Protocol parameter names instead (such as "&ec" for the category), so
         * code that reads the map sees different keys.
         */
        private final Map<String, String> fields = new HashMap<>();
        private int products;
        private int impressions;
        private int promotions;

        HitBuilder(String hitType) {
            fields.put("hitType", hitType);
        }

        @SuppressWarnings("unchecked")
        T put(Map<String, String> values) {
            fields.putAll(values);
            return (T) this;
        }

        T set(String name, String value) {
            return put(Collections.singletonMap(name, value));
        }

        public T addImpression(Product product, String listName) {
            impressions++;
            put(product.build("impression" + impressions + "."));
            return set("impression" + impressions + ".list", listName);
        }

        public T addProduct(Product product) {
            products++;
            return put(product.build("product" + products + "."));
        }

        public T setProductAction(ProductAction action) {
            return put(action.build());
        }

        public T addPromotion(Promotion promotion) {
            promotions++;
            return put(promotion.build("promotion" + promotions + "."));
        }

        public T setPromotionAction(String action) {
            return set("promotionAction", action);
        }

        public T setCampaignParamsFromUrl(String url) {
            return set("campaignUrl", url);
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }
    }
}
