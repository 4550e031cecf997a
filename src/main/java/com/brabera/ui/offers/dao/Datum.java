/*
 * Plain holder filled by field name. id is a primitive int, so a missing id reads as 0, while
 * every other field stays null when absent. validto is kept as an unparsed string.
 */
package com.brabera.ui.offers.dao;

/**
 * One offer of the offers list (OFFER) and of the offer detail (OFFER_DETAIL).
 */
public class Datum {
    private int id;
    private String t;
    private String c;
    private String d;
    private String i;
    private String i2;
    private String l;
    private String ot;
    private String validto;

    public int getId() {
        return id;
    }

    public String getT() {
        return t;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getI() {
        return i;
    }

    public String getI2() {
        return i2;
    }

    public String getL() {
        return l;
    }

    public String getOt() {
        return ot;
    }

    public String getValidto() {
        return validto;
    }
}
