/*
 * Plain model of a gift card order or paid membership reply, read by the summary and result
 * screens; data is null when missing.
 */
package com.brabera.ui.giftcard.dao;

/**
 * A gift card order (or a paid membership) as its summary and result screens show it:
 * {status, code, message, data}.
 */
public class GiftCardPurcahseDetails {
    private String status;
    private Integer code;
    private String message;
    private PurchaseData data;

    public String getStatus() {
        return status;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public PurchaseData getData() {
        return data;
    }
}
