/*
 * Lays out its children in rows like flowing text, left to right with a fixed pixel gap, and
 * starts a new row when the next child would pass the right edge. onMeasure sizes the container by
 * simulating that wrapping against deviceWidth, which is the display width less two margins, read
 * once at construction. onLayout measures each child again against the container's own padded
 * width and places it. GONE children are skipped in both passes.
 */
package com.brabera.ui.preferences.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class PreferencesContainer extends ViewGroup {

    /**
     * Gap in pixels between children in a row and between rows; it is also subtracted twice from
     * the display width to give deviceWidth.
     */
    private int margin = 15;
    int deviceWidth;

    public PreferencesContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PreferencesContainer(Context context) {
        this(context, null);
    }

    public PreferencesContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(final Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Example: a display 360 pixels wide gives 360 - 2*15 = 330.
        deviceWidth = (int) (size.x - (2 * margin));
    }

    // Places children left to right, wrapping to a new row when the next child would not fit.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        final int row1left = getPaddingLeft();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        final int right = getMeasuredWidth() - getPaddingRight();
        final int bottom = getMeasuredHeight() - getPaddingBottom();
        final int width = right - left;
        final int height = bottom - top;
        int row1max = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Children are measured again here with AT_MOST bounds of the padded inner area, so no
            // child is offered more than the container's content box.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            final int childw = child.getMeasuredWidth();
            final int childh = child.getMeasuredHeight();
            // Wraps when the child plus its trailing gap reaches the right edge. With right at
            // 330, left at 230 and a child 100 wide, 230+100+15 = 345 >= 330, so the child starts
            // the next row at the left padding.
            if (left + childw + margin >= right) {
                left = row1left;
                top += row1max;
                row1max = 0;
            }
            child.layout(left, top, left + childw, top + childh);
            // row1max holds the row's tallest child plus margin, so the next row begins one gap
            // below that child.
            if (row1max < childh) row1max = childh + margin;
            left += childw + margin;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int maxHeight = 0, height = margin, rowTop = 0;
        int maxWidth = 0, width = 0;
        int state = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                maxWidth += Math.max(maxWidth, child.getMeasuredWidth()) + margin;
                width += child.getMeasuredWidth() + margin;
                // Row wrapping in the measure pass, traced with deviceWidth 330 and 100x40
                // children: width runs 115, 230, 345. The third value passes 330, so rowTop = 40 +
                // 15 = 55, height = 95 and width restarts at 115.
                if (width > deviceWidth) {
                    rowTop = height + margin;
                    height = rowTop + child.getMeasuredHeight();
                    width = child.getMeasuredWidth() + margin;
                } else {
                    height = Math.max(height, rowTop + child.getMeasuredHeight());
                }
                state = combineMeasuredStates(state, child.getMeasuredState());
            }
        }
        maxHeight = Math.max(height, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        // The measured width is always deviceWidth resolved against the parent's spec, not a sum
        // of child widths; the height comes from the simulated row total.
        setMeasuredDimension(resolveSizeAndState(deviceWidth, widthMeasureSpec, state), resolveSizeAndState(maxHeight, heightMeasureSpec, state << MEASURED_HEIGHT_STATE_SHIFT));
    }

}
