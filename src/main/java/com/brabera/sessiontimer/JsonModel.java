package com.brabera.sessiontimer;

/**
 * This is a plain holder for a cinema id and a transaction id. Neither setter checks its input, so
 * both fields stay null until set.
 */
public class JsonModel {

	String cinemaId;
	String transactionId;
	
	/**
	 * @return the cinemaId
	 */
	public String getCinemaId() {
		return cinemaId;
	}
	/**
	 * @param cinemaId the cinemaId to set
	 */
	public void setCinemaId(String cinemaId) {
		this.cinemaId = cinemaId;
	}
	/**
	 * @return the transactionId
	 */
	public String getTransactionId() {
		return transactionId;
	}
	/**
	 * @param transactionId the transactionId to set
	 */
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	
	
}
