/*
 * Opens the ticket screen in two ways and checks what its card shows and starts. afterPayment runs
 * the order summary and TicketView.makeTicket, then builds the activity from the intent they
 * recorded. card builds the intent My bookings would send. The screen fills ticketContainer
 * asynchronously, so tests wait for a child before reading the card. The seat and show change
 * tests leave their mark in the static PCApplication.ShowChange and reset it to an empty string at
 * the end, since it outlives the activity.
 */
package com.brabera.ui.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.ui.landing.MoviesForYouActivity;
import com.brabera.ui.seatselection.PCSeatSelectionActivity;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.util.PaymentIntentData;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 49: a paid booking opens its ticket with the booking id and the QR code; an unpaid one gets
 * none. Job 51: the seat and show change actions of its card.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketActivityTest {

    @BeforeClass
    public static void backend() {
        // Started once for the class; the bookings and the ticket lookups all use it.
        TestBackend.start();
    }

    @Before
    public void locationOff() {
        // Runs before each test, so the ticket screen is created with the GPS provider already
        // off.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    /** The ticket screen as the payment hands on to it from the order summary. */
    private static TicketActivity afterPayment(PaymentIntentData booking) throws Exception {
        TicketSpecification summary = TicketSpecificationTest.open(booking);
        // Runs the same hand-off the payment uses, with the summary activity as the context, so
        // the ticket intent is recorded on that activity's shadow.
        TicketView.makeTicket(booking, summary, "BOOKING");
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(TicketActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TicketActivity.class, next).setup().get();
    }

    @Test
    public void aPaidBookingShowsItsTicketWithBookingIdAndQr() throws Exception {
        Bookings.signIn();
        PaymentIntentData booking = Bookings.reserve("D3", "D4");
        // Paid before the ticket screen opens, since the screen asks the server whether payment
        // was received.
        Bookings.pay(booking.getBookingID());
        TicketActivity ticket = afterPayment(booking);
        ViewGroup container = ticket.findViewById(R.id.ticketContainer);
        // The card is added only after the booking details arrive, so reading child 0 earlier
        // would fail.
        TestBackend.await(() -> container.getChildCount() > 0);

        View card = container.getChildAt(0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.qr_code_ll).getVisibility());
        // The QR text is the booking id itself; the order id line prefixes it with "Order ID: ".
        assertEquals(booking.getBookingID(), ((TextView) card.findViewById(R.id.qr_text)).getText().toString());
        assertEquals("Order ID: " + booking.getBookingID(), ((TextView) card.findViewById(R.id.order_id)).getText().toString());
        card.findViewById(R.id.qr_img_vw).performClick();
        Intent qr = shadowOf(ticket).getNextStartedActivity();
        assertEquals(TicketQRCodeActivity.class.getName(), qr.getComponent().getClassName());
        // Only the ending is compared, because the QR address starts with the server's base
        // address, which the test does not fix.
        assertTrue(qr.getStringExtra("qrcode_url").endsWith("/qr/" + booking.getBookingID()));
    }

    @Test
    public void anUnpaidBookingGetsNoTicket() throws Exception {
        Bookings.signIn();
        PaymentIntentData booking = Bookings.reserve("D5");
        TicketActivity ticket = afterPayment(booking);
        // The unpaid booking is shown only as a dialog message; the container must stay empty,
        // with no card at all.
        TestBackend.await(() -> shownDialogsSay("We have not received the payment for this booking"));
        assertEquals(0, ((ViewGroup) ticket.findViewById(R.id.ticketContainer)).getChildCount());
    }

    @Test
    public void aGiftCardOrderIsAskedOfTheServerAndTheWaitEnds() throws Exception {
        String user = Bookings.signIn();
        String order = Bookings.paidGiftCardOrder(user, 1);
        PaymentIntentData paid = new PaymentIntentData();
        paid.setBookingID(order);
        paid.setPaymentType("giftcard");
        // A gift card order with the GIFTCARD book type; the only check is that the loading dialog
        // goes away once the lookup completes.
        Robolectric.buildActivity(TicketActivity.class, new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class)
                .putExtra("ticket_booking_details", paid).putExtra("booktype", "GIFTCARD")).setup();
        TestBackend.await(() -> !TestBackend.dialogText().contains("Please Wait"));
    }

    private static boolean shownDialogsSay(String text) {
        // Only dialogs still showing count; one that was shown and dismissed earlier does not
        // match.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the texts of every TextView under the view depth-first, one per line, so a contains()
     * check in the caller matches a text anywhere in the dialog.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }

    /** The card of a paid booking of two seats, as My bookings opens it. */
    private static View card(String... seats) throws Exception {
        Bookings.signIn();
        PaymentIntentData booking = Bookings.reserve(seats);
        Bookings.pay(booking.getBookingID());
        // The intent's booking object carries only the booking id and the type. The cinema id and
        // seats asserted later are not part of it.
        PaymentIntentData opened = new PaymentIntentData();
        opened.setBookingID(booking.getBookingID());
        opened.setPaymentType("Booking");
        TicketActivity ticket = Robolectric.buildActivity(TicketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class)
                        .putExtra("ticket_booking_details", opened).putExtra("booktype", "BOOKING")).setup().get();
        ViewGroup container = ticket.findViewById(R.id.ticketContainer);
        TestBackend.await(() -> container.getChildCount() > 0);
        return container.getChildAt(0);
    }

    @Test
    public void aSeatChangeOpensTheSeatMapOfTheBookingsShowWithItsSeats() throws Exception {
        View card = card("H9", "H10");
        card.findViewById(R.id.rlSeatchange).performClick();
        // The change action first shows a dialog; closing it lets the action go on.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        TicketActivity ticket = (TicketActivity) card.getContext();
        // The next screen starts asynchronously, so the test peeks without consuming, then pops
        // the intent once it exists.
        TestBackend.await(() -> shadowOf(ticket).peekNextStartedActivity() != null);
        Intent seats = shadowOf(ticket).getNextStartedActivity();
        assertEquals(PCSeatSelectionActivity.class.getName(), seats.getComponent().getClassName());
        assertEquals("101", seats.getStringExtra("cinemaID"));
        // The seat map receives the booking's own seats, in their reserved order.
        assertEquals(Arrays.asList("H9", "H10"), seats.getStringArrayListExtra("seatList"));
        assertTrue(PCApplication.ShowChange.contains("seat change"));
        // Reset, because the static value would otherwise reach later tests in the same process.
        PCApplication.ShowChange = "";
    }

    @Test
    public void aShowChangeOpensTheMoviesShowsForTheSameNumberOfSeats() throws Exception {
        View card = card("H11");
        card.findViewById(R.id.rlShowchange).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        TicketActivity ticket = (TicketActivity) card.getContext();
        TestBackend.await(() -> shadowOf(ticket).peekNextStartedActivity() != null);
        Intent shows = shadowOf(ticket).getNextStartedActivity();
        assertEquals(MoviesForYouActivity.class.getName(), shows.getComponent().getClassName());
        // Movie 1003 is the one Bookings.reserve books, and seat_size 1 matches the single seat
        // H11.
        assertEquals("1003", shows.getStringExtra("movieId"));
        assertEquals(1, shows.getIntExtra("seat_size", 0));
        assertTrue(PCApplication.ShowChange.contains("show change"));
        // Reset for the same reason as after the seat change test.
        PCApplication.ShowChange = "";
    }
}
