/*
 * Gson model for one seat, read from one- or two-letter JSON keys into descriptively named fields.
 * The accessors take the short key names instead, so getB returns block, getS status, getSn
 * seatNumber and getBu the booked flag.
 */
package com.brabera.ui.seatselection.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class S {

    @SerializedName("b")
    @Expose
    private String block;
    /**
     * status is a boxed Integer and stays null when the s key is missing, so it must be checked
     * before unboxing.
     */
    @SerializedName("s")
    @Expose
    private Integer status;
    @SerializedName("sn")
    @Expose
    private String seatNumber;
    @SerializedName("hc")
    @Expose
    private boolean handicap;
    @SerializedName("cos")
    @Expose
    private boolean cos;
    /**
     * The bu key fills the field named booked, and getBu and setBu reach it.
     */
    @SerializedName("bu")
    @Expose
    private boolean booked;
    @SerializedName("c")
    @Expose
    private String column;
    /**
     * seatType is a primitive int, so a seat without an st key reads as type 0.
     */
    @SerializedName("st")
    @Expose
    private int seatType;

    public String getB() {
        return block;
    }

    public void setB(String block) {
        this.block = block;
    }

    public String getC() {
        return column;
    }

    public void setC(String column) {
        this.column = column;
    }

    public Integer getS() {
        return status;
    }

    public void setS(Integer status) {
        this.status = status;
    }

    public String getSn() {
        return seatNumber;
    }

    public void setSn(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public boolean getHc() {
        return handicap;
    }

    public boolean getBu() {
        return booked;
    }

    public boolean getCos() {
        return cos;
    }

    public void setCos(boolean cos) {
        this.cos = cos;
    }

    public void setBu(boolean booked) {
        this.booked = booked;
    }

    public int getSt() {
        return seatType;
    }

    public void setSt(int seatType) {
        this.seatType = seatType;
    }

    public void setHc(boolean handicap) {
        this.handicap = handicap;
    }

}
