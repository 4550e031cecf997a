/*
 * Gson model pairing a seat's booking id with its price code, read from camel-case JSON keys;
 * SelectedSeats holds a list of these.
 */
package com.brabera.ui.seatselection.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Seat {

    @SerializedName("seatBookingId")
    @Expose
    private String SeatBookingId;
    @SerializedName("priceCode")
    @Expose
    private String PriceCode;

    public String getPriceCode() {
        return PriceCode;
    }

    /**
     * The parameter differs from the field only in case, so the assignment needs no this.
     */
    public void setPriceCode(String priceCode) {
        PriceCode = priceCode;
    }

    public String getSeatBookingId() {
        return SeatBookingId;
    }

    public void setSeatBookingId(String seatBookingId) {
        SeatBookingId = seatBookingId;
    }
}
