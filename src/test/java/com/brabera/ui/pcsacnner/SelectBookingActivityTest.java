/*
 * Opens SelectBookingActivity as a scanned cinema code does and checks both of its buttons. Book
 * tickets goes straight to the cinema's show times. Order food asks the backend for outlets and
 * routes by the answer: to the outlet list for cinema 101, straight to the menu for 201, and to a
 * "not served" message for 202. The outlet list in turn opens the chosen outlet's menu, whose
 * category tabs come from another request.
 */
package com.brabera.ui.pcsacnner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.ui.theatres.activity.PCTheatreDetailActivity;
import com.brabera.util.PaymentIntentData;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start section, /booking/C[?type=] and a cinema's QR code: book tickets there or order from its outlets. */
@RunWith(RobolectricTestRunner.class)
public class SelectBookingActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Each call builds a new activity with the intent the scanner would send; type GOLD is
     * expected to reach the show-times screen.
     */
    private static SelectBookingActivity cinemaCode(String cinema) {
        PaymentIntentData data = new PaymentIntentData();
        data.setCinemaID(cinema);
        data.setName("");
        data.setPaymentType("inTheatre");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectBookingActivity.class)
                .putExtra("from", "pscan").putExtra("ticket_booking_details", data).putExtra("type", "GOLD");
        return Robolectric.buildActivity(SelectBookingActivity.class, intent).setup().get();
    }

    @Test
    public void bookTicketsOpensTheCinemasShowTimes() {
        SelectBookingActivity activity = cinemaCode("101");
        // Book tickets makes no server call, so the intent is read at once without waiting.
        activity.findViewById(R.id.btnBookTicket).performClick();
        Intent shows = shadowOf(activity).getNextStartedActivity();
        assertEquals(PCTheatreDetailActivity.class.getName(), shows.getComponent().getClassName());
        assertEquals("101", shows.getStringExtra("cinemaID"));
        assertEquals("GOLD", shows.getStringExtra("type"));
        assertTrue(shows.hasExtra("fromselect"));
    }

    @Test
    public void orderFoodGoesThroughTheOutletToItsMenu() throws Exception {
        SelectBookingActivity activity = cinemaCode("101");
        activity.findViewById(R.id.btnOrderFood).performClick();
        // Order food starts something only after the outlet reply, hence the wait.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent outlets = shadowOf(activity).getNextStartedActivity();
        assertEquals(Outlets_Activity.class.getName(), outlets.getComponent().getClassName());

        Outlets_Activity list = Robolectric.buildActivity(Outlets_Activity.class, outlets).setup().get();
        LinearLayout rows = list.findViewById(R.id.llOutlets);
        assertEquals(2, rows.getChildCount());
        assertEquals("CAFE", ((TextView) rows.getChildAt(1).findViewById(R.id.tvOutlets)).getText().toString());
        // Tapping the second row passes its outlet name, CAFE, on to the menu screen.
        rows.getChildAt(1).performClick();
        Intent menu = shadowOf(list).getNextStartedActivity();
        assertEquals("CAFE", menu.getStringExtra("outlet"));

        GrabABiteActivity food = Robolectric.buildActivity(GrabABiteActivity.class, menu).setup().get();
        TabLayout tabs = food.findViewById(R.id.tabs);
        // Tabs are added only after the menu request returns; the backend gives three categories
        // with DESSERTS second.
        TestBackend.await(() -> tabs.getTabCount() > 0);
        assertEquals(3, tabs.getTabCount());
        assertEquals("DESSERTS", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void cinemaWithOneOutletOpensItsMenuAndOneWithoutFoodSaysSo() throws Exception {
        SelectBookingActivity activity = cinemaCode("201");
        activity.findViewById(R.id.btnOrderFood).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(GrabABiteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SelectBookingActivity noFood = cinemaCode("202");
        noFood.findViewById(R.id.btnOrderFood).performClick();
        // txtMessage inside erroLayout exists only once the reply is shown, so finding it is the
        // wait condition.
        TestBackend.await(() -> noFood.findViewById(R.id.erroLayout).findViewById(R.id.txtMessage) != null);
        assertTrue(((TextView) noFood.findViewById(R.id.erroLayout).findViewById(R.id.txtMessage)).getText().toString()
                .contains("not served"));
    }
}
