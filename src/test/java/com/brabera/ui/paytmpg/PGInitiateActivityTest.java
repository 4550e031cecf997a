/*
 * Pays a booking by card through PGInitiateActivity. The filled form is submitted and starts
 * PGPaytmWebview with the amount, the card number and a URL under "checksum". The web view's form
 * data is checked for the card fields. Then the page at that URL is fetched, and the address it
 * points to is given to the web view client, which handles it and shows the failure dialog.
 */
package com.brabera.ui.paytmpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.otherpaymentoptions.Bookings;
import com.brabera.util.PaymentIntentData;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 46: a card payment through Paytm PG reaches the gateway's page, and the booking stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PGInitiateActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void aCardPaymentIsPostedToTheGatewayAndEndsUnpaid() throws Exception {
        PaymentIntentData booking = Bookings.reserve(1);
        booking.setTitle("Credit Card");
        // An empty OTP and the full amount under addAmout are passed, as for a direct card
        // payment.
        Intent intent = new Intent().putExtra("payment_type", "116").putExtra("ticket_booking_details", booking)
                .putExtra("activity_name", "soundlikeplan").putExtra("otp", "").putExtra("addAmout", booking.getAmount())
                .putExtra("booktype", "BOOKING");
        PGInitiateActivity card = Robolectric.buildActivity(PGInitiateActivity.class, intent).setup().get();
        ((EditText) card.findViewById(R.id.ccnumber)).setText("4000123412341234");
        ((EditText) card.findViewById(R.id.nameEditText)).setText("Asha Rao");
        ((Spinner) card.findViewById(R.id.expiryMonthSpin)).setSelection(12);
        ((Spinner) card.findViewById(R.id.expiryYearSpin)).setSelection(2);
        ((EditText) card.findViewById(R.id.cvv)).setText("123");
        // The spinners are set by position. The expected form data shows position 12 of the month
        // spinner sent as 12.
        card.findViewById(R.id.buttonBottom).performClick();
        TestBackend.await(() -> shadowOf(card).peekNextStartedActivity() != null);

        Intent page = shadowOf(card).getNextStartedActivity();
        assertEquals(PGPaytmWebview.class.getName(), page.getComponent().getClassName());
        assertEquals(booking.getAmount(), page.getStringExtra("amount"));
        assertEquals("4000123412341234", page.getStringExtra("ccnumber"));
        PGPaytmWebview webview = Robolectric.buildActivity(PGPaytmWebview.class, page).setup().get();
        // %7C is the URL encoding of '|', so cardInfo is a pipe-separated list starting with an
        // empty field, then the number, CVV and month.
        assertTrue(webview.formData().contains("&paymentMode=CC&cardInfo=%7C4000123412341234%7C123%7C12"));

        // the gateway's page answers where the web view would go next: result=fail
        String html;
        // The page's next address is taken from its url=... attribute; the regex captures
        // everything up to the closing quote.
        try (InputStream in = new URL(page.getStringExtra("checksum")).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(html);
        assertTrue(next.find());
        WebView view = webview.findViewById(R.id.webView);
        // true means the client handles that address itself instead of loading it, and its
        // handling shows the failure dialog.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next.group(1)));
        assertTrue(TestBackend.dialogText().contains("Payment not completed"));
        assertEquals("unpaid", Bookings.payment(booking.getBookingID()));
    }
}
