// Stand-in for the daimajia slider's SliderLayout (the served 1.1.5 needs the old support library): an androidx ViewPager of slides.
package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its slides one at a time in a ViewPager, in the order they were added; a custom
 * indicator shows which one is on screen.
 */
public class SliderLayout extends FrameLayout {

    private final List<BaseSliderView> slides = new ArrayList<>();
    private final ViewPager pager;
    private PagerIndicator indicator;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = slides.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In this stub the slides never turn by themselves and never wrap round, unlike the
        // library, whose pager cycles them on a timer and loops past the last.
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        int height = Math.round(180 * getResources().getDisplayMetrics().density);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void addSlider(BaseSliderView slide) {
        slides.add(slide);
        adapter.notifyDataSetChanged();
        if (indicator != null) {
            indicator.redraw();
        }
    }

    public void setCustomIndicator(PagerIndicator indicator) {
        this.indicator = indicator;
        indicator.setViewPager(pager);
    }
}
