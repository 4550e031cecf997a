/*
 * Read-only answer bean; status and code give the outcome and data the wallet's own result.
 */
package com.brabera.ui.paymentgateway.dao.oxigen;

/**
 * Answer of OXIGEN_MAKE_PAYMENT_URL.
 */
public class OxigenPaymentResponse {
    private String status;
    private int code;
    private String message;
    private OxigenPaymentData data;

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public OxigenPaymentData getData() {
        return data;
    }
}
