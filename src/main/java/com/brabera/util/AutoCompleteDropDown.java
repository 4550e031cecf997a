/*
 * Turns the text field into a picker: filtering runs at any input length, and both gaining focus
 * and a finished tap open the list.
 */
package com.brabera.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * An AutoCompleteTextView used as a drop-down: a tap or focus shows every choice.
 */
public class AutoCompleteDropDown extends AutoCompleteTextView {

    public AutoCompleteDropDown(Context context) {
        super(context);
    }

    public AutoCompleteDropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The window token check skips the popup before the view is attached, since the list needs
        // a window to anchor to.
        if (focused && getAdapter() != null && getWindowToken() != null)
            showDropDown();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getAdapter() != null)
            showDropDown();
        // The tap still goes through normal handling, so cursor placement and click listeners keep
        // working.
        return super.onTouchEvent(event);
    }
}
