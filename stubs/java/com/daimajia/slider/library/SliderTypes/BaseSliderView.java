// Stand-in for the daimajia slider's BaseSliderView (the served 1.1.5 needs the old support library): one slide, its image URL and click listener.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * One slide of a SliderLayout: an image loaded from a URL, scaled as asked, reporting clicks.
 */
public abstract class BaseSliderView {

    /**
     * Only Fit exists here. The library's enum also has CenterCrop, CenterInside and
     * FitCenterCrop.
     */
    public enum ScaleType {
        Fit
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context context;
    private String url;
    private ScaleType scaleType = ScaleType.Fit;
    private OnSliderClickListener onSliderClickListener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.onSliderClickListener = listener;
        return this;
    }

    /**
     * The slide's view, made for its place in the slider.
     */
    public abstract View getView();

    /**
     * Loads the image into the slide's ImageView and lets a click on the slide reach the listener.
     */
    protected void bindImageAndClick(View slide, ImageView target) {
        slide.setOnClickListener(v -> {
            if (onSliderClickListener != null) {
                onSliderClickListener.onSliderClick(this);
            }
        });
        if (scaleType == ScaleType.Fit) {
            target.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        if (url != null && !url.isEmpty()) {
            Picasso.with(context).load(url).into(target);
        }
    }
}
