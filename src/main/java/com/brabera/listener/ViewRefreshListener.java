/*
 * A single-method callback with no arguments, so each screen reloads itself.
 */
package com.brabera.listener;

/**
 * Screens that reload when the user taps retry on an error view.
 */
public interface ViewRefreshListener {

    void onRefereshClick();
}
