/*
 * Follows the paid membership order from summary to completion. A membership order is created for
 * the newly registered user through TestBackend.hook. LoyalitySpecification shows its total, and
 * Pay passes a PaymentIntentData with the booking id, amount and booktype "LOYALTY" to the payment
 * options screen. After the order is marked paid, a simulated gateway result on that screen leads
 * to GiftCardYourCardActivity, whose content appears once loading finishes.
 */
package com.brabera.ui.loyality;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.giftcard.activities.GiftCardYourCardActivity;
import com.brabera.ui.otherpaymentoptions.PCOtherPaymentOptionsActivity;
import com.brabera.util.PaymentIntentData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 60: the paid membership's order summary shows its price, Pay goes to the payment options, and a paid order completes. */
@RunWith(RobolectricTestRunner.class)
public class LoyalitySpecificationTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * The summary screen gets only a booking id; the price and other details are fetched from the
     * server.
     */
    private static Intent summary(String bookingId) {
        PaymentIntentData order = new PaymentIntentData();
        order.setBookingID(bookingId);
        return new Intent().putExtra("ticket_booking_details", order);
    }

    @Test
    public void summaryShowsThePricePayGoesToPaymentAndThePaidOrderCompletes() throws Exception {
        Members.registerNew();
        // The hook creates a membership order for the signed-in user and returns its booking id.
        String order = TestBackend.hook("membership", PCApplication.getPreference().getString("user_id"));
        LoyalitySpecification screen = Robolectric.buildActivity(LoyalitySpecification.class, summary(order)).setup().get();
        TextView total = screen.findViewById(R.id.tvTotalData);
        TestBackend.await(() -> total.getText().toString().equals("499.00"));
        screen.findViewById(R.id.btnPay).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PCOtherPaymentOptionsActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("LOYALTY", pay.getStringExtra("booktype"));
        PaymentIntentData data = pay.getParcelableExtra("ticket_booking_details");
        assertEquals(order, data.getBookingID());
        // The amount passed to payment is the same "499.00" string the summary showed.
        assertEquals("499.00", data.getAmount());

        // paid by the test's own call, the gateway's return completes the membership
        assertEquals("true", TestBackend.hook("paid", order));
        PCOtherPaymentOptionsActivity options = Robolectric.buildActivity(PCOtherPaymentOptionsActivity.class, pay).setup().get();
        // Request code 300 with RESULT_OK stands for the gateway's successful return to the
        // payment options screen.
        shadowOf(options).callOnActivityResult(300, Activity.RESULT_OK, new Intent());
        TestBackend.await(() -> shadowOf(options).peekNextStartedActivity() != null);
        // The result screen is built from the intent the options screen started, so it receives
        // the same extras.
        GiftCardYourCardActivity result = Robolectric.buildActivity(GiftCardYourCardActivity.class, shadowOf(options).getNextStartedActivity()).setup().get();
        // The Scroll container only becomes visible once the completed order's data has loaded.
        TestBackend.await(() -> result.findViewById(R.id.Scroll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anUnknownOrderShowsTheServersMessage() throws Exception {
        Members.registerNew();
        // "LM0" matches no order, so the server answers with a not-found message.
        Robolectric.buildActivity(LoyalitySpecification.class, summary("LM0")).setup();
        TestBackend.await(() -> TestBackend.dialogText().contains("This membership order was not found"));
    }
}
