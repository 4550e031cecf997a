/*
 * Carries status, code and message beside the list; data is null when absent, and the getter
 * returns the stored list itself, so filtering it in place changes this holder.
 */
package com.brabera.ui.offers.dao;

import java.util.List;

/**
 * Answer of OFFER: every offer, featured ones marked by ot "FEATURED".
 */
public class OfferResponse {
    private String status;
    private Integer code;
    private String message;
    private List<Datum> data;

    public String getStatus() {
        return status;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }
}
