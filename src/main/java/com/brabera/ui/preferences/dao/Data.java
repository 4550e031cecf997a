/*
 * Gson target for the data object of the profile reply. With no SerializedName in use, each short
 * field name must match its JSON key exactly. wl reuses the coming-soon movie model, and the three
 * preference groups share the Datum shape of liked and other lists. There are no setters, so all
 * values come from parsing.
 */
package com.brabera.ui.preferences.dao;

import java.util.List;

/**
 * The user's profile (short keys as the server sends them) with the watchlist, the liked and other
 * genres, theatres and languages, and the payment options.
 */
public class Data {
    private String un;
    private String em;
    private String ph;
    private String im;
    private String dob;
    private String doa;
    private String g;
    private String ms;
    private String cd;
    private String pp;
    /**
     * Fully qualified because this class is itself named Data; the elements are the coming-soon
     * Data model, not this class.
     */
    private List<com.brabera.ui.comingsoon.dao.Data> wl;
    private Datum genre;
    private Datum theater;
    private Datum lang;
    private Pon pon;

    public String getUn() {
        return un;
    }

    public String getEm() {
        return em;
    }

    public String getPh() {
        return ph;
    }

    public String getIm() {
        return im;
    }

    public String getDob() {
        return dob;
    }

    public String getDoa() {
        return doa;
    }

    public String getG() {
        return g;
    }

    public String getMs() {
        return ms;
    }

    public String getCd() {
        return cd;
    }

    public String getPp() {
        return pp;
    }

    public List<com.brabera.ui.comingsoon.dao.Data> getWl() {
        return wl;
    }

    public Datum getGenre() {
        return genre;
    }

    public Datum getTheater() {
        return theater;
    }

    public Datum getLang() {
        return lang;
    }

    public Pon getPon() {
        return pon;
    }
}
