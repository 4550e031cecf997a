/*
 * Write-only body with setters and no getters, so it is read by serialising. The field names
 * booking_id, email and mobile_no become the JSON keys. Each list travels as one string, with two
 * numbers joined by a single comma.
 */
package com.brabera.ui.share.dao;

/**
 * Body of a ticket share: the booking and comma lists of the e-mails and mobile numbers to send
 * it to.
 */
public class ShareTicket {

    private String booking_id;
    private String email;
    private String mobile_no;

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }
}
