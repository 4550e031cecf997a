/*
 * One flag, off by default, blocks both touch entry points at once.
 */
package com.brabera.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off, so only its tabs change the page.
 */
public class PCCustomViewPager extends ViewPager {

    private boolean scrollDisabled;

    public PCCustomViewPager(Context context) {
        super(context);
    }

    public PCCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableScroll(boolean disable) {
        scrollDisabled = disable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here and in onTouchEvent lets touches reach the pages' own views, but
        // swipes never move the pager; setCurrentItem from code still changes pages.
        return !scrollDisabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !scrollDisabled && super.onTouchEvent(event);
    }
}
