/*
 * Carries no data; the call itself signals that the change was saved.
 */
package com.brabera.listener;

/**
 * Told when a genre like or unlike was saved.
 */
public interface OnGenreLikeUpdateListener {

    void onGenreUpdate();
}
