/*
 * Holds one bought gift card as six plain strings with getters only; amounts and dates stay text
 * as received, not numbers or dates.
 */
package com.brabera.ui.tickets.dao.giftCardDao;

/**
 * A gift card the user bought: id, ta amount ("Rs. 500"), r recipient, d date, dn / tn date and
 * time as shown.
 */
public class Gc {
	private String id, ta, r, d, dn, tn;

	public String getId() {
		return id;
	}

	public String getTa() {
		return ta;
	}

	public String getR() {
		return r;
	}

	public String getD() {
		return d;
	}

	public String getDn() {
		return dn;
	}

	public String getTn() {
		return tn;
	}
}
