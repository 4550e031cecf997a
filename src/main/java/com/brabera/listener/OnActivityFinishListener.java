/*
 * A single-method callback; the implementer decides how its screen finishes in onActivityFinshed.
 */
package com.brabera.listener;

/**
 * Told when a confirm dialog asks its screen to finish.
 */
public interface OnActivityFinishListener {

    void onActivityFinshed();
}
