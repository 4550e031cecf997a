/*
 * Plain bean of gateway form values with one getter and setter per field, suitable for a JSON
 * parser to fill; its getter names match those AirtelActivity reads from the payment reply output.
 */
package com.brabera.ui.paymentgateway.airtel;

public class AirtelVO {
	private String callingurl;
	private String hmackey;
	/**
	 * The forward URL fills both the SU and FU form fields, and its host is what the WebView
	 * requires of the final response page.
	 */
	private String forwardurl;
	private int timer;
	private String amount;
	private String currency;
	private String bookid;
	private String txndate;
	private String mid;

	public String getCallingurl() {
		return callingurl;
	}

	public void setCallingurl(String callingurl) {
		this.callingurl = callingurl;
	}

	public String getHmackey() {
		return hmackey;
	}

	public void setHmackey(String hmackey) {
		this.hmackey = hmackey;
	}

	public String getForwardurl() {
		return forwardurl;
	}

	public void setForwardurl(String forwardurl) {
		this.forwardurl = forwardurl;
	}

	public int getTimer() {
		return timer;
	}

	public void setTimer(int timer) {
		this.timer = timer;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getBookid() {
		return bookid;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public String getTxndate() {
		return txndate;
	}

	public void setTxndate(String txndate) {
		this.txndate = txndate;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

}
