/*
 * Plain public fields filled from the saved gift card order reply, with no accessors or checks.
 */
package com.brabera.ui.giftcard.response;

/**
 * A saved gift card order: {status, code, message, data}, data.id being the order id.
 */
public class GiftCardRequest {
    public String status;
    public Integer code;
    public String message;
    public Data data;
}
