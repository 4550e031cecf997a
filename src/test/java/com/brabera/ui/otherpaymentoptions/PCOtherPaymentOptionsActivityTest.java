/*
 * Drives the booking's payment-options screen under Robolectric against TestBackend. open builds
 * the activity with the extras the order summary passes and waits until the server's options are
 * in. Each test then reads the lists, taps rows or buttons, and waits for a dialog, a visibility
 * change or a started activity. TestBackend.start runs once for the class. Bookings.reserve makes
 * a fresh booking in every test, so the paid or unpaid state read back through Bookings.payment
 * never carries over from another test.
 */
package com.brabera.ui.otherpaymentoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.offers.PCMilesNMore;
import com.brabera.ui.otherpaymentoptions.dao.Gateway;
import com.brabera.ui.otherpaymentoptions.dao.Offer;
import com.brabera.ui.paymentgateway.util.PaytmBalanceActivity;
import com.brabera.ui.paytmpg.PGInitiateActivity;
import com.brabera.ui.tickets.TicketActivity;
import com.brabera.ui.tickets.TicketSpecification;
import com.brabera.util.PaymentIntentData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 45: the payment screen of a booking lists the server's options, applies promo codes and routes to a gateway. */
@RunWith(RobolectricTestRunner.class)
public class PCOtherPaymentOptionsActivityTest {

    /**
     * Runs once before any test; every step below depends on the backend answering the screen's
     * requests.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The payment screen as the order summary opens it, once the options are in. */
    static PCOtherPaymentOptionsActivity open(PaymentIntentData booking) throws Exception {
        // The booking parcel under "ticket_booking_details" is the only extra whose content the
        // tests vary; the rest are passed as the order summary passes them.
        Intent intent = new Intent().putExtra("ticket_booking_details", booking).putExtra("activity_name", "soundlikeplan")
                .putExtra("booktype", "BOOKING").putExtra("from", "").putExtra("bund", "");
        // setup() runs create, start and resume, so the screen has asked for its options when
        // get() returns, but the answer comes back asynchronously.
        PCOtherPaymentOptionsActivity activity = Robolectric.buildActivity(PCOtherPaymentOptionsActivity.class, intent).setup().get();
        ListView gateways = activity.findViewById(R.id.gatewayList);
        // The tests read the wallet, other-method and offer lists right after this wait. Saved
        // cards are awaited separately by the tests that need them.
        TestBackend.await(() -> gateways.getAdapter() != null);
        return activity;
    }

    /**
     * Gateway-list items are Gateway objects and every other item is cast to Offer, so a list
     * holding a third item type would throw ClassCastException. An empty adapter gives an empty
     * list.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            names.add(item instanceof Gateway ? ((Gateway) item).getName() : ((Offer) item).getName());
        }
        return names;
    }

    private static String text(PCOtherPaymentOptionsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The promo field is filled only after offerView is clicked, the way a user opens promo entry.
     * Apply then sends the typed code.
     */
    private static void applyPromo(PCOtherPaymentOptionsActivity activity, String code) {
        activity.findViewById(R.id.offerView).performClick();
        ((EditText) activity.findViewById(R.id.promoCode)).setText(code);
        activity.findViewById(R.id.apply).performClick();
    }

    @Test
    public void listsTheMethodsOffersAndSavedCardsTheServerGives() throws Exception {
        // assertEquals on lists checks order as well as content, so each list must come back in
        // exactly this sequence.
        PCOtherPaymentOptionsActivity activity = open(Bookings.reserve(1));
        // The last gateway row's label comes from the app's string resources, not from the
        // server's list.
        assertEquals(Arrays.asList("Credit Card", "Debit Card", "Net Banking", activity.getString(R.string.pvr_exclusive_offers)),
                names(activity.findViewById(R.id.gatewayList)));
        assertEquals(Arrays.asList("Paytm Wallet", "MobiKwik", "ePayLater"), names(activity.findViewById(R.id.walletList)));
        // other methods sorted by name, UPI first
        assertEquals(Arrays.asList("UPI", "Airtel Money", "Gift Card", "Google Pay", "PayPal", "PhonePe"),
                names(activity.findViewById(R.id.PaymentList)));
        // Only the number of offers is checked, not their names.
        assertEquals(8, names(activity.findViewById(R.id.offerList)).size());
        LinearLayout cards = activity.findViewById(R.id.saveCardList);
        // Saved cards are added as child views of a LinearLayout by a separate request, so their
        // count is polled; once they are in, saveView is shown.
        TestBackend.await(() -> cards.getChildCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.saveView).getVisibility());
    }

    @Test
    public void aValidPromoCodeLowersTheAmountAndAWrongOneGetsTheServersMessage() throws Exception {
        // The amount is read before opening, because applying a code rewrites the booking data the
        // screen holds.
        PaymentIntentData booking = Bookings.reserve(2);
        String before = booking.getAmount();
        PCOtherPaymentOptionsActivity activity = open(booking);
        // An unknown code: the server's message shows it upper-cased ("nosuch" becomes "NOSUCH"),
        // and the total stays at the original amount.
        applyPromo(activity, "nosuch");
        TestBackend.await(() -> TestBackend.dialogText().contains("The code NOSUCH is not valid"));
        assertEquals("₹" + before, text(activity, R.id.tvfinalTotalPriceValue));

        // Dismissed so that the next code's dialog is the latest one that dialogText reads.
        ShadowDialog.getLatestDialog().dismiss();
        applyPromo(activity, "FLAT100");
        TestBackend.await(() -> activity.findViewById(R.id.off_view).getVisibility() == View.VISIBLE);
        // The expected total is formatted to two decimals in an English locale. For example, a
        // "500.00" booking gives "400.00", while cut_amt keeps the original "500.00".
        String after = String.format(java.util.Locale.ENGLISH, "%.2f", Double.parseDouble(before) - 100);
        assertEquals("₹" + after, text(activity, R.id.tvfinalTotalPriceValue));
        assertEquals("₹" + before, text(activity, R.id.cut_amt));
        // The discount also reaches the activity's static paymentIntentData, not just the label.
        assertEquals(after, PCOtherPaymentOptionsActivity.paymentIntentData.getAmount());
    }

    @Test
    public void aCodeOfThePromoMapIsAppliedOnlyOnceConfirmed() throws Exception {
        PCOtherPaymentOptionsActivity activity = open(Bookings.reserve(1));
        // HALFTIX brings up a confirmation dialog; it is checked without waiting, so it appears
        // before any server reply, and off_view stays hidden until it is answered.
        applyPromo(activity, "HALFTIX");
        assertTrue(TestBackend.dialogText().contains("takes half off this booking"));
        assertEquals(View.GONE, activity.findViewById(R.id.off_view).getVisibility());
        // In this dialog the view with id cancel is the one that leads to the discount being
        // applied, as the following wait shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        TestBackend.await(() -> activity.findViewById(R.id.off_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void choosingACardGatewayOpensItsScreen() throws Exception {
        PaymentIntentData booking = Bookings.reserve(1);
        PCOtherPaymentOptionsActivity activity = open(booking);
        ListView gateways = activity.findViewById(R.id.gatewayList);
        // getView builds the first row, Credit Card, and its click starts the card screen. The
        // started intent is inspected, not launched.
        gateways.getAdapter().getView(0, null, gateways).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PGInitiateActivity.class.getName(), next.getComponent().getClassName());
        // The payment type and the title copied from the chosen row go to the next screen. Opening
        // it charges nothing, so the booking stays unpaid.
        assertEquals("116", next.getStringExtra("payment_type"));
        assertEquals("Credit Card", ((PaymentIntentData) next.getParcelableExtra("ticket_booking_details")).getTitle());
        assertEquals("unpaid", Bookings.payment(booking.getBookingID()));
    }

    @Test
    public void aGatewayThatReturnsCountsAsPaidOnlyOnceTheBookingIsPaid() throws Exception {
        PaymentIntentData booking = Bookings.reserve(1);
        PCOtherPaymentOptionsActivity activity = open(booking);
        // back from the PhonePe app (request 300): the server has no payment for the booking
        activity.onActivityResult(300, Activity.RESULT_OK, new Intent());
        // RESULT_OK alone is not trusted. The screen asks the server about the booking, and with
        // no payment recorded it shows Transaction Failed and starts nothing.
        TestBackend.await(() -> TestBackend.dialogText().contains("Transaction Failed"));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());

        ShadowDialog.getLatestDialog().dismiss();
        // The hook marks this booking paid on the server, so the same result now leads to
        // TicketActivity.
        TestBackend.hook("paid", booking.getBookingID());
        activity.onActivityResult(300, Activity.RESULT_OK, new Intent());
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TicketActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ePayLaterSendsItsOtpAndLeavesTheBookingUnpaid() throws Exception {
        // Sets ANDROID_ID in Robolectric's secure settings before the flow runs, so any read of it
        // returns this fixed value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c41d07b5e86");
        PaymentIntentData booking = Bookings.reserve(1);
        PCOtherPaymentOptionsActivity activity = open(booking);
        ListView wallets = activity.findViewById(R.id.walletList);
        // The row is found by name rather than by position, so it does not depend on the wallet
        // list's order.
        wallets.getAdapter().getView(names(wallets).indexOf("ePayLater"), null, wallets).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The pay-later row starts PaytmBalanceActivity. Building it sends the OTP to
        // Bookings.MOBILE and shows otp_view.
        PaytmBalanceActivity ePay = Robolectric.buildActivity(PaytmBalanceActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TestBackend.await(() -> TestBackend.dialogText().contains("An OTP was sent to " + Bookings.MOBILE));
        assertEquals(View.VISIBLE, ePay.findViewById(R.id.otp_view).getVisibility());
        ((EditText) ePay.findViewById(R.id.et_otp)).setText(TestBackend.otp("epay:" + Bookings.MOBILE));
        // TestBackend.otp returns the code issued under "epay:" plus the mobile, so the OTP check
        // passes and the refusal comes from the approval step.
        ePay.findViewById(R.id.sub_btn).performClick();
        TestBackend.await(() -> TestBackend.dialogText().contains("ePayLater did not approve this payment"));
        assertEquals("unpaid", Bookings.payment(booking.getBookingID()));
    }

    @Test
    public void aMilesAndMoreCardReachesTheServerAndPaysPartOfTheBooking() throws Exception {
        // Two seats, so the card's miles cover only part of the amount.
        PCOtherPaymentOptionsActivity activity = open(Bookings.reserve(2));
        ListView offers = activity.findViewById(R.id.offerList);
        offers.getAdapter().getView(names(offers).indexOf("Miles & More"), null, offers).performClick();
        PCMilesNMore miles = Robolectric.buildActivity(PCMilesNMore.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) miles.findViewById(R.id.cardNumber)).setText("992000111222333");
        ((EditText) miles.findViewById(R.id.cardPin)).setText("4321");
        // Pay sends the card number and PIN to the server.
        miles.findViewById(R.id.btnPay).performClick();
        // the card's 300 miles do not cover two seats, so the summary opens again with what is left to pay
        TestBackend.await(() -> shadowOf(miles).peekNextStartedActivity() != null);
        // The flow returns to TicketSpecification rather than the ticket screen, which shows a
        // balance is still due.
        assertEquals(TicketSpecification.class.getName(), shadowOf(miles).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMembersVoucherIsRedeemedOnTheBooking() throws Exception {
        // These preferences mark the user as a loyalty member, so the screen loads vouchers into
        // the news layout.
        PCApplication.getPreference().putString("is_LY", "true");
        PCApplication.getPreference().putString("loyality_status", "MEMBER");
        PaymentIntentData booking = Bookings.reserve(2);
        String before = booking.getAmount();
        PCOtherPaymentOptionsActivity activity = open(booking);
        LinearLayout vouchers = activity.findViewById(R.id.news);
        // The voucher rows come from their own request. The second one redeems VPOP150.
        TestBackend.await(() -> vouchers.getChildCount() == 2);
        vouchers.getChildAt(1).performClick();
        TestBackend.await(() -> activity.findViewById(R.id.red_view).getVisibility() == View.VISIBLE);
        // Redeeming lowers the total by 150: a "600.00" booking shows "₹450.00", and red_view
        // appears.
        String after = String.format(java.util.Locale.ENGLISH, "%.2f", Double.parseDouble(before) - 150);
        assertEquals("₹" + after, text(activity, R.id.tvfinalTotalPriceValue));
        assertTrue(TestBackend.dialogText().contains("Voucher VPOP150 redeemed"));
        PCApplication.getPreference().putString("is_LY", "");
    }

    @Test
    public void payOnASavedCardNeedsThatCardsOwnCvv() throws Exception {
        PCOtherPaymentOptionsActivity activity = open(Bookings.reserve(1));
        LinearLayout cards = activity.findViewById(R.id.saveCardList);
        TestBackend.await(() -> cards.getChildCount() == 2);
        ((EditText) cards.getChildAt(0).findViewById(R.id.cvv)).setText("123");
        // The CVV goes into the first card's row but pay is tapped on the second. Each pay button
        // reads only its own row's cvv field, so the empty one brings up the prompt and nothing
        // starts.
        cards.getChildAt(1).findViewById(R.id.payBtn).performClick();
        assertTrue(TestBackend.dialogText().contains("Please enter your save card cvv!"));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }
}
