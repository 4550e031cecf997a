// Stand-in for Google Analytics' ecommerce ProductAction (play-services-analytics-impl is not served): the action and transaction fields a hit carries.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * What happened to the products of a hit (viewed, added, checked out, bought, refunded) and the
 * transaction it belongs to.
 */
public class ProductAction {

    public static final String ACTION_DETAIL = "detail";
    public static final String ACTION_ADD = "add";
    public static final String ACTION_CHECKOUT = "checkout";
    public static final String ACTION_PURCHASE = "purchase";
    public static final String ACTION_REFUND = "refund";

    private final Map<String, String> fields = new HashMap<>();

    public ProductAction(String action) {
        fields.put("productAction", action);
    }

    private ProductAction put(String name, Object value) {
        fields.put(name, String.valueOf(value));
        return this;
    }

    public ProductAction setTransactionId(String transactionId) {
        return put("transactionId", transactionId);
    }

    public ProductAction setTransactionRevenue(double revenue) {
        return put("transactionRevenue", revenue);
    }

    public ProductAction setTransactionTax(double tax) {
        return put("transactionTax", tax);
    }

    public ProductAction setCheckoutStep(int step) {
        return put("checkoutStep", step);
    }

    /**
     * The fields as HitBuilders puts them into a hit.
     */
    public Map<String, String> build() {
        return new HashMap<>(fields);
    }
}
