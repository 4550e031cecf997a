/*
 * Feeds scanned text straight into PCCouponScan.handleResult and reads the activity it starts. A
 * /food/cinema/audi/seat link opens GrabABiteActivity with seat, audi and cinema. A
 * /booking/cinema?type= link opens SelectBookingActivity. Any other path starts nothing and shows
 * an invalid-code hint. No backend is started, because routing depends only on the text.
 */
package com.brabera.ui.pcsacnner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.util.PaymentIntentData;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 41: a seat code opens that seat's menu, a cinema code the cinema's choice, other codes are refused. */
@RunWith(RobolectricTestRunner.class)
public class PCCouponScanTest {

    private static Intent scan(PCCouponScan activity, String code) {
        // The Result has no raw bytes or points; only the text and the QR format are set.
        activity.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        // The main looper is advanced 300 ms so a delayed start runs; the method returns null when
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void seatAndCinemaCodesOpenTheirScreensOthersAreRefused() {
        PCCouponScan activity = Robolectric.buildActivity(PCCouponScan.class).setup().get();

        // The path segments give, in order, cinema 101, audi 1 and seat A5.
        Intent menu = scan(activity, "https://app.brabera.example/food/101/1/A5");
        assertEquals(GrabABiteActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("A5", menu.getStringExtra("SEAT"));
        assertEquals("1", menu.getStringExtra("AUDI"));
        assertEquals("101", ((PaymentIntentData) menu.getParcelableExtra("ticket_booking_details")).getCinemaID());

        Intent cinema = scan(activity, "https://app.brabera.example/booking/201?type=GOLD");
        assertEquals(SelectBookingActivity.class.getName(), cinema.getComponent().getClassName());
        assertEquals("GOLD", cinema.getStringExtra("type"));
        assertEquals("201", ((PaymentIntentData) cinema.getParcelableExtra("ticket_booking_details")).getCinemaID());

        assertNull(scan(activity, "https://app.brabera.example/movies/1001"));
        // The refusal message is the second child of content_frame.
        TextView hint = (TextView) ((ViewGroup) activity.findViewById(R.id.content_frame)).getChildAt(1);
        assertEquals("Invalid QR code!\nTry a new one or try again", hint.getText().toString());
    }
}
