/*
 * Changes how the app bar reacts to a fling from a RecyclerView. When the fling heads toward the
 * top of the list (negative velocityY) and the first attached child's adapter position is above 2,
 * the fling is reported as consumed; otherwise the incoming consumed flag passes through
 * unchanged.
 */
package com.brabera.ui.showbookingdetail.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class FlingBehavior extends AppBarLayout.Behavior {
    private static final int TOP_CHILD_FLING_THRESHOLD = 2;

    public FlingBehavior() {
    }

    /**
     * The (Context, AttributeSet) constructor lets CoordinatorLayout create this behavior when it
     * is named in a layout attribute.
     */
    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // Example: a first child at position 5 gives consumed = true, while position 2 or less
            // gives false.
            consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD ? true : false;
        }

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
