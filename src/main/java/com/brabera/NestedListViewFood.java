/*
 * Adds no behaviour to NestedListView; the two constructors pass straight through, so the list can
 * be built in code or inflated from XML.
 */
package com.brabera;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The food list: a full-height list inside the food screen's scrolling layout.
 */
public class NestedListViewFood extends NestedListView {

    public NestedListViewFood(Context context) {
        super(context);
    }

    public NestedListViewFood(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
