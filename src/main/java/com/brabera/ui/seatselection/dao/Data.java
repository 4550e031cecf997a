/*
 * Gson model for a seat-layout reply, read from short JSON keys through @SerializedName, with
 * @Expose marking each field for a Gson built to require it. It carries the rows of seats, a price
 * map keyed by string, and the show, transaction and cinema identifiers. It also holds several
 * boolean flags and their paired message strings. Most fields have a getter and setter; for the sd
 * key the accessors are isSde and setSde.
 */
package com.brabera.ui.seatselection.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Data {
    /**
     * The boolean fields such as ca_a, cos, bu, hc and sd default to false when their key is
     * absent, since Gson then leaves the primitive untouched.
     */
    @SerializedName("ca_bm")
    @Expose
    private String ca_bm;
    @SerializedName("ca_tm")
    @Expose
    private String ca_tm;
    @SerializedName("tnc")
    @Expose
    private String tnc;
    @SerializedName("ca_a")
    @Expose
    private boolean ca_a;
    @SerializedName("showId")
    @Expose
    private String showId;
    @SerializedName("bm")
    @Expose
    private String bm;
    @SerializedName("cos")
    @Expose
    private boolean cos;
    @SerializedName("bu")
    @Expose
    private boolean bu;
    /**
     * rows starts as an empty list, so it stays non-null when the key is missing, though an
     * explicit JSON null still replaces it.
     */
    @SerializedName("rows")
    @Expose
    private List<Row> rows = new ArrayList<Row>();
    /**
     * priceList has no default, so it is null when the key is missing and must be checked before a
     * lookup.
     */
    @SerializedName("priceList")
    @Expose
    private Map<String, Price> priceList;
    @SerializedName("transId")
    @Expose
    private String transId;
    @SerializedName("cinemaCode")
    @Expose
    private String cinemaCode;
    @SerializedName("hc")
    @Expose
    private boolean hc;
    @SerializedName("hcm")
    @Expose
    private String hcm;
    /**
     * et and at are boxed Integers, so an absent key leaves them null rather than 0, and unboxing
     * them then throws NullPointerException.
     */
    @SerializedName("et")
    @Expose
    private Integer et;
    @SerializedName("at")
    @Expose
    private Integer at;
    @SerializedName("sd")
    @Expose
    private boolean sd;

    public boolean getBu() {
        return bu;
    }

    public boolean getCos() {
        return cos;
    }

    public void setCos(boolean cos) {
        this.cos = cos;
    }

    public String getCa_bm() {
        return ca_bm;
    }

    public boolean getCa_a() {
        return ca_a;
    }

    public String getCa_tm()
    {
        return ca_tm;
    }

    public void setCa_bm(String ca_bm) {
        this.ca_bm = ca_bm;
    }

    public void setCa_a(boolean ca_a) {
        this.ca_a = ca_a;
    }
    public void setCa_tm(String ca_tm) {
        this.ca_tm = ca_tm;
    }

    public String getTnc() {
        return tnc;
    }

    public void setTnc(String tnc) {
        this.tnc = tnc;
    }

    public void setBu(boolean bu) {
        this.bu = bu;
    }

    public boolean getHc() {
        return hc;
    }

    public void setHc(boolean hc) {
        this.hc = hc;
    }

    public String getHcm() {
        return hcm;
    }

    public void setHcm(String hcm) {
        this.hcm = hcm;
    }

    public String getCinemaCode() {
        return cinemaCode;
    }

    public void setCinemaCode(String cinemaCode) {
        this.cinemaCode = cinemaCode;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getShowId() {
        return showId;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public String getBm() {
        return bm;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public Map<String, Price> getPriceList() {
        return priceList;
    }

    public void setPriceList(Map<String, Price> priceList) {
        this.priceList = priceList;
    }

    public List<Row> getRows() {
        return rows;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    public Integer getEt() {
        return et;
    }

    public void setEt(Integer et) {
        this.et = et;
    }

    public Integer getAt() {
        return at;
    }

    public void setAt(Integer at) {
        this.at = at;
    }

    /**
     * Gson reads and writes the sd field directly by its key, so these differently named accessors
     * do not affect the JSON.
     */
    public boolean isSde() {
        return sd;
    }

    public void setSde(boolean sde) {
        this.sd = sde;
    }
}
