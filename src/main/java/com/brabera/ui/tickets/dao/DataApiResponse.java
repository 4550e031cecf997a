/*
 * Holds a deserialized booking reply; status, code and message are read only through getters,
 * while data is also a public field.
 */
package com.brabera.ui.tickets.dao;

/**
 * Envelope of the booking record: {status, code, message, data}.
 */
public class DataApiResponse {
	private String status, message;
	private Integer code;
	public Data data;

	public String getStatus() {
		return status;
	}

	public Integer getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Data getData() {
		return data;
	}
}
