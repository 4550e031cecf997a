/*
 * Checks that MaxHeightLinearLayout caps its height at a value in dp, both from the styled
 * attribute and from a later setMaxHeightDp call. tallLayout gives each layout one child asking
 * for 500 px, so any smaller height comes from the cap.
 */
package com.brabera.customeview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brabera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MaxHeightLinearLayoutTest {

    private static MaxHeightLinearLayout tallLayout(Activity activity, String maxHeightDp) {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.maxHeightDp, maxHeightDp).build();
        MaxHeightLinearLayout layout = new MaxHeightLinearLayout(activity, attrs);
        View child = new View(activity);
        child.setMinimumHeight(500);
        layout.addView(child);
        return layout;
    }

    @Test
    public void heightIsCappedByTheStyledAttribute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaxHeightLinearLayout layout = tallLayout(activity, "120");
        // The parent offers exactly 1000 px, yet the result is 120: at Robolectric's default
        // density of 1, 120 dp is 120 px, so the cap wins even over an EXACTLY spec.
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        assertEquals(120, layout.getMeasuredHeight());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void capIsInDpOnADenseScreenAndANewCapAppliesToALaidOutView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaxHeightLinearLayout layout = tallLayout(activity, "120");
        activity.setContentView(layout, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Idling the main looper runs the pending layout pass; getHeight stays 0 until then.
        shadowOf(Looper.getMainLooper()).idle();
        // Under xhdpi the density is 2, so 120 dp becomes 240 px.
        assertEquals(240, layout.getHeight());

        layout.setMaxHeightDp(60);
        // A new cap on an attached view shows only after another layout pass: 60 dp × 2 = 120 px.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120, layout.getHeight());
    }
}
