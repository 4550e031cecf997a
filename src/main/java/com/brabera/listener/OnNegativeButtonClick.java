/*
 * PCOkCancelDialog calls onPressed after closing itself, and skips the call when the listener is
 * null.
 */
package com.brabera.listener;

/**
 * Negative button of PCOkCancelDialog.
 */
public interface OnNegativeButtonClick {

    void onPressed();
}
