/*
 * Read-only Gson model of one show time in the cinema listing, nested in L; every value comes from
 * the single- or two-letter key of the same name.
 */
package com.brabera.ui.theatres.dao.showDao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One show: t time, c sub-heading, cl colour code without '#', s status, si session id, sn screen,
 * et end time.
 */
public class S {
    @SerializedName("t")
    @Expose
    private String t;
    @SerializedName("c")
    @Expose
    private String c;
    @SerializedName("cl")
    @Expose
    private String cl;
    /**
     * s and sn are boxed Integers: they are null when the key is absent, so unboxing either
     * without a check throws.
     */
    @SerializedName("s")
    @Expose
    private Integer s;
    @SerializedName("si")
    @Expose
    private String si;
    @SerializedName("sn")
    @Expose
    private Integer sn;
    @SerializedName("et")
    @Expose
    private String et;

    public String getT() {
        return t;
    }

    public String getC() {
        return c;
    }

    public String getCl() {
        return cl;
    }

    public Integer getS() {
        return s;
    }

    public String getSi() {
        return si;
    }

    public Integer getSn() {
        return sn;
    }

    public String getEt() {
        return et;
    }
}
