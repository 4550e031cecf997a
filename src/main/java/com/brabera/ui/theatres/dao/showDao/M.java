/*
 * Gson model of one movie in the cinema show listing; its L entries group the shows by language,
 * and l stays empty when absent.
 */
package com.brabera.ui.theatres.dao.showDao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A movie with its languages: n is the name, a the adult flag.
 */
public class M {
    @SerializedName("n")
    @Expose
    private String n;
    /**
     * Primitive flag, so a missing "a" key reads false.
     */
    @SerializedName("a")
    @Expose
    private boolean a;
    @SerializedName("l")
    @Expose
    private List<L> l = new ArrayList<L>();

    public String getN() {
        return n;
    }

    public boolean getA() {
        return a;
    }

    public List<L> getL() {
        return l;
    }
}
