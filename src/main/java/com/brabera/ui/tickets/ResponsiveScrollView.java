/*
 * Debounces HorizontalScrollView scroll events: each scroll change reschedules one pending
 * callback, so the listener runs once, 100 ms after the scrolling stops.
 */
package com.brabera.ui.tickets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that tells its listener when a scroll has come to rest: the scroll
 * position and half the scrollable width, so the listener can tell which end is nearer.
 */
public class ResponsiveScrollView extends HorizontalScrollView {

    public interface OnEndScrollListener {
        void onEndScroll(int scrollPosition, int totalContent);
    }

    private OnEndScrollListener onEndScrollListener;
    private final Runnable endScroll = new Runnable() {
        @Override
        public void run() {
            if (onEndScrollListener != null && getChildCount() > 0) {
                // Half of the largest scroll offset: a child 1000 px wide in a 400 px view gives
                // (1000 - 400) / 2 = 300, so a scrollX of 500 lies past the middle, nearer the
                // right end; integer division drops any odd pixel.
                onEndScrollListener.onEndScroll(getScrollX(), (getChildAt(0).getWidth() - getWidth()) / 2);
            }
        }
    };

    public ResponsiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEndScrollListener(OnEndScrollListener onEndScrollListener) {
        this.onEndScrollListener = onEndScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        removeCallbacks(endScroll);
        postDelayed(endScroll, 100);
    }
}
