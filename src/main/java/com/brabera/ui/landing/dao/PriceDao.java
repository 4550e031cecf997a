/*
 * Gson model of one price line, mapping the short JSON keys n, p, bv and bp to fields of the same
 * names. Prices stay strings, so callers parse them before any arithmetic.
 */
package com.brabera.ui.landing.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One price line of a show: name, ticket price, bundle value and bundle price, as strings.
 */
public class PriceDao {
    @SerializedName("n")
    @Expose
    private String n;
    @SerializedName("p")
    @Expose
    private String p;
    @SerializedName("bv")
    @Expose
    private String bv;
    @SerializedName("bp")
    @Expose
    private String bp;

    public String getN() {
        return n;
    }

    public String getP() {
        return p;
    }

    public String getBv() {
        return bv;
    }

    public String getBp() {
        return bp;
    }
}
