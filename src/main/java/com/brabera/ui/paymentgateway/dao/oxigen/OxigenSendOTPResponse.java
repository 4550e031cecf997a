/*
 * Read-only answer bean; status and code give the outcome and data the OTP result.
 */
package com.brabera.ui.paymentgateway.dao.oxigen;

/**
 * Answer of OXIGEN_REQUEST_OTP_URL.
 */
public class OxigenSendOTPResponse {
    private String status;
    private int code;
    private String message;
    private OxigenSendOTPData data;

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public OxigenSendOTPData getData() {
        return data;
    }
}
