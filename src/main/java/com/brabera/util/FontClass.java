/*
 * Caches each typeface in a static field on first use, so the font file is read from assets once
 * per process and every later view shares the same Typeface object.
 */
package com.brabera.util;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies the app's Helvetica Neue faces, loaded once from assets.
 */
public class FontClass {

    private static Typeface helveticaNeueRegular, helveticaNeueBold;

    public static void sethelveticaNeueRegular(TextView textView) {
        // The asset is read through the first view's context; a missing file makes createFromAsset
        // throw.
        if (helveticaNeueRegular == null)
            helveticaNeueRegular = Typeface.createFromAsset(textView.getContext().getAssets(), "helvetica_neu.ttf");
        textView.setTypeface(helveticaNeueRegular);
    }

    public static void sethelveticaNeueBold(TextView textView) {
        if (helveticaNeueBold == null)
            helveticaNeueBold = Typeface.createFromAsset(textView.getContext().getAssets(), "helvetica_neu_medium.ttf");
        textView.setTypeface(helveticaNeueBold);
    }
}
