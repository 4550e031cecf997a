/*
 * A single-method callback with no arguments; the implementer performs the extension.
 */
package com.brabera.listener;

/**
 * Asked to extend the booking session when its countdown runs out or the user refreshes.
 */
public interface OnSessionRefresh {

    void onSessionRefresh();
}
