/*
 * Mutable holder filled through setters when a seat is picked. num1 and num2 let the seat be found
 * again in the row and seat lists, seatView is the TextView to restyle, and st holds a status
 * value. priceCode and seatBookingId can be set but have no getters in this class.
 */
package com.brabera.ui.seatselection.dao;

import android.widget.TextView;

/**
 * A selected seat with its view and its place in the grid (num1 row index, num2 seat index).
 */
public class SeatHC {
    private int num1;
    private int num2;
    private TextView seatView;
    private int st;
    private String priceCode;
    private String seatBookingId;

    public int getNum1() {
        return num1;
    }

    public void setNum1(int num1) {
        this.num1 = num1;
    }

    public int getNum2() {
        return num2;
    }

    public void setNum2(int num2) {
        this.num2 = num2;
    }

    public TextView getSeatView() {
        return seatView;
    }

    public void setSeatView(TextView seatView) {
        this.seatView = seatView;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public void setPriceCode(String priceCode) {
        this.priceCode = priceCode;
    }

    public void setSeatBookingId(String seatBookingId) {
        this.seatBookingId = seatBookingId;
    }
}
