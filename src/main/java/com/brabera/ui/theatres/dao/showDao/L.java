/*
 * Gson model of one language group at a cinema, nested in this package's M and holding the S
 * entries for that language.
 */
package com.brabera.ui.theatres.dao.showDao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One language of a movie at a cinema, with its shows.
 */
public class L {
    @SerializedName("cinemaId")
    @Expose
    private String cinemaId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("ln")
    @Expose
    private String ln;
    /**
     * The implicit default constructor lets this initializer run, so a missing "s" key yields an
     * empty list.
     */
    @SerializedName("s")
    @Expose
    private List<S> s = new ArrayList<S>();

    public String getCinemaId() {
        return cinemaId;
    }

    public String getName() {
        return name;
    }

    public String getLn() {
        return ln;
    }

    public List<S> getS() {
        return s;
    }
}
