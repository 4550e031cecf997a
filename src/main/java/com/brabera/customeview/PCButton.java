/*
 * Adds nothing to Button; the three constructors pass straight through, so it can be built in code
 * or inflated from XML, with or without a style attribute.
 */
package com.brabera.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button.
 */
public class PCButton extends Button {

    public PCButton(Context context) {
        super(context);
    }

    public PCButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PCButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
