/*
 * Opens the location screen with an activity_name extra, taps no thanks, and checks the handoff to
 * city selection. The intent must forward that name and carry isFrom 2 and the select_city title.
 * The location screen must also finish, so it does not stay behind city selection. No backend is
 * needed.
 */
package com.brabera.ui.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brabera.R;
import com.brabera.ui.location.activity.PCLocationEnableActivity;
import com.brabera.ui.location.activity.PCSelectCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: the location screen hands over to city selection with the caller's screen name. */
@RunWith(RobolectricTestRunner.class)
public class PCLocationEnableActivityTest {

    @Test
    public void noThanksOpensCitySelection() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCLocationEnableActivity.class)
                .putExtra("activity_name", "myTicketActivity");
        PCLocationEnableActivity activity = Robolectric.buildActivity(PCLocationEnableActivity.class, intent).setup().get();
        activity.findViewById(R.id.noThanksTextView).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PCSelectCityActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 means a missing isFrom extra fails the check instead of passing by
        // accident.
        assertEquals(2, next.getIntExtra("isFrom", 0));
        assertEquals("myTicketActivity", next.getStringExtra("activity_name"));
        assertEquals(activity.getString(R.string.select_city), next.getStringExtra("title"));
        // The screen is finishing as soon as the click returns.
        assertTrue(activity.isFinishing());
    }
}
