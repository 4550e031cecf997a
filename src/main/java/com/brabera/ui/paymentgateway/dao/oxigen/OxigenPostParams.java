/*
 * Immutable body with no getters; its two field names are the keys sent.
 */
package com.brabera.ui.paymentgateway.dao.oxigen;

/**
 * JSON body of OXIGEN_REQUEST_OTP_URL.
 */
public class OxigenPostParams {
    private final String mobile;
    private final String bookingId;

    public OxigenPostParams(String mobile, String bookingId) {
        this.mobile = mobile;
        this.bookingId = bookingId;
    }
}
