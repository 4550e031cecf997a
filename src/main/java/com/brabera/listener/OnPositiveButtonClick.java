/*
 * Called after the dialog has already closed; a null listener is skipped.
 */
package com.brabera.listener;

/**
 * Positive button of PCOkDialog and PCOkCancelDialog.
 */
public interface OnPositiveButtonClick {

    void onPressed();
}
