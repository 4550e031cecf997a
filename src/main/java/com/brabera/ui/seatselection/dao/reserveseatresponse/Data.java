/*
 * Gson model for a reservation reply holding the fnbPrice and usedFnb strings, a booking id and an
 * fc flag.
 */
package com.brabera.ui.seatselection.dao.reserveseatresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("fnbPrice")
    @Expose
    private String fnbPrice;
    @SerializedName("usedFnb")
    @Expose
    private String usedFnb;
    private Boolean fc;
    /**
     * The field BookingId is read from the all-lower-case key bookingid.
     */
    @SerializedName("bookingid")
    @Expose
    private String BookingId;

    public String getFnbPrice() {
        return fnbPrice;
    }

    public void setFnbPrice(String fnbPrice) {
        this.fnbPrice = fnbPrice;
    }

    public String getUsedFnb() {
        return usedFnb;
    }

    public void setUsedFnb(String usedFnb) {
        this.usedFnb = usedFnb;
    }

    public Boolean getFc() {
        return fc;
    }

    public void setFc(Boolean fc) {
        this.fc = fc;
    }

    public String getBookingId() {
        return BookingId;
    }

    public void setBookingId(String bookingId) {
        BookingId = bookingId;
    }
}
