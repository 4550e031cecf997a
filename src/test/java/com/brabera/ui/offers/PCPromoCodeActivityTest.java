/*
 * Redeems a gift voucher against a real booking that Bookings reserves, then checks that the
 * ticket screen opens and the booking's payment turns paid. The same code used again on a new
 * booking must be refused. The back end remembers that the voucher has been used, so both steps
 * have to run in this order inside one test.
 */
package com.brabera.ui.offers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.otherpaymentoptions.Bookings;
import com.brabera.ui.tickets.TicketActivity;
import com.brabera.util.PaymentIntentData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 47: a gift voucher that covers the booking pays it and opens the ticket; a used voucher is refused. */
@RunWith(RobolectricTestRunner.class)
public class PCPromoCodeActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Builds the promo screen with voucher extras for the booking, enters the code and presses
     * pay; it returns straight away, so callers must wait for the outcome themselves.
     */
    private static PCPromoCodeActivity redeem(PaymentIntentData booking, String code) {
        Intent intent = new Intent().putExtra("ticket_booking_details", booking).putExtra("booktype", "BOOKING")
                .putExtra("type", "voucher").putExtra("ca_a", false).putExtra("ca_t", "");
        PCPromoCodeActivity activity = Robolectric.buildActivity(PCPromoCodeActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.promoCode)).setText(code);
        activity.findViewById(R.id.btnPay).performClick();
        return activity;
    }

    @Test
    public void aVoucherCoveringTheBookingPaysItOnce() throws Exception {
        PaymentIntentData booking = Bookings.reserve(1);
        PCPromoCodeActivity activity = redeem(booking, "GV1000CD");
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
        // that follows still finds it.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TicketActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("paid", Bookings.payment(booking.getBookingID()));

        // A fresh one-seat booking with the same code; the refusal dialog has to name the code.
        redeem(Bookings.reserve(1), "GV1000CD");
        TestBackend.await(() -> TestBackend.dialogText().contains("The voucher GV1000CD is not valid or already used"));
    }
}
