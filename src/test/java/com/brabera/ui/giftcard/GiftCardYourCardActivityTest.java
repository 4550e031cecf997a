/*
 * Checks the gift card result screen with and without payment. afterPayment builds the order
 * summary, calls TicketView.makeTicket with the summary and "GIFTCARD" as the payment's return
 * would, and opens the GiftCardYourCardActivity it starts. A paid order shows its order id, total
 * and name; an unpaid one shows a payment dialog and keeps the card hidden.
 */
package com.brabera.ui.giftcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.giftcard.activities.GiftCardOrderSummaryActivity;
import com.brabera.ui.giftcard.activities.GiftCardYourCardActivity;
import com.brabera.ui.tickets.Bookings;
import com.brabera.util.PaymentIntentData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 55: after the payment a gift card order shows its result; an unpaid one does not. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardYourCardActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The result screen as the payment opens it from the order summary. */
    private static GiftCardYourCardActivity afterPayment(Intent summaryIntent) {
        GiftCardOrderSummaryActivity summary = Robolectric.buildActivity(GiftCardOrderSummaryActivity.class, summaryIntent).setup().get();
        // makeTicket starts the result screen from the summary, whose started intent is popped on
        // the next line.
        TicketView.makeTicket(summaryIntent.getParcelableExtra("ticket_booking_details"), summary, "GIFTCARD");
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(GiftCardYourCardActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GiftCardYourCardActivity.class, next).setup().get();
    }

    @Test
    public void aPaidOrderShowsItsCard() throws Exception {
        Intent summary = GiftCardPlaceOrderActivityTest.placeOrder();
        // The booking id in the payment data is the gift card order id, used both to pay and in
        // the expected text.
        String order = ((PaymentIntentData) summary.getParcelableExtra("ticket_booking_details")).getBookingID();
        // Payment is marked on the backend before the result screen is built, so the screen finds
        // the order paid when it loads.
        Bookings.pay(order);
        GiftCardYourCardActivity result = afterPayment(summary);
        // The card's scroll view turns visible only once the order has loaded.
        TestBackend.await(() -> result.findViewById(R.id.Scroll).getVisibility() == View.VISIBLE);
        assertEquals("Order ID: " + order, ((TextView) result.findViewById(R.id.tvOrderid)).getText().toString());
        // The same 2 x 500 order as in placeOrder, so the total is again 1,000.00.
        assertEquals("\u20b91,000.00", ((TextView) result.findViewById(R.id.tvTOtalAmount)).getText().toString());
        assertEquals("Neel Shah", ((TextView) result.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void anUnpaidOrderShowsNoCard() throws Exception {
        // Without Bookings.pay the backend has no payment, so the screen must refuse to show the
        // card.
        GiftCardYourCardActivity result = afterPayment(GiftCardPlaceOrderActivityTest.placeOrder());
        TestBackend.await(() -> TestBackend.dialogText().contains("We have not received the payment for this gift card"));
        assertEquals(View.GONE, result.findViewById(R.id.Scroll).getVisibility());
    }
}
