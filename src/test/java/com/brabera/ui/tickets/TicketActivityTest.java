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
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.util.PaymentIntentData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 49: a paid booking opens its ticket with the booking id and the QR code; an unpaid one gets none. */
@RunWith(RobolectricTestRunner.class)
public class TicketActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void locationOff() {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    /** The ticket screen as the payment hands on to it from the order summary. */
    private static TicketActivity afterPayment(PaymentIntentData booking) throws Exception {
        TicketSpecification summary = TicketSpecificationTest.open(booking);
        TicketView.makeTicket(booking, summary, "BOOKING");
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(TicketActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TicketActivity.class, next).setup().get();
    }

    @Test
    public void aPaidBookingShowsItsTicketWithBookingIdAndQr() throws Exception {
        Bookings.signIn();
        PaymentIntentData booking = Bookings.reserve("D3", "D4");
        Bookings.pay(booking.getBookingID());
        TicketActivity ticket = afterPayment(booking);
        ViewGroup container = ticket.findViewById(R.id.ticketContainer);
        TestBackend.await(() -> container.getChildCount() > 0);

        View card = container.getChildAt(0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.qr_code_ll).getVisibility());
        assertEquals(booking.getBookingID(), ((TextView) card.findViewById(R.id.qr_text)).getText().toString());
        assertEquals("Order ID: " + booking.getBookingID(), ((TextView) card.findViewById(R.id.order_id)).getText().toString());
        card.findViewById(R.id.qr_img_vw).performClick();
        Intent qr = shadowOf(ticket).getNextStartedActivity();
        assertEquals(TicketQRCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertTrue(qr.getStringExtra("qrcode_url").endsWith("/qr/" + booking.getBookingID()));
    }

    @Test
    public void anUnpaidBookingGetsNoTicket() throws Exception {
        Bookings.signIn();
        PaymentIntentData booking = Bookings.reserve("D5");
        TicketActivity ticket = afterPayment(booking);
        TestBackend.await(() -> shownDialogsSay("We have not received the payment for this booking"));
        assertEquals(0, ((ViewGroup) ticket.findViewById(R.id.ticketContainer)).getChildCount());
    }

    private static boolean shownDialogsSay(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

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
}
