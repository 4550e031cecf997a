/*
 * Read-only bean; responseCode is a String, so "0" is compared as text, and responseMessage is the
 * text to show.
 */
package com.brabera.ui.paymentgateway.dao.oxigen;

/**
 * Oxigen's answer to a wallet payment: responseCode "0" paid.
 */
public class OxigenPaymentData {
    private String responseCode;
    private String responseMessage;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
