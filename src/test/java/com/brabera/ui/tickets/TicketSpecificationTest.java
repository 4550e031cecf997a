/*
 * Checks the order summary screen against the test back end: each test signs in, makes a booking
 * or order through the Bookings helpers, opens TicketSpecification with the extras the food screen
 * sends, and reads the rows it draws. The summary fills its price lines only after the back end
 * answers, so every test waits on TestBackend.await before it reads them. The open and line
 * helpers are shared by the seat-booking tests, while the food-only and pre-booking tests build
 * their own intents with other payment types. Amounts are compared as numbers after amount()
 * strips the currency text.
 */
package com.brabera.ui.tickets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.otherpaymentoptions.PCOtherPaymentOptionsActivity;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 44: the order summary of a reserved booking shows its seats, its food and what it costs, and goes on to pay it. */
@RunWith(RobolectricTestRunner.class)
public class TicketSpecificationTest {

    /**
     * Runs once before any test in the class, because each test's open call waits on replies from
     * the back end.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The summary as the food screen opens it for a booking. */
    static TicketSpecification open(PaymentIntentData booking) throws Exception {
        // The extra keys here are the ones the activity reads, so a renamed key on either side
        // leaves the summary without its booking.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketSpecification.class)
                .putExtra("ticket_booking_details", booking).putExtra("activity_name", "soundlikeplan")
                .putExtra("inseat", false).putExtra("bookingid", booking.getBookingID())
                .putExtra("transid", booking.getTransactionID()).putExtra("cinemacode", booking.getCinemaID());
        // setup() takes the activity through create, start and resume, but the price lines are
        // added later, when the back end's reply arrives.
        TicketSpecification summary = Robolectric.buildActivity(TicketSpecification.class, intent).setup().get();
        ViewGroup lines = summary.findViewById(R.id.llTicket);
        // Waits until at least one price line exists; without this wait, line() would find no rows
        // and fail.
        TestBackend.await(() -> lines.getChildCount() > 0);
        return summary;
    }

    /** The price line with this label: its count and amount texts. */
    static String[] line(TicketSpecification summary, String label) {
        // Scans the price rows in order and returns the first one whose tvName text equals the
        // label exactly, as {count, amount}; a missing label fails the test with that label in the
        // message.
        ViewGroup lines = summary.findViewById(R.id.llTicket);
        for (int i = 0; i < lines.getChildCount(); i++) {
            if (label.equals(((TextView) lines.getChildAt(i).findViewById(R.id.tvName)).getText().toString())) {
                return new String[]{((TextView) lines.getChildAt(i).findViewById(R.id.tvCount)).getText().toString(),
                        ((TextView) lines.getChildAt(i).findViewById(R.id.tvMoney)).getText().toString()};
            }
        }
        throw new AssertionError("no line " + label);
    }

    /**
     * Keeps only digits and dots, so "₹ 1,204.00" becomes "1204.00" and parses as 1204.0; a text
     * whose kept characters hold more than one dot cannot be parsed.
     */
    private static double amount(String text) {
        return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
    }

    /**
     * One booking covers the seat rows, the count and amount of each price line, the donation, the
     * total and the hand-off to payment.
     */
    @Test
    public void showsTheSeatsFoodAndAmountsOfTheTransactionAndPaysThem() throws Exception {
        Bookings.signIn();
        PaymentIntentData booking = Bookings.reserve("C3", "C4");
        // Two food items are added, and the food line is expected to show a count of 2 and 360.00.
        Bookings.addFood(booking, "Salted Popcorn (Regular)|501|2|18000");
        TicketSpecification summary = open(booking);

        ViewGroup seats = summary.findViewById(R.id.llSeat);
        // Seat rows follow the order of the seats reserved, so C3 is row 0 and C4 is row 1.
        assertEquals(2, seats.getChildCount());
        assertEquals("C3", ((TextView) seats.getChildAt(0).findViewById(R.id.tvSeat)).getText().toString());
        assertEquals("C4", ((TextView) seats.getChildAt(1).findViewById(R.id.tvSeat)).getText().toString());
        String[] tickets = line(summary, "Tickets");
        assertEquals("2", tickets[0]);
        String[] food = line(summary, "Food & Beverages");
        assertEquals("2", food[0]);
        assertEquals("360.00", food[1]);
        assertEquals("60.00", line(summary, "Taxes & Fees")[1]);
        // the donation (Rs. 2 a seat) is in the total until it is removed
        assertEquals("4.00", ((TextView) summary.findViewById(R.id.tvBeingMoney)).getText().toString());
        // The ticket amount is read from the screen rather than fixed; if the Tickets line showed
        // 400.00, the expected total would be 400 + 360 + 60 + 4 = 824.
        double total = amount(tickets[1]) + 360 + 60 + 4;
        assertEquals(total, amount(((TextView) summary.findViewById(R.id.tvTOtalAmount)).getText().toString()), 0.001);

        // Pay hands the booking and its amount on to the payment options
        summary.findViewById(R.id.tvPay).performClick();
        // Returns the intent of the activity the summary started last, here the one started by the
        // Pay click.
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(PCOtherPaymentOptionsActivity.class.getName(), next.getComponent().getClassName());
        PaymentIntentData toPay = next.getParcelableExtra("ticket_booking_details");
        assertEquals(booking.getBookingID(), toPay.getBookingID());
        // The payment screen gets the amount as a string, and it must equal the total computed
        // above to within 0.001.
        assertEquals(total, Double.parseDouble(toPay.getAmount()), 0.001);
    }

    @Test
    public void removingTheDonationTakesItOutOfTheTotal() throws Exception {
        Bookings.signIn();
        // One seat, so the donation in the total is 2.
        TicketSpecification summary = open(Bookings.reserve("C9"));
        double before = amount(((TextView) summary.findViewById(R.id.tvTOtalAmount)).getText().toString());
        // The removal updates the total asynchronously, so the test waits until the total drops
        // before it checks the exact difference.
        summary.findViewById(R.id.tvCLICKRemove).performClick();
        TextView total = summary.findViewById(R.id.tvTOtalAmount);
        TestBackend.await(() -> amount(total.getText().toString()) < before);
        // The total falls by exactly one seat's donation, and the donation text drops to 0.00.
        assertEquals(before - 2, amount(total.getText().toString()), 0.001);
        assertEquals("0.00", ((TextView) summary.findViewById(R.id.tvBeingMoney)).getText().toString());
    }

    @Test
    public void theUsersOfferForTheMovieIsAppliedWithItsCode() throws Exception {
        // signIn returns the user id that the offer request below is made for.
        String user = Bookings.signIn();
        // the home screen keeps the USEOFFER answer for the summary
        PCApplication.getPreference().putString("useroffer", Bookings.post("/api/content/useroffer?userid=" + user + "&city=1").toString());
        // Both preferences are set before open, because the offer block is expected to be visible
        // as soon as the summary has started.
        PCApplication.getPreference().putBoolean("applyuseroffer", true);
        TicketSpecification summary = open(Bookings.reserve("E3", "E4"));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.llExclusive).getVisibility());
        TextView total = summary.findViewById(R.id.tvTOtalAmount);
        double before = amount(total.getText().toString());
        // Applying the offer changes the total only after a round trip, so the test waits for a
        // lower total before it compares.
        summary.findViewById(R.id.tvApply).performClick();
        TestBackend.await(() -> amount(total.getText().toString()) < before);
        // The offer takes 180 off the total of two seats, and the applied-offer block then shows.
        assertEquals(before - 180, amount(total.getText().toString()), 0.001);
        assertEquals(View.VISIBLE, summary.findViewById(R.id.ClExclusiveApply).getVisibility());
        // Empties the stored offer answer so that later tests in the same process open without it.
        PCApplication.getPreference().putString("useroffer", "");
    }

    @Test
    public void aFoodOnlyOrderShowsItsItemsAndTotal() throws Exception {
        String order = Bookings.foodOrder(Bookings.signIn());
        // A food-only order has no seats, so its booking data is built by hand with cinema 101,
        // the order id, the ordersnacks payment type and the FNB flag.
        PaymentIntentData food = new PaymentIntentData();
        food.setCinemaID("101");
        food.setBookingID(order);
        food.setPaymentType("ordersnacks");
        food.setFnb(PCConstants.FNB);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketSpecification.class)
                .putExtra("ticket_booking_details", food).putExtra("activity_name", "soundlikeplan").putExtra("bookingid", order);
        TicketSpecification summary = Robolectric.buildActivity(TicketSpecification.class, intent).setup().get();
        ViewGroup items = summary.findViewById(R.id.llTicketFood);
        // Food-only orders fill llTicketFood instead of llTicket, so the wait is on that list.
        TestBackend.await(() -> items.getChildCount() > 0);
        // The first item row joins the name and quantity, for example "Cola (500 ml) x 4" at
        // 480.00, and the total equals that single item.
        assertEquals("Cola (500 ml) x 4", ((TextView) items.getChildAt(0).findViewById(R.id.tvNameText)).getText().toString());
        assertEquals("480.00", ((TextView) items.getChildAt(0).findViewById(R.id.tvPriceText)).getText().toString());
        assertEquals(480, amount(((TextView) summary.findViewById(R.id.tvTOtalAmount)).getText().toString()), 0.001);
    }

    @Test
    public void aPreBookingShowsItsCinemasDatesAndAmount() throws Exception {
        String user = Bookings.signIn();
        // The dates are twelve and thirteen days from today, so they always lie in the future;
        // LocalDate prints them as yyyy-MM-dd, joined by a comma.
        java.time.LocalDate opens = java.time.LocalDate.now().plusDays(12);
        String dates = opens + "," + opens.plusDays(1);
        // The new pre-booking's id is read from data.pkBookingId in the response.
        String pre = Bookings.post("/api/prebook/addbooking?userid=" + user + "&cityName=1&prebookid=1005&noOfSeats=2"
                + "&cinemaIds=101,102&datesSelected=" + dates + "&showTime=Evening&ticketPrice=30000&totalAmount=60000")
                .getAsJsonObject("data").get("pkBookingId").getAsString();
        PaymentIntentData booking = new PaymentIntentData();
        booking.setBookingID(pre);
        booking.setPaymentType("PREBOOK");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketSpecification.class)
                .putExtra("ticket_booking_details", booking).putExtra("activity_name", "soundlikeplan");
        TicketSpecification summary = Robolectric.buildActivity(TicketSpecification.class, intent).setup().get();
        ViewGroup lines = summary.findViewById(R.id.llTicket);
        TestBackend.await(() -> lines.getChildCount() > 0);
        assertEquals("Selected cinemas", ((TextView) summary.findViewById(R.id.cinemaTxt)).getText().toString());
        assertEquals("Selected dates", ((TextView) summary.findViewById(R.id.selectedD)).getText().toString());
        // The back end's totalAmount of 60000 is shown as a total of 600, so the amounts here are
        // in hundredths.
        assertEquals(600, amount(((TextView) summary.findViewById(R.id.tvTOtalAmount)).getText().toString()), 0.001);
    }
}
