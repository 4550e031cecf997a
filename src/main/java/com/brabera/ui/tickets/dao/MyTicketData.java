/*
 * Groups a user's bookings into current, past and pre-booking lists plus one movie to suggest;
 * each list starts empty, so it is never null unless a value replaces it.
 */
package com.brabera.ui.tickets.dao;

import com.brabera.ui.landing.dao.Datum;

import java.util.ArrayList;
import java.util.List;

/**
 * My bookings: c current bookings, p past ones, pb pre-bookings, datum a movie to suggest when
 * there are none.
 */
public class MyTicketData {
	private List<Data> c = new ArrayList<>();
	private List<P> p = new ArrayList<>();
	private List<P> pb = new ArrayList<>();
	private Datum datum;

	public List<Data> getC() {
		return c;
	}

	public List<P> getP() {
		return p;
	}

	public List<P> getPb() {
		return pb;
	}

	public Datum getDatum() {
		return datum;
	}
}
