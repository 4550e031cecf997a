/*
 * Drives ticket sharing end to end against TestBackend. A seat is reserved and paid while signed
 * in, and that booking's ticket screen is opened. The share row must then start
 * PcTicketShareActivity carrying the booking id. The share screen is built from exactly that
 * captured intent. One test submits addresses and waits for the success dialog; the other submits
 * an empty field and expects the validation message. Each test reserves its own seat, so every run
 * works on a freshly paid booking.
 */
package com.brabera.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.tickets.Bookings;
import com.brabera.ui.tickets.TicketActivity;
import com.brabera.util.PaymentIntentData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 52: a ticket is shared by e-mail from its share row; the screen asks for an address first. */
@RunWith(RobolectricTestRunner.class)
public class PcTicketShareActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void locationOff() {
        // GPS is disabled before every test, so no GPS provider is available while the screens
        // run.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    /** The share screen opened from the ticket of a paid booking. */
    private static PcTicketShareActivity fromTicket(String seat) throws Exception {
        Bookings.signIn();
        PaymentIntentData booking = Bookings.reserve(seat);
        Bookings.pay(booking.getBookingID());
        // The ticket screen receives a new PaymentIntentData that holds only the booking id and
        // the type "Booking", not the object returned by reserve.
        PaymentIntentData opened = new PaymentIntentData();
        opened.setBookingID(booking.getBookingID());
        opened.setPaymentType("Booking");
        TicketActivity ticket = Robolectric.buildActivity(TicketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class)
                        .putExtra("ticket_booking_details", opened).putExtra("booktype", "BOOKING")).setup().get();
        ViewGroup container = ticket.findViewById(R.id.ticketContainer);
        // The ticket is filled in asynchronously, so the share row is clicked only once the
        // container holds a child.
        TestBackend.await(() -> container.getChildCount() > 0);
        ticket.findViewById(R.id.share_ll).performClick();
        // getNextStartedActivity removes the intent from the queue, so the share screen is built
        // from this single captured intent.
        Intent share = shadowOf(ticket).getNextStartedActivity();
        assertEquals(PcTicketShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(booking.getBookingID(), share.getStringExtra("bookingId"));
        return Robolectric.buildActivity(PcTicketShareActivity.class, share).setup().get();
    }

    @Test
    public void sharesTheTicketByEmail() throws Exception {
        PcTicketShareActivity share = fromTicket("A7");
        ((EditText) share.findViewById(R.id.emailEditText)).setText("tara@example.com,dev@example.com");
        // Two comma-separated addresses are entered before submitting, and success is judged by
        // the dialog text alone.
        share.findViewById(R.id.submitBtn).performClick();
        TestBackend.await(() -> TestBackend.dialogText().contains(share.getString(R.string.shared_successfully)));
    }

    @Test
    public void withoutAnAddressNothingIsShared() throws Exception {
        PcTicketShareActivity share = fromTicket("A8");
        // The address field is left empty, so the message is expected at once, without waiting on
        // the backend.
        share.findViewById(R.id.submitBtn).performClick();
        assertTrue(TestBackend.dialogText().contains("Email or mobile number required"));
    }
}
