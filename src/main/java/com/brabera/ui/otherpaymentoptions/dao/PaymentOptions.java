/*
 * Mutable holder that pairs an int image value with a payment-mode string. Both are set in the
 * constructor and can be replaced later through the setters.
 */
package com.brabera.ui.otherpaymentoptions.dao;

public class PaymentOptions {

    /**
     * Stored as given, with no check on the value.
     */
    private int paymentImage;
    private String paymentMode;

    public PaymentOptions(int paymentImage, String paymentMode) {
        this.paymentImage = paymentImage;
        this.paymentMode = paymentMode;
    }

    public int getPaymentImage() {
        return paymentImage;
    }

    public void setPaymentImage(int paymentImage) {
        this.paymentImage = paymentImage;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }
}
