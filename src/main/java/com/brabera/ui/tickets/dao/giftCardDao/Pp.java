/*
 * Holds one payment option as three strings, exposed through getters only, with no setters.
 */
package com.brabera.ui.tickets.dao.giftCardDao;

/**
 * The user's preferred payment option: id, name and c (its code).
 */
public class Pp {
	private String id, name, c;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getC() {
		return c;
	}
}
