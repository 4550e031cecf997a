/*
 * Checks that MaxHeightLinearLayout caps its measured height at the maxHeightDp attribute, even
 * when the parent offers more height and the child asks for more.
 */
package com.brabera.customeview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import com.brabera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaxHeightLinearLayoutTest {

    @Test
    public void heightIsCappedByTheStyledAttribute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute is given as 120 and the assertion expects 120 pixels. That holds while one
        // dp is one pixel, as at Robolectric's default mdpi density.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.maxHeightDp, "120").build();
        MaxHeightLinearLayout layout = new MaxHeightLinearLayout(activity, attrs);
        View child = new View(activity);
        child.setMinimumHeight(500);
        layout.addView(child);
        // Both specs are EXACTLY, with 1000 offered and a child asking for 500, so only the cap
        // can bring the height down to 120.
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        assertEquals(120, layout.getMeasuredHeight());
    }
}
