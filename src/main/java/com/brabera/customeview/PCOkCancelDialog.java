/*
 * Builds a dialog with no title from one layout, fills in the message and both button labels, and
 * wires each button to dismiss the dialog and then call its listener, which may be null.
 */
package com.brabera.customeview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.brabera.R;
import com.brabera.listener.OnNegativeButtonClick;
import com.brabera.listener.OnPositiveButtonClick;

/**
 * A question with two buttons; each closes the dialog, then calls its listener.
 */
public class PCOkCancelDialog extends Dialog {

    public PCOkCancelDialog(Context context, String message, String okText, String cancelText,
                            final OnPositiveButtonClick onPositive, final OnNegativeButtonClick onNegative) {
        super(context);
        // Must run before setContentView, because Android refuses window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pc_dialog);
        ((PCTextView) findViewById(R.id.message)).setText(message);
        PCTextView ok = (PCTextView) findViewById(R.id.btnOk);
        ok.setText(okText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener can open another dialog or finish the
                // activity while this one is no longer showing.
                dismiss();
                if (onPositive != null)
                    onPositive.onPressed();
            }
        });
        PCTextView cancel = (PCTextView) findViewById(R.id.btnCancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onNegative != null)
                    onNegative.onPressed();
            }
        });
    }
}
