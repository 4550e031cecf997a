/*
 * Button subclass whose label is simply its text, so setLabelText and getLabelText use the same
 * value as setText and getText. Only the two common view constructors are provided.
 */
package com.brabera.ui.landing.fab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * One action of a FloatingActionMenu; its label is the button text.
 */
public class FloatingActionButton extends AppCompatButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getLabelText() {
        return getText().toString();
    }

    public void setLabelText(String text) {
        setText(text);
    }
}
