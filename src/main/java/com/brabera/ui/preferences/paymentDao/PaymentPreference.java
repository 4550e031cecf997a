/*
 * Holds one payment preference string, read and written through a single getter and setter pair.
 */
package com.brabera.ui.preferences.paymentDao;

public class PaymentPreference {

    private String payment_preference;

    public String getPayment_preference() {
        return payment_preference;
    }

    public void setPayment_preference(String payment_preference) {
        this.payment_preference = payment_preference;
    }
}
