/*
 * A single-method callback, so an anonymous class or lambda can implement it.
 */
package com.brabera.listener;

/**
 * Told whether a fresh session token could be fetched.
 */
public interface GetSessionToken {

    void onSessionTokenUpdate(boolean isUpdated);
}
