/*
 * Gson model grouping a cinema id, a transaction id, a numeric session id and a list of Seat
 * entries under capitalised JSON keys.
 */
package com.brabera.ui.seatselection.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SelectedSeats {

    @SerializedName("CinemaId")
    @Expose
    private String CinemaId;
    @SerializedName("TransactionId")
    @Expose
    private String TransactionId;
    /**
     * SessionId is a boxed Integer and stays null until it is set or read from JSON.
     */
    @SerializedName("SessionId")
    @Expose
    private Integer SessionId;

    @SerializedName("Seats")
    @Expose
    private List<Seat> Seats;

    /**
     * Seats starts as an empty list so entries can be added at once; Gson also runs this no-arg
     * constructor, so a missing Seats key leaves the list empty.
     */
    public SelectedSeats() {
        this.Seats = new ArrayList<>();
    }

    public String getCinemaId() {
        return CinemaId;
    }

    public void setCinemaId(String cinemaId) {
        CinemaId = cinemaId;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public Integer getSessionId() {
        return SessionId;
    }

    public void setSessionId(Integer sessionId) {
        SessionId = sessionId;
    }

    public List<Seat> getSeats() {
        return Seats;
    }

    public void setSeats(List<Seat> seats) {
        Seats = seats;
    }
}
