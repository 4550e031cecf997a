/*
 * Data record that Gson fills from JSON. Each private String field is bound to the key named in
 * its @SerializedName and marked @Expose, and the public getters and setters read and write the
 * fields without checks. A key absent from the response leaves its field null.
 * MovieLibrary_Adapter reads mn, gen, yr, lan and miv to fill a row and hands the whole record
 * back when the row is tapped.
 */
package com.brabera.ui.movielibrary.getdao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field is a String, yr included, so numeric values arrive as text and any conversion is up
 * to the reader.
 */
public class Output {

    @SerializedName("mn")
    @Expose
    private String mn;
    @SerializedName("mb")
    @Expose
    private String mb;
    @SerializedName("lan")
    @Expose
    private String lan;
    @SerializedName("mcode")
    @Expose
    private String mcode;
    @SerializedName("gen")
    @Expose
    private String gen;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Shown in the adapter exactly as received, after the genre and a bullet.
     */
    @SerializedName("yr")
    @Expose
    private String yr;
    @SerializedName("mih")
    @Expose
    private String mih;
    /**
     * Passed by MovieLibrary_Adapter to ImageLoader as the URI of the row image.
     */
    @SerializedName("miv")
    @Expose
    private String miv;
    @SerializedName("wib")
    @Expose
    private String wib;
    @SerializedName("wit")
    @Expose
    private String wit;
    @SerializedName("p")
    @Expose
    private String p;
    @SerializedName("st")
    @Expose
    private String st;
    @SerializedName("et")
    @Expose
    private String et;
    @SerializedName("du")
    @Expose
    private String du;
    @SerializedName("mid")
    @Expose
    private String mid;


    public String getMn() {
        return mn;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public String getMb() {
        return mb;
    }

    public void setMb(String mb) {
        this.mb = mb;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public String getMcode() {
        return mcode;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }

    public String getGen() {
        return gen;
    }

    public void setGen(String gen) {
        this.gen = gen;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getYr() {
        return yr;
    }

    public void setYr(String yr) {
        this.yr = yr;
    }

    public String getMih() {
        return mih;
    }

    public void setMih(String mih) {
        this.mih = mih;
    }

    public String getMiv() {
        return miv;
    }

    public void setMiv(String miv) {
        this.miv = miv;
    }

    public String getWib() {
        return wib;
    }

    public void setWib(String wib) {
        this.wib = wib;
    }

    public String getWit() {
        return wit;
    }

    public void setWit(String wit) {
        this.wit = wit;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getDu() {
        return du;
    }

    public void setDu(String du) {
        this.du = du;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
