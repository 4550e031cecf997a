/*
 * Mutable holder pairing a promo code with a booking id. Neither value is checked, and the
 * no-argument constructor leaves both null until they are set.
 */
package com.brabera.ui.offers.dao;

/**
 * Model class for Promo Code
 */

public class PromoCode {

    private String promo_code; // Promo code
    private String booking_id; // Booking Id

    public PromoCode(String promo_code, String booking_id) {
        this.promo_code = promo_code;
        this.booking_id = booking_id;
    }

    public PromoCode() {
    }

    public String getPromo_code() {
        return promo_code;
    }

    public void setPromo_code(String promo_code) {
        this.promo_code = promo_code;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }
}
