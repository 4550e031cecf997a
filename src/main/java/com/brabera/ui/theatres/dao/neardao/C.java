/*
 * Holds one entry of a JSON response as Gson fills it: each @SerializedName maps a short key onto
 * a field, and each accessor reads or replaces that field with no checks. All values, including
 * counts and distance, are kept as text.
 */
package com.brabera.ui.theatres.dao.neardao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class C {

    @SerializedName("cId")
    @Expose
    private String cId;

    @SerializedName("n")
    @Expose
    private String name;

    /**
     * Key mc is read as a String. Gson's string adapter also accepts a JSON number, so 12 arrives
     * as "12" and callers must parse it themselves. A missing key leaves null.
     */
    @SerializedName("mc")
    @Expose
    private String movieCount;

    @SerializedName("lat")
    @Expose
    private String lat;

    @SerializedName("lang")
    @Expose
    private String lang;

    @SerializedName("d")
    @Expose
    private String distance;

    @SerializedName("sc")
    @Expose
    private String showCount;

    public String getCId() {
        return cId;
    }

    public void setCId(String cId) {
        this.cId = cId;
    }

    public String getN() {
        return name;
    }

    public void setN(String name) {
        this.name = name;
    }

    public String getMc() {
        return movieCount;
    }

    public void setMc(String movieCount) {
        this.movieCount = movieCount;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getD() {
        return distance;
    }

    public void setD(String distance) {
        this.distance = distance;
    }

    public String getSc() {
        return showCount;
    }

    public void setSc(String showCount) {
        this.showCount = showCount;
    }

}
