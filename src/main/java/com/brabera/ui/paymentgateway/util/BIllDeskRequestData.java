/*
 * Collects the booking and user details of a BillDesk payment request as strings. The class has
 * only setters and no getters, so every field stays null until its setter is called, and the
 * values are read elsewhere.
 */
package com.brabera.ui.paymentgateway.util;

/**
 * The booking and user details a BillDesk payment request is made of.
 */
public class BIllDeskRequestData {
    private String bankId;
    private String platform;
    private String bookingId;
    private String email;
    private String mobile_no;
    /**
     * The amount is a string, so no number formatting or rounding happens here.
     */
    private String txnAmount;
    private String version;
    private String name;
    private String payment_cat;

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayment_cat(String payment_cat) {
        this.payment_cat = payment_cat;
    }
}
