/*
 * Selects city 2, opens the snack ordering screen with an empty TYPE extra, and checks that
 * exactly one cinema is listed. Picking that cinema must start GrabABiteActivity with from set to
 * pcOrdrsnc. Its PaymentIntentData must name cinema 201, carry the ordersnacks payment type and
 * have fnb set.
 */
package com.brabera.ui.ordersnacks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.SharePreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 38 without a ticket: the cinemas of the city that serve food; the one picked opens its menu. */
@RunWith(RobolectricTestRunner.class)
public class PcOrderSnacksActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void cinemasServingFoodOpenTheirMenuAsFoodOrder() throws Exception {
        // City 2 is stored before the activity is built, so the screen finds it from the start.
        new SharePreference(RuntimeEnvironment.getApplication()).putString("selectedCityId", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PcOrderSnacksActivity.class).putExtra("TYPE", "");
        PcOrderSnacksActivity activity = Robolectric.buildActivity(PcOrderSnacksActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.cinemaList);
        // Waits only until an adapter is set; the count and item asserts follow straight after.
        TestBackend.await(() -> list.getAdapter() != null);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Connaught Screens: Saket", list.getAdapter().getItem(0));
        // performItemClick with no view at position 0 calls the list's item click listener the way
        // a tap would.
        list.performItemClick(null, 0, 0);
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrabABiteActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("pcOrdrsnc", menu.getStringExtra("from"));
        PaymentIntentData data = menu.getParcelableExtra("ticket_booking_details");
        assertEquals("201", data.getCinemaID());
        assertEquals("ordersnacks", data.getPaymentType());
        assertEquals("fnb", data.getFnb());
    }
}
