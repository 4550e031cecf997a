/*
 * Holds a list of Gc entries, starting empty; setGc replaces it by reference.
 */
package com.brabera.ui.tickets.dao.giftCardDao;

import java.util.ArrayList;
import java.util.List;

public class Data {
	private List<Gc> gc = new ArrayList<Gc>();

	public List<Gc> getGc() {
		return gc;
	}

	public void setGc(List<Gc> gc) {
		this.gc = gc;
	}

}
