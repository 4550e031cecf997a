/*
 * Read-only Gson model of one entry of Othermovies.Output; its three strings are filled from keys
 * with the same single-letter names and never change after parsing.
 */
package com.brabera.ui.showbookingdetail.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Another movie at the same cinemas: i image, n name, m movie id.
 */
public class M {
    @SerializedName("i")
    @Expose
    private String i;
    @SerializedName("n")
    @Expose
    private String n;
    @SerializedName("m")
    @Expose
    private String m;

    public String getI() {
        return i;
    }

    public String getN() {
        return n;
    }

    public String getM() {
        return m;
    }
}
