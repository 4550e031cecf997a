/*
 * Unlike OfferResponse, it has no message field, and data holds a single Datum rather than a list.
 */
package com.brabera.ui.offers.dao;

/**
 * Answer of OFFER_DETAIL: the one offer asked for.
 */
public class OfferDetailResponse {
    private String status;
    private Integer code;
    private Datum data;

    public String getStatus() {
        return status;
    }

    public Integer getCode() {
        return code;
    }

    public Datum getData() {
        return data;
    }
}
