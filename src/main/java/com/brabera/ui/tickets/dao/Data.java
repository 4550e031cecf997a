/*
 * Gson model of a booking record used by several ticket and food flows. Most values arrive from
 * JSON into private fields; a few public fields and setters let the client fill in or rewrite
 * values itself, and the long constructor builds a record locally from values the caller supplies.
 * Gson creates instances through the public no-argument constructor, so every field initializer
 * runs first: lists missing from the JSON stay empty, while strings stay null, booleans false and
 * ints 0.
 */
package com.brabera.ui.tickets.dao;

import com.brabera.ui.tickets.dao.giftCardDao.Pp;

import java.util.ArrayList;
import java.util.List;

/**
 * Booking record: the order summary (tckdetails, fooddetails), the confirmed ticket (ticketBooked,
 * myticketsingle, foodstatus) and the rows of My bookings. Keys are the field names.
 */
public class Data {
	/** Booking ids of a food order (setfood / savefoods). */
	public static class PayVO {
		/**
		 * Public and unset until assigned, so both ids are null on a fresh PayVO.
		 */
		public String bookingid, transid;
	}

	/** One seat of the booking: n seat label, v "1" wheelchair, "2" companion. */
	public static class Seat {
		/**
		 * Both strings are returned exactly as parsed; getV gives the raw code, not a parsed
		 * number.
		 */
		private String n, v;

		public String getN() {
			return n;
		}

		public String getV() {
			return v;
		}
	}

	/** One step of a food order's progress: its text and whether it is reached. */
	public static class Vs {
		private String txt;
		/**
		 * Primitive, so a step without an "ac" key reads as not reached.
		 */
		private boolean ac;

		public String getTxt() {
			return txt;
		}

		public boolean getAc() {
			return ac;
		}
	}

	/**
	 * Public fields that callers can assign directly, unlike the private fields below, which
	 * change only through Gson or the setters.
	 */
	public String bookingid, conv, tax, tp, tv, pe;
	/**
	 * Created with every record, including ones parsed by Gson when the JSON has no payVO key, so
	 * payVO.bookingid can be assigned without a null check.
	 */
	public PayVO payVO = new PayVO();

	/**
	 * Values such as amount, discount, extraAmt and seats are kept as strings exactly as sent;
	 * code that does arithmetic on them must parse them first and handle null.
	 */
	private String a, all, amount, audi, bd, bi, bio, bnd, bt, bvt1, bvt2, bvt3, c, ca_d, ca_msg, ca_r, ca_tm, cc, cen,
			cid, cityName, ct, cvpv, cvpvt, discount, dt, extraAmt, extraAmtMsg, fa, fb, fbd, fbi, fl, fmt, fms, fs, ft,
			im, is_only_fd, it, lg, lngt, ltd, m, mc, md, mdt, mn, moviePoster, ms, part, pktransid, qr, qrc, rd,
			resch, seats, st, sto, t, ticketType, tid, tim, tu, typ, vban, voucherMsg;
	/**
	 * Primitive flags, so any key missing from the JSON reads false; partialCancellationAllowed
	 * and the other Allowed flags therefore read false when absent.
	 */
	private boolean ca_a, ls, pf, cv, partialCancellationAllowed, seatChangeAllowed, showChangeAllowed, isTitleVisible;
	/**
	 * The counts read 0 when absent; noSeats is set only by the JSON or by the long constructor.
	 */
	private int donation_amt, fc, fst, noSeats;
	/**
	 * An explicit JSON null still replaces an initialized list with null, so a list is empty
	 * rather than null only when its key is absent.
	 */
	private List<Ca> ca = new ArrayList<>();
	private List<F> f = new ArrayList<>();
	private List<F> mf = new ArrayList<>();
	private List<Food> food = new ArrayList<>();
	private List<Seat> seat = new ArrayList<>();
	private List<Vs> vs = new ArrayList<>();
	private List<String> g = new ArrayList<>();
	/**
	 * No initializer: ca_rf1, ca_rf2, feed and pp are null unless the JSON supplies them.
	 */
	private Ca ca_rf1, ca_rf2;
	private Feed feed;
	private Pp pp;

	public Data() {
	}

	/** The in-theatre screen's booking as a ticket record. */
	public Data(String lngt, String ltd, String fs, String tim, int fc, String m, String lg, String st,
				String moviePoster, String cen, String fmt, String c, String t, String audi, String seats, List<F> f,
				String it, List<Ca> ca, String ft, String qr, String qrc, String bi, String bd, List<String> g,
				String typ, String bio, String tu, String ms, String fms, String fb, String fbi, String fbd, String md,
				String cid, int noSeats, String bt, int fst, String ca_d, String resch) {
		// Sets 39 values and leaves every other field at its default: strings such as amount, tid
		// and dt stay null, seat, food and vs stay empty, and every boolean stays false. The lists
		// f, ca and g are stored as passed, not copied, so a null argument makes the matching
		// getter return null, and later changes to the caller's list show up here.
		this.lngt = lngt;
		this.ltd = ltd;
		this.fs = fs;
		this.tim = tim;
		this.fc = fc;
		this.m = m;
		this.lg = lg;
		this.st = st;
		this.moviePoster = moviePoster;
		this.cen = cen;
		this.fmt = fmt;
		this.c = c;
		this.t = t;
		this.audi = audi;
		this.seats = seats;
		this.f = f;
		this.it = it;
		this.ca = ca;
		this.ft = ft;
		this.qr = qr;
		this.qrc = qrc;
		this.bi = bi;
		this.bd = bd;
		this.g = g;
		this.typ = typ;
		this.bio = bio;
		this.tu = tu;
		this.ms = ms;
		this.fms = fms;
		this.fb = fb;
		this.fbi = fbi;
		this.fbd = fbd;
		this.md = md;
		this.cid = cid;
		this.noSeats = noSeats;
		this.bt = bt;
		this.fst = fst;
		this.ca_d = ca_d;
		this.resch = resch;
	}

	public String getA() {
		return a;
	}

	public String getAll() {
		return all;
	}

	public String getAmount() {
		return amount;
	}

	public String getAudi() {
		return audi;
	}

	/**
	 * Setters such as this one overwrite a parsed or constructed value in place, and every holder
	 * of this Data object sees the change.
	 */
	public void setAudi(String audi) {
		this.audi = audi;
	}

	public String getBd() {
		return bd;
	}

	public void setBd(String bd) {
		this.bd = bd;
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

	public String getBnd() {
		return bnd;
	}

	public String getBt() {
		return bt;
	}

	public void setBt(String bt) {
		this.bt = bt;
	}

	public String getBvt1() {
		return bvt1;
	}

	public String getBvt2() {
		return bvt2;
	}

	public String getBvt3() {
		return bvt3;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getCa_d() {
		return ca_d;
	}

	public void setCa_d(String ca_d) {
		this.ca_d = ca_d;
	}

	public String getCa_msg() {
		return ca_msg;
	}

	public String getCa_r() {
		return ca_r;
	}

	public void setCa_r(String ca_r) {
		this.ca_r = ca_r;
	}

	public String getCa_tm() {
		return ca_tm;
	}

	public String getCc() {
		return cc;
	}

	public String getCen() {
		return cen;
	}

	public void setCen(String cen) {
		this.cen = cen;
	}

	public String getCid() {
		return cid;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCt() {
		return ct;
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

	public String getDiscount() {
		return discount;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public String getExtraAmt() {
		return extraAmt;
	}

	public String getExtraAmtMsg() {
		return extraAmtMsg;
	}

	public String getFa() {
		return fa;
	}

	public void setFa(String fa) {
		this.fa = fa;
	}

	public String getFb() {
		return fb;
	}

	public String getFbd() {
		return fbd;
	}

	public String getFbi() {
		return fbi;
	}

	public String getFl() {
		return fl;
	}

	public void setFl(String fl) {
		this.fl = fl;
	}

	public String getFmt() {
		return fmt;
	}

	public void setFmt(String fmt) {
		this.fmt = fmt;
	}

	public String getFs() {
		return fs;
	}

	public String getFt() {
		return ft;
	}

	public void setFt(String ft) {
		this.ft = ft;
	}

	public String getIm() {
		return im;
	}

	public void setIm(String im) {
		this.im = im;
	}

	public String getIs_only_fd() {
		return is_only_fd;
	}

	public void setIs_only_fd(String is_only_fd) {
		this.is_only_fd = is_only_fd;
	}

	public String getIt() {
		return it;
	}

	public String getLg() {
		return lg;
	}

	public void setLg(String lg) {
		this.lg = lg;
	}

	public String getLngt() {
		return lngt;
	}

	public String getLtd() {
		return ltd;
	}

	public String getM() {
		return m;
	}

	public void setM(String m) {
		this.m = m;
	}

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	public String getMd() {
		return md;
	}

	public void setMd(String md) {
		this.md = md;
	}

	public String getMdt() {
		return mdt;
	}

	public String getMn() {
		return mn;
	}

	public void setMn(String mn) {
		this.mn = mn;
	}

	public String getMoviePoster() {
		return moviePoster;
	}

	public void setMoviePoster(String moviePoster) {
		this.moviePoster = moviePoster;
	}

	public String getMs() {
		return ms;
	}

	public String getPart() {
		return part;
	}

	public String getPe() {
		return pe;
	}

	public void setPe(String pe) {
		this.pe = pe;
	}

	public String getPktransid() {
		return pktransid;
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

	public String getRd() {
		return rd;
	}

	public String getResch() {
		return resch;
	}

	public void setResch(String resch) {
		this.resch = resch;
	}

	public String getSeats() {
		return seats;
	}

	public void setSeats(String seats) {
		this.seats = seats;
	}

	public String getSt() {
		return st;
	}

	public String getSto() {
		return sto;
	}

	public void setSto(String sto) {
		this.sto = sto;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getTid() {
		return tid;
	}

	public String getTim() {
		return tim;
	}

	public String getTu() {
		return tu;
	}

	public String getTyp() {
		return typ;
	}

	public String getVban() {
		return vban;
	}

	public String getVoucherMsg() {
		return voucherMsg;
	}

	public boolean getCa_a() {
		return ca_a;
	}

	public void setCa_a(boolean ca_a) {
		this.ca_a = ca_a;
	}

	public boolean getLs() {
		return ls;
	}

	public boolean getPf() {
		return pf;
	}

	public void setPf(boolean pf) {
		this.pf = pf;
	}

	/**
	 * The getter prefixes vary between is and get; Gson reads fields directly, so renaming a
	 * getter does not change the JSON mapping, but renaming a field does.
	 */
	public boolean isCv() {
		return cv;
	}

	public boolean isPartialCancellationAllowed() {
		return partialCancellationAllowed;
	}

	public boolean isSeatChangeAllowed() {
		return seatChangeAllowed;
	}

	public boolean isShowChangeAllowed() {
		return showChangeAllowed;
	}

	public boolean getIsTitleVisible() {
		return isTitleVisible;
	}

	public void setIsTitleVisible(boolean isTitleVisible) {
		this.isTitleVisible = isTitleVisible;
	}

	/**
	 * A whole number; a missing key reads 0.
	 */
	public int getDonation_amt() {
		return donation_amt;
	}

	public int getFc() {
		return fc;
	}

	public void setFc(int fc) {
		this.fc = fc;
	}

	public int getFst() {
		return fst;
	}

	public int getNoSeats() {
		return noSeats;
	}

	/**
	 * The getters return the live lists, not copies, so adding or removing entries through them
	 * alters this record.
	 */
	public List<Ca> getCa() {
		return ca;
	}

	public List<F> getF() {
		return f;
	}

	/**
	 * Replaces the list reference; the list passed in is kept as it is.
	 */
	public void setF(List<F> f) {
		this.f = f;
	}

	public List<F> getMf() {
		return mf;
	}

	public List<Food> getFood() {
		return food;
	}

	public List<Seat> getSeat() {
		return seat;
	}

	public List<Vs> getVs() {
		return vs;
	}

	/**
	 * The same holds for vs: the previous list of steps is dropped, not merged.
	 */
	public void setVs(List<Vs> vs) {
		this.vs = vs;
	}

	public Ca getCa_rf1() {
		return ca_rf1;
	}

	public Ca getCa_rf2() {
		return ca_rf2;
	}

	public Feed getFeed() {
		return feed;
	}

	public Pp getPp() {
		return pp;
	}

}
