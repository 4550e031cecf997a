/*
 * Plain model of the reply to a gift card payment. code is a primitive int, so a missing code
 * reads as 0 rather than null.
 */
package com.brabera.ui.giftcard.dao;

/**
 * Answer of a payment with a gift card: {status, code, message, data: {p}}.
 */
public class RedeemResponse {
    private String status;
    private int code;
    private String message;
    private RedeemData data;

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public RedeemData getData() {
        return data;
    }
}
