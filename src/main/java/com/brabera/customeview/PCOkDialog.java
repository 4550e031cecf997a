package com.brabera.customeview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.brabera.R;
import com.brabera.listener.OnPositiveButtonClick;

/**
 * A message with one button; the button closes the dialog, then calls the listener.
 */
public class PCOkDialog extends Dialog {

    public PCOkDialog(Context context, String message, String okText, final OnPositiveButtonClick onPositive) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pc_dialog);
        ((PCTextView) findViewById(R.id.message)).setText(message);
        PCTextView ok = (PCTextView) findViewById(R.id.btnOk);
        ok.setText(okText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onPositive != null)
                    onPositive.onPressed();
            }
        });
        findViewById(R.id.btnCancel).setVisibility(View.GONE);
    }
}
