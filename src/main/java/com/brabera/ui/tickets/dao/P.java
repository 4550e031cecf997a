/*
 * Carries a single record as mutable fields: mostly strings, plus the int fc, the boolean ca_a and
 * a list of F items. Every field is reached only through its own getter and setter pair, none of
 * which checks or transforms its value, so whatever is set comes back unchanged and unset strings
 * read as null.
 */
package com.brabera.ui.tickets.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * Booking Details of User
 */
public class P {
	/**
	 * Strings start as null and no accessor substitutes a default, so callers must handle null
	 * from any of these getters.
	 */
	private String lg, cvpv, ca_d, resch, tu, cbi, bio, sto, mn, md, ms, mc,im;
	private String c, m, audi, t, bi, bd, seats, ft, is_only_fd,sc,cen,fmt,cvpvt;

	private String moviePoster;
	/**
	 * fc defaults to 0 until setFc is called.
	 */
	private int fc;
	private String fl;

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	private String pe;
	/**
	 * ca_a defaults to false; its getter follows the isX form used for booleans.
	 */
	private boolean ca_a;
	/**
	 * Starts as an empty list, so getF returns a non-null list unless setF is given null.
	 */
	private List<F> f = new ArrayList<F>();

	public String getMoviePoster() {
		return moviePoster;
	}

	public void setMoviePoster(String moviePoster) {
		this.moviePoster = moviePoster;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from it changes this P's items.
	 */
	public List<F> getF() {
		return f;
	}

	/**
	 * Keeps the given list by reference; later changes the caller makes to it show up here.
	 */
	public void setF(List<F> f) {
		this.f = f;
	}

	public String getPe() {
		return pe;
	}

	public void setPe(String pe) {
		this.pe = pe;
	}

	public String getFl() {
		return fl;
	}

	public void setFl(String fl) {
		this.fl = fl;
	}

	public String getMn() {
		return mn;
	}

	public void setMn(String mn) {
		this.mn = mn;
	}

	public int getFc() {
		return fc;
	}

	public void setFc(int fc) {
		this.fc = fc;
	}

	public String getIm() {
		return im;
	}

	public void setIm(String im) {
		this.im = im;
	}

	public String getMd() {
		return md;
	}

	public void setMd(String md) {
		this.md = md;
	}

	public String getSto() {
		return sto;
	}

	public void setSto(String sto) {
		this.sto = sto;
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

	public String getAudi() {
		return audi;
	}

	public void setAudi(String audi) {
		this.audi = audi;
	}

	public String getBi() {
		return bi;
	}

	public void setBi(String bi) {
		this.bi = bi;
	}
	
	public String getBd() {
		return bd;
	}

	public void setBd(String bd) {
		this.bd = bd;
	}

	public String getSeats() {
		return seats;
	}

	public void setSeats(String seats) {
		this.seats = seats;
	}

	public String getFt() {
		return ft;
	}

	public void setFt(String ft) {
		this.ft = ft;
	}

	/**
	 * The accessor pair is named IsOnlyFd while the backing field is is_only_fd; searching the
	 * code for one name will not find the other.
	 */
	public String getIsOnlyFd() {
		return is_only_fd;
	}

	public void setIsOnlyFd(String is_only_fd) {
		this.is_only_fd = is_only_fd;
	}

	public String getBio() {
		return bio;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public String getSc() {
		return sc;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}

	public String getCbi() {
		return cbi;
	}

	public void setCbi(String cbi) {
		this.cbi = cbi;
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

	public String getCa_d() {
		return ca_d;
	}

	public void setCa_d(String ca_d) {
		this.ca_d = ca_d;
	}

	public boolean isCa_a() {
		return ca_a;
	}

	public void setCa_a(boolean ca_a) {
		this.ca_a = ca_a;
	}

	public String getResch() {
		return resch;
	}

	public void setResch(String resch) {
		this.resch = resch;
	}

	public String getCvpv() {
		return cvpv;
	}

	public void setCvpv(String cvpv) {
		this.cvpv = cvpv;
	}
	
	public String getCvpvt() {
		return cvpvt;
	}
	public void setCvpvt(String cvpvt) {
		this.cvpvt = cvpvt;
	}

	public String getLg() {
		return lg;
	}

	public void setLg(String lg) {
		this.lg = lg;
	}
	
	public String getCen() {
		return cen;
	}

	public void setCen(String cen) {
		this.cen = cen;
	}

	public String getFmt() {
		return fmt;
	}

	public void setFmt(String fmt) {
		this.fmt = fmt;
	}

}
