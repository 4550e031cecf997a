/*
 * Drives the gift card place-order screen. fill builds the screen from an order intent, enters the
 * form fields and presses place order. placeOrder chains GiftCardActivityTest.pick(1, 2) and fill,
 * and returns the intent for the order summary, which GiftCardYourCardActivityTest reuses. The
 * tests check the summary's amounts and fields, a blank name rejected on the screen, and a postal
 * card without an address rejected by a dialog.
 */
package com.brabera.ui.giftcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.giftcard.activities.GiftCardOrderSummaryActivity;
import com.brabera.ui.giftcard.activities.GiftCardPlaceOrderActivity;
import com.brabera.ui.giftcard.dao.GiftCards;
import com.brabera.ui.giftcard.dao.SaveGiftCardCount;
import com.brabera.ui.tickets.Bookings;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 54: a placed gift card order reaches its summary; the screen and the server check what is missing. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardPlaceOrderActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Only name and address vary; mobile, e-mail, message and pincode are fixed. It returns right
     * after the click, without waiting for the server.
     */
    private static GiftCardPlaceOrderActivity fill(Intent order, String name, String address) {
        GiftCardPlaceOrderActivity screen = Robolectric.buildActivity(GiftCardPlaceOrderActivity.class, order).setup().get();
        ((EditText) screen.findViewById(R.id.etName)).setText(name);
        ((EditText) screen.findViewById(R.id.etMobile)).setText("9811122233");
        ((EditText) screen.findViewById(R.id.etEmail)).setText("neel@example.com");
        ((EditText) screen.findViewById(R.id.etMessage)).setText("Happy birthday!");
        ((EditText) screen.findViewById(R.id.etAddress)).setText(address);
        ((EditText) screen.findViewById(R.id.etPincode)).setText("400001");
        screen.findViewById(R.id.btnPlaceOrder).performClick();
        return screen;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Two e-gift cards of 500 ordered for Neel Shah: the intent that opens their summary. */
    public static Intent placeOrder() throws Exception {
        // An empty address is enough here because e-gift cards have no delivery address.
        GiftCardPlaceOrderActivity screen = fill(GiftCardActivityTest.pick(1, 2), "Neel Shah", "");
        // peekNextStartedActivity leaves the intent in place; getNextStartedActivity on the next
        // line then removes it.
        TestBackend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GiftCardOrderSummaryActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void anOrderReachesItsSummary() throws Exception {
        Intent next = placeOrder();
        GiftCardOrderSummaryActivity summary = Robolectric.buildActivity(GiftCardOrderSummaryActivity.class, next).setup().get();
        TestBackend.await(() -> summary.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        // Two cards of 500 make 1,000, shown with the rupee sign, a thousands separator and two
        // decimals.
        assertEquals("\u20b91,000.00", text(summary, R.id.tvTOtalAmount));
        assertEquals("Neel Shah", text(summary, R.id.tvNamevalue));
        // The summary shows the ten-digit mobile entered in fill with a +91 prefix.
        assertEquals("+919811122233", text(summary, R.id.tvMobilevalue));
        assertEquals("Happy birthday!", text(summary, R.id.tvMessage));
        // An e-card order has no delivery section, so it is hidden.
        assertEquals(View.GONE, summary.findViewById(R.id.rldelivery_add).getVisibility());
    }

    @Test
    public void anEmptyNameShowsItsOwnMessageAndNothingIsOrdered() throws Exception {
        Bookings.signIn();
        // A single space counts as an empty name; the intent comes from order rather than the
        // catalogue.
        GiftCardPlaceOrderActivity screen = fill(order("ECARD", "500", "1"), " ", "");
        assertEquals(screen.getString(R.string.name_msg_required), text(screen, R.id.nameValidationMessage));
        // Only the name fails, so the mobile message stays empty.
        assertEquals("", text(screen, R.id.mobileValidationMessage));
        // Running the main looper's pending work first lets the null check show that nothing was
        // started, not just nothing yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void aCardSentByPostNeedsADeliveryAddress() throws Exception {
        Bookings.signIn();
        GiftCardPlaceOrderActivity screen = fill(order("PCARD", "500", "1"), "Neel Shah", "");
        // This rejection comes as a dialog after the request, so it is awaited, unlike the name
        // check.
        TestBackend.await(() -> TestBackend.dialogText().contains("Please enter the delivery address"));
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    /** The place-order screen as the catalogue opens it for one line of cards. */
    private static Intent order(String key, String amount, String count) {
        // The first two constructor arguments are the amount and the count, the values getD and
        // getC return in GiftCardActivityTest.
        SaveGiftCardCount cards = new SaveGiftCardCount();
        cards.setGift_cards(new ArrayList<>(Arrays.asList(new GiftCards(amount, count, "GENERIC", "Movie"))));
        return new Intent(RuntimeEnvironment.getApplication(), GiftCardPlaceOrderActivity.class)
                .putExtra("key", key).putExtra("gift_card_details", cards);
    }
}
