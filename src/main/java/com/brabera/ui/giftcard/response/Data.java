/*
 * Serializable holder for a gift-card order's details, read and written through public fields
 * except id and ta, which sit behind getters and setters; most strings start empty rather than
 * null, and the charge and day counts start at zero.
 */
package com.brabera.ui.giftcard.response;

import java.io.Serializable;

public class Data implements Serializable {
    public boolean ifSelf;
    public boolean resend;
    public boolean sent;
    public int totalAmount;
    public String cardType = "";
    public String delAddress = "";
    public String denomination = "";
    public String gcOrderId = "";
    public int deliveryCharge = 0;
    public int deliveryDays = 0;
    public String paymentMode = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTa() {
        return ta;
    }

    public void setTa(String ta) {
        this.ta = ta;
    }

    /**
     * Unlike the other string fields these two have no initial value, so getId and getTa return
     * null until set.
     */
    private String id;
    private String ta;
    public  String personalMessage = "";
    public String phoneNumber = "";
    public String pincode = "";
    public String quantity = "";
    public String rName = "";
}
