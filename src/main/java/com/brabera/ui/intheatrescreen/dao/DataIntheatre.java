/*
 * Holds one record as a plain mutable bean: mostly String fields, one int and three lists, read
 * and written through getters and setters that store and return values as given, with no
 * validation, conversion or copying. Nothing in the class ties one field to another or needs calls
 * in any order, so fields never set stay null, or 0 for the int.
 */
package com.brabera.ui.intheatrescreen.dao;

import com.brabera.ui.tickets.dao.Ca;
import com.brabera.ui.tickets.dao.F;

import java.util.ArrayList;
import java.util.List;

public class DataIntheatre {
    /**
     * Kept as text, not a boolean, so callers must compare the string themselves, and an unset
     * value is null rather than false.
     */
    private String isOnlyFd;
    private String it;
    private String fb;
    private String fbi;
    private String fbd;
    private String md;
    private String mt;
    private String t;
    private String bi;
    private String qr;
    private String qrc;
    private String bio;
    private String ft;
    private String bt;
    private String bd;
    private String m;
    private String c;
    private String cen;
    private String moviePoster;
    private String ct;
    private String audi;
    private String seats;
    private String cid;
    private String fmt;
    private String lg;
    private String tu;
    private String ms;
    private String fms;
    private String tim;
    /**
     * fc is the only primitive field, so it reads as 0 until setFc is called, while every String
     * field reads as null until set.
     */
    private int fc;
    private String ltd;
    private String lngt;
    private String fs;
    /**
     * The three list fields start as empty ArrayLists, so a new instance gives an empty list, not
     * null, from getF, getCa and getG until a setter replaces the list.
     */
    private List<F> f = new ArrayList<F>();
    private List<Ca> ca = new ArrayList<>();
    private List<String> g = new ArrayList<>();

    private String st;
    private String pe;

    public String getLtd() {
        return ltd;
    }

    public void setLtd(String ltd) {
        this.ltd = ltd;
    }

    public String getLngt() {
        return lngt;
    }

    public void setLngt(String lngt) {
        this.lngt = lngt;
    }

    public String getFs() {
        return fs;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    public String getTim() {
        return tim;
    }

    public void setTim(String tim) {
        this.tim = tim;
    }

    /**
     * Returns 0 both when never set and when set to 0; the two cases cannot be told apart.
     */
    public int getFc() {
        return fc;
    }

    public void setFc(int fc) {
        this.fc = fc;
    }

    public String getFmt() {
        return fmt;
    }

    public void setFmt(String fmt) {
        this.fmt = fmt;
    }

    public String getCen() {
        return cen;
    }

    public void setCen(String cen) {
        this.cen = cen;
    }

    public String getMoviePoster() {
        return moviePoster;
    }

    public void setMoviePoster(String moviePoster) {
        this.moviePoster = moviePoster;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getLg() {
        return lg;
    }

    public void setLg(String lg) {
        this.lg = lg;
    }

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getAudi() {
        return audi;
    }

    public void setAudi(String audi) {
        this.audi = audi;
    }

    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * object's contents.
     */
    public List<F> getF() {
        return f;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list show here,
     * and passing null makes getF return null.
     */
    public void setF(List<F> f) {
        this.f = f;
    }

    public String getIt() {
        return it;
    }

    public void setIt(String it) {
        this.it = it;
    }

    /**
     * Same sharing as getF: the live list is returned, not a copy.
     */
    public List<Ca> getCa() {
        return ca;
    }

    /**
     * Replaces the list reference as given; a null argument is kept as null.
     */
    public void setCa(List<Ca> ca) {
        this.ca = ca;
    }

    public String getFt() {
        return ft;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public String getQrc() {
        return qrc;
    }

    public void setQrc(String qrc) {
        this.qrc = qrc;
    }

    public String getBi() {
        return bi;
    }

    public void setBi(String bi) {
        this.bi = bi;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getBd() {
        return bd;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public String getBt() {
        return bt;
    }

    public String getPe() {
        return pe;
    }

    public void setBd(String bd) {
        this.bd = bd;
    }

    /**
     * Returns the stored list directly, so edits by the caller change this object.
     */
    public List<String> getG() {
        return g;
    }

    /**
     * Keeps the caller's list reference; it is not copied or checked for null.
     */
    public void setG(List<String> g) {
        this.g = g;
    }

    public String getIsOnlyFd() {
        return isOnlyFd;
    }

    public void setIsOnlyFd(String isOnlyFd) {
        this.isOnlyFd = isOnlyFd;
    }

    public String getTu() {
        return tu;
    }

    public void setTu(String tu) {
        this.tu = tu;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getFms() {
        return fms;
    }

    public void setFms(String fms) {
        this.fms = fms;
    }

    public String getFb() {
        return fb;
    }

    public void setFb(String fb) {
        this.fb = fb;
    }

    public String getFbi() {
        return fbi;
    }

    public void setFbi(String fbi) {
        this.fbi = fbi;
    }

    public String getFbd() {
        return fbd;
    }

    public void setFbd(String fbd) {
        this.fbd = fbd;
    }

    public String getMd() {
        return md;
    }

    public void setMd(String md) {
        this.md = md;
    }
}
