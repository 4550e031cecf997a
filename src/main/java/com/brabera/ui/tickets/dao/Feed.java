/*
 * Holds three package-private strings, qa, ds and cm, each set and read through plain accessors
 * with no checks.
 */
package com.brabera.ui.tickets.dao;

/**
 * Feedback info
 */
public class Feed {
	String qa, ds, cm;

	public String getQa() {
		return qa;
	}

	public void setQa(String qa) {
		this.qa = qa;
	}

	public String getDs() {
		return ds;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}

	public String getCm() {
		return cm;
	}

	public void setCm(String cm) {
		this.cm = cm;
	}

}
