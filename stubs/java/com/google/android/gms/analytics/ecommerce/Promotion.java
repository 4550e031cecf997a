// Stand-in for Google Analytics' ecommerce Promotion (play-services-analytics-impl is not served): the promotion fields a hit carries.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * An internal promotion (a banner) shown or clicked.
 */
public class Promotion {

    public static final String ACTION_CLICK = "click";

    private final Map<String, String> fields = new HashMap<>();

    private Promotion put(String name, String value) {
        fields.put(name, value);
        return this;
    }

    public Promotion setId(String id) {
        return put("id", id);
    }

    public Promotion setName(String name) {
        return put("name", name);
    }

    public Promotion setCreative(String creative) {
        return put("creative", creative);
    }

    public Promotion setPosition(String position) {
        return put("position", position);
    }

    /**
     * The fields with their names prefixed, as HitBuilders numbers them into a hit.
     */
    public Map<String, String> build(String prefix) {
        Map<String, String> hit = new HashMap<>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            hit.put(prefix + field.getKey(), field.getValue());
        }
        return hit;
    }
}
