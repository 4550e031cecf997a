/*
 * Drives page changes with a main-thread Handler that reposts one Runnable every four seconds.
 * startAutoScroll arms it, touches pause and resume it when stopScrollWhenTouch is set, and
 * detaching cancels it.
 */
package com.brabera.customeview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A banner ViewPager that moves to the next page every few seconds, wrapping to the first; a
 * touch can pause it until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL = 4000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll, stopScrollWhenTouch;
    /**
     * Advances one page and wraps: with 3 pages, index 2 goes to (2+1)%3 = 0. It reposts itself
     * even with one page or no adapter, so pages added later start moving without another start
     * call.
     */
    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1)
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first stops a second call from queueing a second runnable and doubling the
        // rate.
        handler.removeCallbacks(scroller);
        handler.postDelayed(scroller, INTERVAL);
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch && autoScroll) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
                handler.removeCallbacks(scroller);
            else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL)
                handler.postDelayed(scroller, INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the runnable from posting for a detached view; nothing restarts it on reattach, so
        // startAutoScroll must be called again.
        handler.removeCallbacks(scroller);
        super.onDetachedFromWindow();
    }
}
