/*
 * Holds one cinema's data as plain fields with getters and setters, including its Child entries in
 * childs and a list of M. Only childs and sc carry Gson @Expose and @SerializedName annotations
 * naming their JSON keys, and childs and m start as empty lists.
 */
package com.brabera.ui.theatres.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabera.ui.theatres.dao.showDao.Child;

import java.util.ArrayList;
import java.util.List;

public class C {
    private String cId;
    private String n;
    private String lat;
    /**
     * Exposed through getLong and setLong, not through accessors named after lang.
     */
    private String lang;

    public String getCId() {
        return cId;
    }

    public void setCId(String cId) {
        this.cId = cId;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getLat() {
        return lat;
    }

    @Expose
    @SerializedName("childs")
    private ArrayList<Child> childs = new ArrayList<Child>();

    public ArrayList<Child> getChilds() {
        return childs;
    }

    public void setChilds(ArrayList<Child> childs) {
        this.childs = childs;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLong() {
        return lang;
    }

    public void setLong(String lang) {
        this.lang = lang;
    }

    private String d;

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    private String l;

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }

    private List<M> m = new ArrayList<M>();

    public List<M> getM() {
        return m;
    }

    public void setM(List<M> m) {
        this.m = m;
    }

    private String mc;

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    @Expose
    @SerializedName("sc")
    private String sc;
    /**
     * hc, par, fo and me are primitives, so they read false until set.
     */
    private boolean hc;

    public boolean getHc() {
        return hc;
    }

    public void setHc(boolean hc) {
        this.hc = hc;
    }

    private String ad;

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    private boolean par;

    public boolean isPar() {
        return par;
    }

    public void setPar(boolean par) {
        this.par = par;
    }

    private boolean fo;

    public boolean isFo() {
        return fo;
    }

    public void setFo(boolean fo) {
        this.fo = fo;
    }

    private boolean me;

    public boolean isMe() {
        return me;
    }

    public void setMe(boolean me) {
        this.me = me;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }


}
