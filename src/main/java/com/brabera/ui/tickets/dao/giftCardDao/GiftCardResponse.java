/*
 * Wraps the bought gift cards with status and code; code is a primitive int, so a missing code
 * reads 0.
 */
package com.brabera.ui.tickets.dao.giftCardDao;

/**
 * Envelope of the gift cards a user bought: {status, code, data: {gc}}.
 */
public class GiftCardResponse {
	private String status;
	private int code;
	private Data data;

	public String getStatus() {
		return status;
	}

	public int getCode() {
		return code;
	}

	public Data getData() {
		return data;
	}
}
