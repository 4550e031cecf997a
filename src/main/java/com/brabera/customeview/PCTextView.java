/*
 * Adds nothing to TextView; the three constructors pass straight through, so it can be built in
 * code or inflated from XML, styled or not.
 */
package com.brabera.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view.
 */
public class PCTextView extends TextView {

    public PCTextView(Context context) {
        super(context);
    }

    public PCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PCTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
