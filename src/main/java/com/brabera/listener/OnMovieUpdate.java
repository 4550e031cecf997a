/*
 * Implementers must check the argument for null before reading the list.
 */
package com.brabera.listener;

import com.brabera.ui.landing.dao.LandingData;

/**
 * Receives the now-showing list, or null when it could not be loaded.
 */
public interface OnMovieUpdate {

    void onMovieUpdate(LandingData data);
}
