/*
 * Leaves onClick to subclasses and only restyles the span; super is not called, so no link colour
 * is applied and the span keeps the surrounding text colour.
 */
package com.brabera.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable "Read More" / "Less" span drawn in bold, underlined or not.
 */
public abstract class MySpannable extends ClickableSpan {

    private final boolean isUnderline;

    public MySpannable(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(isUnderline);
        ds.setFakeBoldText(true);
    }
}
