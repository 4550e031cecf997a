/*
 * Carries the saved feedback back to the caller; feed has no setter.
 */
package com.brabera.ui.tickets.dao;

/**
 * Output of the food feedback call: the feedback as saved.
 */
public class FeedbackDao {
	private Feed feed;

	public Feed getFeed() {
		return feed;
	}
}
