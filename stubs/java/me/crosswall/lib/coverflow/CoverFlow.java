// Stand-in for the coverflow library's CoverFlow (the library is not served): a page transformer that shrinks and overlaps the side pages.
package me.crosswall.lib.coverflow;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns a ViewPager into a cover-flow: pages overlap by the pager margin, the current page is full
 * size and each page shrinks by the scale per page of distance; spaceSize pushes the side pages
 * apart by that fraction of a page width.
 */
public class CoverFlow {

    private CoverFlow() {
    }

    /**
     * The library's Builder also has a rotationY setter for turning the side pages; this stub has
     * none, so pages are only scaled and shifted.
     */
    public static class Builder {

        private ViewPager pager;
        private float scale;
        private float pagerMargin;
        private float spaceSize;

        public Builder with(ViewPager pager) {
            this.pager = pager;
            return this;
        }

        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public CoverFlow build() {
            final float pageScale = scale;
            final float space = spaceSize;
            pager.setPageMargin(-Math.round(pagerMargin));
            pager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    float distance = Math.min(Math.abs(position), 1f);
                    float pageSize = 1f - pageScale * distance;
                    page.setScaleX(pageSize);
                    page.setScaleY(pageSize);
                    page.setTranslationX(Math.signum(position) * space * distance * page.getWidth());
                }
            });
            return new CoverFlow();
        }
    }
}
