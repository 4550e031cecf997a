/*
 * Serves only as a namespace: the outer class has no members of its own, just the nested FnB
 * holder.
 */
package com.brabera.ui.tickets.dao;

/**
 * Output of a food order.
 */
public class Output {
	/** The items of a food order as one text: items split by '#', fields of an item by '|'. */
	public static class FnB {
		private String fb_itemStrDescription;

		public String getFb_itemStrDescription() {
			return fb_itemStrDescription;
		}
	}
}
