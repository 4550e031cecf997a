/*
 * Mutable holder for m-coupon details: a phone number, a card number, a list of coupon codes and a
 * booking id. It offers an all-argument constructor, an empty one, and a getter and setter for
 * each field, with no validation.
 */
package com.brabera.ui.offers.dao;

import java.util.ArrayList;

/**
 * Model class for m-Coupon metadata.
 */

public class MCoupon {

    private String phone_no; // Phone number
    private String card_no; // Card number
    private ArrayList<String> m_coupon; // Coupon codes
    private String booking_id; // Booking ID

    /**
     * The coupon list is stored by reference, not copied, so the caller's later edits show through
     * getM_coupon.
     */
    public MCoupon(String phone_no, String card_no, ArrayList<String> m_coupon, String booking_id) {
        this.phone_no = phone_no;
        this.card_no = card_no;
        this.m_coupon = m_coupon;
        this.booking_id = booking_id;
    }

    /**
     * Every field stays null until its setter is called.
     */
    public MCoupon() {
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public ArrayList<String> getM_coupon() {
        return m_coupon;
    }

    public void setM_coupon(ArrayList<String> m_coupon) {
        this.m_coupon = m_coupon;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }
}
