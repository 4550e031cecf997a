/*
 * Shares its simple name with the androidx class it extends, so the import in each file decides
 * which version a RecyclerView gets.
 */
package com.brabera.customeview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that drops a layout pass which finds the adapter changed under it
 * (IndexOutOfBoundsException) instead of crashing; the next pass lays the rows out again.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The exception is swallowed without logging; exceptions of any other type still
        // propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
