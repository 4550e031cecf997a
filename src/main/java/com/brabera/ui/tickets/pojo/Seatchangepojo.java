/*
 * Reads the result of the seat change and partial cancellation check; Output carries the show plus
 * the cinema id and name, and code is a primitive int that reads 0 when absent.
 */
package com.brabera.ui.tickets.pojo;

import com.brabera.ui.showbookingdetail.dao.ShowDao;

/**
 * Answer of the seat change / partial cancellation check: {code, output: {sh, cid, cn}}, the
 * booking's show and its cinema.
 */
public class Seatchangepojo {
	public static class Output {
		private ShowDao sh;
		private String cid, cn;

		public ShowDao getSh() {
			return sh;
		}

		public String getCid() {
			return cid;
		}

		public String getCn() {
			return cn;
		}
	}

	private int code;
	private Output output;

	public int getCode() {
		return code;
	}

	public Output getOutput() {
		return output;
	}
}
