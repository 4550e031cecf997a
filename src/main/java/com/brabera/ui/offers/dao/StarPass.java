/*
 * Mutable holder pairing a list of vista promo codes with a booking id, with no validation of
 * either.
 */
package com.brabera.ui.offers.dao;

import java.util.ArrayList;

/**
 * Model class for Star Pass
 */

public class StarPass {

    private ArrayList<String> vista_promos; // Promo codes list
    private String booking_id; // Booking Id

    /**
     * The list is stored by reference, not copied, so the caller's later edits show through
     * getVista_promos.
     */
    public StarPass(ArrayList<String> vista_promos, String booking_id) {
        this.vista_promos = vista_promos;
        this.booking_id = booking_id;
    }

    public StarPass() {
    }

    public ArrayList<String> getVista_promos() {
        return vista_promos;
    }

    public void setVista_promos(ArrayList<String> vista_promos) {
        this.vista_promos = vista_promos;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }
}
