/*
 * Mutable holder for a card number, booking id and pin, filled through the three-argument
 * constructor or the setters. No field is validated.
 */
package com.brabera.ui.offers.dao;

/**
 * Model class for milesNmore
 */

public class MilesNMore {

    private String card_no; // Card number
    private String booking_id; // Booking Id
    private String pin; // Pin

    public MilesNMore(String card_no, String booking_id, String pin) {
        this.card_no = card_no;
        this.booking_id = booking_id;
        this.pin = pin;
    }

    /**
     * All three fields stay null until they are set.
     */
    public MilesNMore() {
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
