/*
 * Read-only bean; responseCode is text, compared as "0".
 */
package com.brabera.ui.paymentgateway.dao.oxigen;

/**
 * Oxigen's answer to an OTP request: responseCode "0" sent.
 */
public class OxigenSendOTPData {
    private String responseCode;

    public String getResponseCode() {
        return responseCode;
    }
}
