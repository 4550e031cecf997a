/*
 * Robolectric test that runs the partial-cancellation summary against the local test backend. It
 * signs in, reserves three seats, opens the ticket screen and pays, then opens the summary for two
 * of those seats. The open helper places the pending change in the static
 * PCApplication.ShowChange, builds the launching intent and waits until ticket rows exist. The
 * @After hook clears that static. The test compares the shown refund with the seat-layout price,
 * confirms the cancellation, and checks that only the kept seat stays taken.
 */
package com.brabera.ui.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.testsupport.TestBackend;
import com.brabera.util.PaymentIntentData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 36 (its summary): a partial cancellation shows the seats that go and the refund, and cancels them. */
@RunWith(RobolectricTestRunner.class)
public class TicketSpecification_CancellationTest {

    @BeforeClass
    public static void backend() {
        // Started once for the class because both the activity and the Bookings helpers reach the
        // backend.
        TestBackend.start();
    }

    @After
    public void noChangeLeft() {
        // ShowChange is static and outlives the activity, so resetting it keeps the change set in
        // open out of later tests.
        PCApplication.ShowChange = "";
    }

    /** The summary as the seat picker opens it for the seats to cancel. */
    private static TicketSpecification_Cancellation open(PaymentIntentData booking, String cancelSeats) throws Exception {
        // Set before the activity is built, so the booking id and message are already in place
        // when it is created.
        PCApplication.ShowChange = new JSONObject().put("booking_id", booking.getBookingID()).put("text", "partial cancel").toString();
        PaymentIntentData info = new PaymentIntentData();
        info.setCinemaID("101");
        info.setShowID(booking.getShowID());
        info.setBookingID(booking.getBookingID());
        info.setPaymentType("theatre");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketSpecification_Cancellation.class)
                .putExtra("ticket_booking_details", info).putExtra("activity_name", "soundlikeplan").putExtra("cancelSeats", cancelSeats);
        TicketSpecification_Cancellation summary = Robolectric.buildActivity(TicketSpecification_Cancellation.class, intent).setup().get();
        ViewGroup lines = summary.findViewById(R.id.llTicket);
        // Rows are added only after the backend answers, so the helper blocks until at least one
        // exists. Returning earlier would let the assertions read an empty summary.
        TestBackend.await(() -> lines.getChildCount() > 0);
        return summary;
    }

    @Test
    public void showsTheRefundOfThePickedSeatsAndCancelsThem() throws Exception {
        Bookings.signIn();
        PaymentIntentData booking = Bookings.reserve("B4", "B5", "B6");
        TicketSpecificationTest.open(booking);
        Bookings.pay(booking.getBookingID());
        TicketSpecification_Cancellation summary = open(booking, "B4,B5");

        double price = Double.parseDouble(Bookings.post("/api/trans/getseatlayoutnew/101/" + booking.getShowID())
                .getAsJsonObject("data").getAsJsonObject("priceList").getAsJsonObject("CL").get("price").getAsString());
        // Two of the three seats are cancelled, with 75 percent of each price expected back. A
        // price of 200 gives 2 * 200 * 0.75 = 300.
        double refund = 2 * price * 0.75;
        // Every character other than digits and the dot is stripped before parsing, such as a
        // currency sign or comma. The 0.001 tolerance absorbs floating-point rounding.
        assertEquals(refund, Double.parseDouble(((TextView) summary.findViewById(R.id.tvTOtalAmount)).getText().toString()
                .replaceAll("[^0-9.]", "")), 0.001);

        summary.findViewById(R.id.tvPay).performClick();
        // Confirming starts a backend cancel call, so the test waits for the activity to finish
        // itself before reading its result code.
        TestBackend.await(summary::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(summary).getResultCode());
        String taken = TestBackend.hook("taken", booking.getShowID());
        // The backend's taken-seat list must still hold B6 and neither of the cancelled seats.
        assertTrue(taken.contains("B6") && !taken.contains("B4") && !taken.contains("B5"));
    }
}
