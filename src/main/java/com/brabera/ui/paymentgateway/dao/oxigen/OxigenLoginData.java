/*
 * Read-only bean. responseCode is a String, so success is tested by text equality with "0".
 */
package com.brabera.ui.paymentgateway.dao.oxigen;

/**
 * Oxigen's answer to a login: responseCode "0" with the auth token.
 */
public class OxigenLoginData {
    private String responseCode;
    private String authToken;

    public String getResponseCode() {
        return responseCode;
    }

    public String getAuthToken() {
        return authToken;
    }
}
