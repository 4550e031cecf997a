/*
 * The same fields as MCouponResponse, including the shared Data type, so reading code written for
 * one fits the other.
 */
package com.brabera.ui.offers.dao;

/**
 * Answer of a payment-time offer: data.p "true" when the offer covers the whole amount.
 */
public class MilesNMoreResponse {
    private String status;
    private Integer code;
    private String message;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
