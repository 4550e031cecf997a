// Stand-in for the coverflow library's PagerContainer (the library is not served): a frame around an androidx ViewPager.
package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Holds the ViewPager of a cover-flow: the ViewPager child from the layout, or one of its own
 * when the layout gives none. With overlap enabled neither clips its children, so the pages beside
 * the current one show through the pager's (negative) page margin.
 */
public class PagerContainer extends FrameLayout {

    private ViewPager pager;

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The library's container casts its first child to a ViewPager; this stub takes the first
        // ViewPager child in any position and adds its own when there is none.
        for (int i = 0; i < getChildCount() && pager == null; i++) {
            if (getChildAt(i) instanceof ViewPager) {
                pager = (ViewPager) getChildAt(i);
            }
        }
        if (pager == null) {
            pager = new ViewPager(getContext());
            // A FragmentPagerAdapter puts its pages into the pager by id.
            pager.setId(View.generateViewId());
            addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public ViewPager getViewPager() {
        return pager;
    }

    public void setOverlapEnabled(boolean overlapEnabled) {
        setClipChildren(!overlapEnabled);
        pager.setClipChildren(!overlapEnabled);
        pager.setClipToPadding(!overlapEnabled);
    }
}
