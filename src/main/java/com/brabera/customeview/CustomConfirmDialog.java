/*
 * A title-less dialog built from custom_confirm_dialog whose continue button calls
 * OnActivityFinishListener.onActivityFinshed and then closes the dialog.
 */
package com.brabera.customeview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.brabera.R;
import com.brabera.listener.OnActivityFinishListener;

public class CustomConfirmDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity c;
    PCTextView btnContinue;
    OnActivityFinishListener listener;
    private PCTextView content;

    public CustomConfirmDialog(Activity a) {
        super(a);
        this.c = a;
    }

    /**
     * Use this instead of show(), because the listener must be stored before the continue button
     * can be tapped; otherwise onClick would call a null listener.
     */
    public void showDialog(OnActivityFinishListener listner) {
        this.show();
        this.listener = listner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_confirm_dialog);
        init();
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Closes the dialog even when setCancelable(false) kept super.onBackPressed from
        // cancelling it.
        dismiss();


    }

    private void init() {
        PCTextView txtTitle = (PCTextView) findViewById(R.id.title);
        btnContinue = (PCTextView) findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContinue:
                listener.onActivityFinshed();
                break;
        }
        // Runs for every click, after the listener has been called.
        dismiss();
    }

}
