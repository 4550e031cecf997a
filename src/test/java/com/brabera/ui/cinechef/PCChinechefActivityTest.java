/*
 * Opens the in-seat dining screen and waits for the backend to supply the venue's audis as tabs,
 * checking their count and order. It then lays out the ViewPager by hand so the first page's seat
 * views exist, taps the seat labelled 7 and checks the static selectedSeats value and the
 * audi-and-seat heading.
 */
package com.brabera.ui.cinechef;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 39: in-seat dining: the venue's audis as tabs; tapping a seat makes it the delivery seat. */
@RunWith(RobolectricTestRunner.class)
public class PCChinechefActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly; it
     * returns null when none matches, so the caller's performClick would throw if the label is
     * absent.
     */
    private static TextView text(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void audisAreTabsAndATappedSeatIsTheDeliverySeat() throws Exception {
        PCChinechefActivity activity = Robolectric.buildActivity(PCChinechefActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PCChinechefActivity.class)).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tabs arrive only after the backend answers, so the count is checked after waiting for at
        // least one.
        TestBackend.await(() -> tabs.getTabCount() > 0);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Audi 1", tabs.getTabAt(0).getText().toString());
        assertEquals("IMAX", tabs.getTabAt(1).getText().toString());

        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Measuring and laying out at a fixed 1080x1500 gives the pager its page views, so
        // getChildAt(0) reaches the first page.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1500);
        // Only the first TextView reading exactly "7" in depth-first order is clicked.
        text(pager.getChildAt(0), "7").performClick(); // the first row's seat 7: H7
        // selectedSeats is a static field, so its value stays in the class after the activity and
        // is read here without any instance.
        assertEquals("H7", PCChinechefActivity.selectedSeats);
        assertEquals("Audi 1 - H7", ((TextView) activity.findViewById(R.id.audiName)).getText().toString());
    }
}
