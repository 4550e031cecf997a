/*
 * Tests choosing a service type for a food order. foodOrder saves two colas at cinema 101 straight
 * through the backend's savefoods URL and returns the new booking id. The service screen is opened
 * for that booking, must list two service groups, and must refuse to continue until an option is
 * picked. Picking the interval delivery opens the order summary, whose total adds the delivery
 * charge to the food.
 */
package com.brabera.ui.inseatdining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.tickets.TicketSpecification;
import com.brabera.util.PaymentIntentData;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 40: the service types of the cinema; the one chosen is stored and the summary opens with its charge. */
@RunWith(RobolectricTestRunner.class)
public class PcChooseServiceActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** A food order of two colas at cinema 101 (SAVE_FOOD); its booking id. */
    static String foodOrder() throws Exception {
        // The item is one pipe-separated string, URL-encoded so its spaces, brackets and pipes
        // survive the query.
        String items = URLEncoder.encode("Cola (500 ml)|511|2|12000|BEV01", StandardCharsets.UTF_8.name());
        // TestBackend.start is used as the base of the URL here; try-with-resources closes the
        // stream even if parsing fails.
        try (InputStream in = new URL(TestBackend.start() + "/api/food/savefoods?cinemacode=101&userid=100001"
                + "&fb_totalprice=24000&fb_itemStrDescription=" + items).openStream()) {
            // The booking id is read from data.bi of the JSON reply; a missing key makes getString
            // throw and fails the test.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("bi");
        }
    }

    @Test
    public void chosenServiceIsStoredAndTheSummaryChargesTheSeatDelivery() throws Exception {
        PaymentIntentData data = new PaymentIntentData();
        data.setCinemaID("101");
        data.setBookingID(foodOrder());
        data.setPaymentType("ordersnacks");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PcChooseServiceActivity.class)
                .putExtra("ticket_booking_details", data);
        PcChooseServiceActivity activity = Robolectric.buildActivity(PcChooseServiceActivity.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        TestBackend.await(() -> list.getExpandableListAdapter() != null);
        // Groups are counted only once the adapter exists, since it is set after the backend
        // answers.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        // Nothing is selected yet, so continue shows a dialog and starts no activity.
        activity.findViewById(R.id.btnContinue).performClick();
        assertTrue(TestBackend.dialogText().length() > 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only after measure and layout do the list rows exist as child views; child 2 is the
        // interval option's row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 1920);
        RadioButton interval = list.getChildAt(2).findViewById(R.id.serviceOption);
        assertEquals("Deliver at the interval", interval.getText().toString());
        interval.performClick();
        activity.findViewById(R.id.btnContinue).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent summary = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketSpecification.class.getName(), summary.getComponent().getClassName());
        // The summary receives the same booking id under "bookingid".
        assertEquals(data.getBookingID(), summary.getStringExtra("bookingid"));

        // two colas (240.00) and the seat delivery the option names (Rs 25 per order)
        PCApplication.getPreference().putBoolean("is_login", true);
        PCApplication.getPreference().putString("user_id", "100001");
        // The login flag and user id are stored first, so the summary loads as user 100001.
        TicketSpecification screen = Robolectric.buildActivity(TicketSpecification.class, summary).setup().get();
        TextView total = screen.findViewById(R.id.tvTOtalAmount);
        // 24000 for two colas shows as 240.00, plus 25 for seat delivery gives 265.00; it is
        // awaited because the total loads asynchronously.
        TestBackend.await(() -> total.getText().toString().equals("\u20b9 265.00"));
    }
}
