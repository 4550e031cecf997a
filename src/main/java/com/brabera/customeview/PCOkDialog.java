/*
 * Reuses the two-button dialog with no cancel text or listener, then hides the cancel button the
 * parent constructor has built.
 */
package com.brabera.customeview;

import android.content.Context;
import android.view.View;

import com.brabera.R;
import com.brabera.listener.OnPositiveButtonClick;

/**
 * A message with one button; the button closes the dialog, then calls the listener.
 */
public class PCOkDialog extends PCOkCancelDialog {

    public PCOkDialog(Context context, String message, String okText, final OnPositiveButtonClick onPositive) {
        super(context, message, okText, null, onPositive, null);
        findViewById(R.id.btnCancel).setVisibility(View.GONE);
    }
}
