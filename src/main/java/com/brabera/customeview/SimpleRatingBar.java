/*
 * Wraps RatingBar so listeners receive this class instead of the base type, and adds three tint
 * setters.
 */
package com.brabera.customeview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A star rating bar whose fill colours are set in code.
 */
public class SimpleRatingBar extends RatingBar {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    public SimpleRatingBar(Context context) {
        super(context);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads rather than overrides the base method because the parameter type differs; the
     * wrapper calls the listener unconditionally, so the listener must not be null.
     */
    public void setOnRatingBarChangeListener(final OnRatingBarChangeListener listener) {
        super.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                listener.onRatingChanged(SimpleRatingBar.this, rating, fromUser);
            }
        });
    }

    public void setFillColor(int color) {
        // The progress tint colours the filled stars; the two setters below colour the secondary
        // progress and the empty-star background.
        setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setPressedFillColor(int color) {
        setSecondaryProgressTintList(ColorStateList.valueOf(color));
    }

    public void setPressedStarBackgroundColor(int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }
}
