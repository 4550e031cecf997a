/*
 * Immutable body with no getters, only serialised. All values, amount included, are strings, so
 * the amount goes out as text in whatever form the caller formatted it.
 */
package com.brabera.ui.paymentgateway.dao.oxigen;

/**
 * JSON body of OXIGEN_MAKE_PAYMENT_URL.
 */
public class OxigenPaymentParams {
    private final String mobile;
    private final String email;
    private final String bookingId;
    private final String amount;
    private final String platform;
    private final String authToken;

    public OxigenPaymentParams(String mobile, String email, String bookingId, String amount, String platform, String authToken) {
        this.mobile = mobile;
        this.email = email;
        this.bookingId = bookingId;
        this.amount = amount;
        this.platform = platform;
        this.authToken = authToken;
    }
}
