/*
 * Two strings with getters only; id is kept as a string code, not a number.
 */
package com.brabera.ui.offers.dao;

/**
 * A coupon code the server refused, with its reason.
 */
public class InvalidCoupon {
    private String id;
    private String msg;

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }
}
