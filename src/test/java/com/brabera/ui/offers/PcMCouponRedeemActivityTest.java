/*
 * Redeems star passes for a two-seat booking. The first attempt pairs a known pass with an unknown
 * one, which must show the server's reason next to the unknown code and leave the booking unpaid.
 * The second attempt replaces the unknown pass with another known one, which pays the booking and
 * opens the ticket screen. The same activity serves both attempts, so the first field keeps its
 * value between the two redeems.
 */
package com.brabera.ui.offers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.offers.view.CouponEditText;
import com.brabera.ui.otherpaymentoptions.Bookings;
import com.brabera.ui.otherpaymentoptions.enums.PaymentType;
import com.brabera.ui.tickets.TicketActivity;
import com.brabera.util.PaymentIntentData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 47: star passes pay one ticket each; an unknown pass is named with the server's reason and nothing is taken. */
@RunWith(RobolectricTestRunner.class)
public class PcMCouponRedeemActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Returns the nth CouponEditText of the first row inside couponContainer; index 1 is only read
     * after plus has been clicked.
     */
    private static CouponEditText field(PcMCouponRedeemActivity activity, int n) {
        LinearLayout row = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.couponContainer)).getChildAt(0);
        return (CouponEditText) row.getChildAt(n);
    }

    @Test
    public void passesForEveryTicketPayTheBooking() throws Exception {
        PaymentIntentData booking = Bookings.reserve(2);
        // The title is set before the booking is put into the intent.
        booking.setTitle("Star Pass");
        Intent intent = new Intent().putExtra("ticket_booking_details", booking).putExtra("payment_mode", PaymentType.STAR_PASS.type)
                .putExtra("booktype", "BOOKING").putExtra("ca_a", false).putExtra("ca_t", "");
        // windowFocusChanged(true) is delivered after setup, as a focused window would receive it,
        // and the coupon fields are used only after that.
        PcMCouponRedeemActivity activity = Robolectric.buildActivity(PcMCouponRedeemActivity.class, intent).setup().windowFocusChanged(true).get();
        activity.findViewById(R.id.plus).performClick();
        field(activity, 0).setText("SP20001");
        field(activity, 1).setText("NOPASS1");
        activity.findViewById(R.id.btnRedeem).performClick();
        TextView error = activity.findViewById(R.id.errorMessage);
        // The error text pairs each code with its reason as "CODE : reason", and the wait lasts
        // until the unknown pass shows up in that form.
        TestBackend.await(() -> error.getText().toString().contains("NOPASS1 : not valid or already used"));
        // A partly valid set takes nothing: the booking stays unpaid even though SP20001 was
        // accepted as known.
        assertEquals("unpaid", Bookings.payment(booking.getBookingID()));

        // Only the bad field is replaced; the first field still holds SP20001.
        field(activity, 1).setText("SP20002");
        activity.findViewById(R.id.btnRedeem).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TicketActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("paid", Bookings.payment(booking.getBookingID()));
    }
}
