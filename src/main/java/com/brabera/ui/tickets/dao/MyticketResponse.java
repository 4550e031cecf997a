/*
 * Wraps the My bookings lists with the reply's status and code; every field is read only through
 * its getter.
 */
package com.brabera.ui.tickets.dao;

/**
 * Envelope of My bookings: {status, code, data}.
 */
public class MyticketResponse {
	private String status;
	private Integer code;
	private MyTicketData data;

	public String getStatus() {
		return status;
	}

	public Integer getCode() {
		return code;
	}

	public MyTicketData getData() {
		return data;
	}
}
