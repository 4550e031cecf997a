/*
 * Holds a set of strings and flags that Gson fills from JSON. Each field maps to the short key in
 * its @SerializedName, or to its own name where it has none, and the getters and setters only read
 * or write the matching field.
 */
package com.brabera.ui.splash.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("rf")
    public String rf = "";
    /**
     * Mapped from key sp, so renaming the Java field keeps the mapping but changing the annotation
     * breaks it.
     */
    @SerializedName("sp")
    @Expose
    private String splashText;
    @SerializedName("lsm")
    @Expose
    private String lsm;
    @SerializedName("ls")
    @Expose
    private boolean ls;
    /**
     * Unannotated fields bind by their own name. Like the other public fields, they start as an
     * empty string or false and keep that value when the key is absent, because Gson runs the
     * no-arg constructor; the private strings start as null.
     */
    public String ly = "";
    @SerializedName("rm")
    @Expose
    private String rm;

    @SerializedName("svm")
    @Expose
    private String svm;

    public String hl = "";
    @SerializedName("lus")
    @Expose
    private String lus;
    @SerializedName("au")
    @Expose
    private String au;
    public String hf = "";
    public String hm = "";
    public String wf = "";
    /**
     * Boxed Boolean, so setAr can store null and getAr then returns null.
     */
    public Boolean ar = false;
    public String ntb = "";
    @SerializedName("hb")
    public String hb ="";
    @SerializedName("md")
    public String md ="";
    @SerializedName("pvr_tc")
    public String pvr_tc ="";
    @SerializedName("ps")
    public String ps ="";
    public String mlib ="";



    public String getNtb() {
        return ntb;
    }

    public void setNtb(String ntb) {
        this.ntb = ntb;
    }

    public String getHb() {
        return hb;
    }

    public void setHb(String hb) {
        this.hb = hb;
    }

    public String getMd() {
        return md;
    }

    public void setMd(String md) {
        this.md = md;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getMlib() {
        return mlib;
    }

    public void setMlib(String mlib) {
        this.mlib = mlib;
    }

    public String getPvr_tc() {
        return pvr_tc;
    }

    public void setPvr_tc(String pvr_tc) {
        this.pvr_tc = pvr_tc;
    }

    public String getRm() {
        return rm;
    }

    public void setRm(String rm) {
        this.rm = rm;
    }

    public String getSvm() {
        return svm;
    }

    public void setSvm(String svm) {
        this.svm = svm;
    }

    public String getSplashText() {
        return splashText;
    }

    public void setSplashText(String splashText) {
        this.splashText = splashText;
    }

    public String getLsm() {
        return lsm;
    }

    public boolean getLs() {
        return ls;
    }

    public void setLs(boolean ls) {
        this.ls = ls;
    }

    public void setLsm(String lsm) {
        this.lsm = lsm;
    }

    public String getLus() {
        return lus;
    }

    public void setLus(String lus) {
        this.lus = lus;
    }

    public String getAu() {
        return au;
    }

    public void setAu(String au) {
        this.au = au;
    }

    public Boolean getAr() {
        return ar;
    }

    public void setAr(Boolean ar) {
        this.ar = ar;
    }


}
