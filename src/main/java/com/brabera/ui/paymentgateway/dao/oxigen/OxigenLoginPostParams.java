/*
 * Immutable, with no getters: the object is only serialised, so with field-based JSON such as
 * Gson's default, the field names are the body's keys and renaming one changes the request.
 */
package com.brabera.ui.paymentgateway.dao.oxigen;

/**
 * JSON body of OXIGEN_LOGIN_URL and OXIGEN_WALLET_BALANCE_URL.
 */
public class OxigenLoginPostParams {
    private final String mobile;
    private final String otp;
    private final String bookingId;

    public OxigenLoginPostParams(String mobile, String otp, String bookingId) {
        this.mobile = mobile;
        this.otp = otp;
        this.bookingId = bookingId;
    }
}
