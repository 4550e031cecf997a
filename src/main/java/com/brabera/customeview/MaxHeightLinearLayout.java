/*
 * A LinearLayout whose measured height is capped at maxHeightDp density-independent pixels. The
 * cap is read from the first MaxHeightLinearLayout styleable attribute in the two-argument
 * constructor, or set later through setMaxHeightDp, which requests a new layout.
 */
package com.brabera.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brabera.R;

public class MaxHeightLinearLayout extends LinearLayout {

    private int maxHeightDp = 0;

    public MaxHeightLinearLayout(Context context)
    {
        super(context);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray a
                = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout, 0, 0);

        try
        {
            // Index 0 is the first attribute in the styleable. When it is absent the cap stays 0,
            // as it does with the one- and three-argument constructors, and the height is measured
            // at most 0 until setMaxHeightDp is called.
            maxHeightDp = a.getInteger(0, 0);
        }
        finally
        {
            // Recycled in finally so the TypedArray is handed back even if the read throws.
            a.recycle();
        }
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // The parent's height spec is discarded. The value is converted from dp to pixels.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                (int) (maxHeightDp * getResources().getDisplayMetrics().density),
                MeasureSpec.AT_MOST);

        // For example, 200 dp at density 2.0 gives an AT_MOST limit of 400 px, so the children can
        // be shorter but never taller.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeightDp(int maxHeightDp)
    {
        this.maxHeightDp = maxHeightDp;
        requestLayout();
    }
}
