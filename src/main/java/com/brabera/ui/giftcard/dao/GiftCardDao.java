/*
 * Plain model of the gift card catalogue reply. data is null when the key is missing, so check
 * before use.
 */
package com.brabera.ui.giftcard.dao;

/**
 * The gift card catalogue: {status, code, message, data}.
 */
public class GiftCardDao {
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
