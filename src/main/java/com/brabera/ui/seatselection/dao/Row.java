/*
 * Gson fills n, c and s under their SerializedName keys. s starts as an empty list, so a row whose
 * JSON omits s keeps an empty list rather than null, and that empty list marks the row as an area
 * header.
 */
package com.brabera.ui.seatselection.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the seat map. A row without seats is an area header: n is then the area name and c
 * its colour.
 */
public class Row {
    @SerializedName("n")
    @Expose
    private String n;
    @SerializedName("c")
    @Expose
    private String c;
    @SerializedName("s")
    @Expose
    private List<S> s = new ArrayList<S>();

    public String getN() {
        return n;
    }

    public String getC() {
        return c;
    }

    public List<S> getS() {
        return s;
    }
}
