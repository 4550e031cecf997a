/*
 * A title-less dialog built from custom_dialog that shows a caller's message. When continue is
 * tapped it calls OnAdultMovieSelected.onMovieSelected and then closes.
 */
package com.brabera.customeview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.brabera.R;
import com.brabera.ui.showbookingdetail.utilities.ShowSelectionLayout;

public class CustomDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity c;
    PCTextView btnContinue;
    ShowSelectionLayout.OnAdultMovieSelected movieSelected;
    private PCTextView content, title;

    public CustomDialog(Activity a) {
        super(a);
        this.c = a;
    }

    /**
     * show() runs first because the first show triggers onCreate, which assigns title in init;
     * setting text before that would hit a null field. A null msg keeps the layout's own title
     * text. Call this rather than show() so that movieSelected is set before any click.
     */
    public void showDialog(String msg, ShowSelectionLayout.OnAdultMovieSelected listner) {
        this.show();
        this.movieSelected = listner;
        if (msg != null)
            title.setText(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Placed after requestWindowFeature, which must come before setContentView.
        setContentView(R.layout.custom_dialog);
        init();
    }

    public void onBackPressed() {
        super.onBackPressed();
        dismiss();


    }

    private void init() {
        title = (PCTextView) findViewById(R.id.title);
        btnContinue = (PCTextView) findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContinue:
                movieSelected.onMovieSelected();
                break;
        }
        dismiss();
    }

}
