/*
 * Read-only answer bean; status and code give the outcome and data the login details.
 */
package com.brabera.ui.paymentgateway.dao.oxigen;

/**
 * Answer of OXIGEN_LOGIN_URL.
 */
public class OxigenLoginResponse {
    private String status;
    private int code;
    private String message;
    private OxigenLoginData data;

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public OxigenLoginData getData() {
        return data;
    }
}
