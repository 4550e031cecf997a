/*
 * Checks the bookings screen's tickets, gift cards and food lists against the test back end.
 * Bookings are made beforehand through Bookings and marked paid through its hook. The screen lists
 * rows for whatever user_id the app preference holds, so tests switch that value to prove only one
 * user's paid rows appear. Several tests reach into the activity's static fields
 * (myticketResponse, foodArrayList) and its static foodStatus poll; that state outlives each
 * activity instance, so the tests reset or replace it themselves. Location is switched off before
 * every test.
 */
package com.brabera.ui.tickets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.tickets.dao.Data;
import com.brabera.ui.tickets.dao.F;
import com.brabera.ui.tickets.dao.MyticketResponse;
import com.brabera.util.PaymentIntentData;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 50 and 51: My bookings lists the user's paid tickets; cancelling one from its card shows the refund. */
@RunWith(RobolectricTestRunner.class)
public class MyTicketActivityTest {

    @BeforeClass
    public static void backend() {
        // Started once for the class so every screen and helper request reaches the same server.
        TestBackend.start();
    }

    @Before
    public void locationOff() {
        // Runs before each test, so every activity is created with the GPS provider already off.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    /** A booking of the signed-in user, through its summary and paid. */
    private static PaymentIntentData paidBooking(String... seats) throws Exception {
        // The booking passes through its order summary screen before it is marked paid, following
        // the app's own path to a paid ticket.
        PaymentIntentData booking = Bookings.reserve(seats);
        TicketSpecificationTest.open(booking);
        Bookings.pay(booking.getBookingID());
        return booking;
    }

    private static MyTicketActivity open() throws Exception {
        // Returned as soon as an adapter is set; callers then read counts, so rows must already be
        // in the adapter at that point.
        MyTicketActivity bookings = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        ListView list = bookings.findViewById(R.id.ticketlistView);
        TestBackend.await(() -> list.getAdapter() != null);
        return bookings;
    }

    @Test
    public void listsThePaidTicketsOfTheUserOnly() throws Exception {
        // Two decoys follow: a reservation that is never paid, and a booking paid by a second
        // user. The second user's sign-in overwrites user_id, so it is set back to the first user
        // before the list opens.
        String me = Bookings.signIn();
        PaymentIntentData paid = paidBooking("G7", "G8");
        TicketSpecificationTest.open(Bookings.reserve("G9"));    // reserved, never paid
        Bookings.signIn();
        paidBooking("G10");                                      // another user's
        PCApplication.getPreference().putString("user_id", me);
        MyTicketActivity bookings = open();
        ListAdapter rows = ((ListView) bookings.findViewById(R.id.ticketlistView)).getAdapter();
        // Exactly one row means the unpaid reservation and the other user's booking are both left
        // out.
        assertEquals(1, rows.getCount());
        Data ticket = (Data) rows.getItem(0);
        assertEquals(paid.getBookingID(), ticket.getBi());
        // The two seats are shown joined by a comma and a space, in the order they were reserved.
        assertEquals("G7, G8", ticket.getSeats());
        // ticket_number shows the count of listed tickets as text.
        assertEquals("1", ((TextView) bookings.findViewById(R.id.ticket_number)).getText().toString());

        // two discount lines: the "saved" banner of a past booking shows their sum
        ticket.setTicketType("pastTicket");
        // Worked example: discounts of 50 and 20.5 add up to 70.5, and the banner keeps the
        // fraction rather than rounding to a whole rupee.
        ticket.getF().add(new Gson().fromJson("{\"n\":\"Discount\",\"v\":\"50\",\"it\":[]}", F.class));
        ticket.getF().add(new Gson().fromJson("{\"n\":\"Voucher Discount\",\"v\":\"20.5\",\"it\":[]}", F.class));
        ListView list = bookings.findViewById(R.id.ticketlistView);
        // getView builds the row straight from the adapter, so the edited ticket is rendered
        // without reloading the list.
        View row = rows.getView(0, null, list);
        assertEquals("You just saved \u20b970.5 on this order!", ((TextView) row.findViewById(R.id.discount_points)).getText().toString());
    }

    @Test
    public void cancellingATicketFromItsCardShowsTheRefund() throws Exception {
        Bookings.signIn();
        PaymentIntentData paid = paidBooking("B9");
        MyTicketActivity bookings = open();
        ListView list = bookings.findViewById(R.id.ticketlistView);
        View row = list.getAdapter().getView(0, null, list);
        // Tapping an upcoming ticket's container starts TicketActivity; the recorded intent is
        // then used to build it.
        row.findViewById(R.id.futureTicketContainer).performClick();
        Intent open = shadowOf(bookings).getNextStartedActivity();
        assertEquals(TicketActivity.class.getName(), open.getComponent().getClassName());

        TicketActivity ticket = Robolectric.buildActivity(TicketActivity.class, open).setup().get();
        ViewGroup container = ticket.findViewById(R.id.ticketContainer);
        TestBackend.await(() -> container.getChildCount() > 0);
        View card = container.getChildAt(0);
        card.findViewById(R.id.cancel_ticket).performClick();
        // The confirmation dialog must be answered yes before any cancel request is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        TextView refund = card.findViewById(R.id.refundAmt);
        // The refund text is set only when the cancel answer arrives, so the test waits for its
        // final "refunded" form.
        TestBackend.await(() -> refund.getText().toString().endsWith("refunded"));
        // 75% of the seat's price (tickets.json), the fees are kept
        double price = Double.parseDouble(Bookings.post("/api/trans/getseatlayoutnew/101/" + paid.getShowID())
                .getAsJsonObject("data").getAsJsonObject("priceList").getAsJsonObject("CL").get("price").getAsString());
        // For example, a CL price of 200 would give "₹ 150.00 refunded". The English locale keeps
        // a dot as the decimal separator.
        assertEquals("\u20b9 " + String.format(java.util.Locale.ENGLISH, "%.2f", price * 0.75) + " refunded", refund.getText().toString());
        // The QR code block is hidden once the ticket is cancelled.
        assertEquals(View.GONE, card.findViewById(R.id.qr_code_ll).getVisibility());
        // its seat is free again
        assertEquals(false, TestBackend.hook("taken", paid.getShowID()).contains("B9"));
    }

    @Test
    public void theGiftCardsTabListsTheCardsTheUserBought() throws Exception {
        String user = Bookings.signIn();
        // Two cards of Rs 500 in one order, so the single row below shows a value of ₹1000.00.
        String order = Bookings.paidGiftCardOrder(user, 2);
        MyTicketActivity bookings = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        ListView gifts = bookings.findViewById(R.id.giftCardlistview);
        TestBackend.await(() -> gifts.getAdapter() != null);
        bookings.findViewById(R.id.giftCardBtn).performClick();
        assertEquals(View.VISIBLE, gifts.getVisibility());
        // One row per order, not one per card.
        assertEquals(1, gifts.getAdapter().getCount());
        View row = gifts.getAdapter().getView(0, null, gifts);
        assertEquals("ID: " + order, ((TextView) row.findViewById(R.id.tvgiftid)).getText().toString());
        assertEquals("\u20b91000.00", ((TextView) row.findViewById(R.id.tvValue)).getText().toString());
        // resending its confirmation ends quietly, with no "Something went wrong."
        row.findViewById(R.id.llResend).performClick();
        // Waits until the loading dialog's text is gone; an empty dialogText afterwards means no
        // error dialog took its place.
        TestBackend.await(() -> !TestBackend.dialogText().contains("Please Wait"));
        assertEquals("", TestBackend.dialogText());
        // loading again (refresh) lists the card once
        ListAdapter first = gifts.getAdapter();
        // Counted before the refresh so the comparison below shows the refresh added no Volley
        // queue.
        long queues = volleyQueues();
        bookings.onRefereshClick();
        TestBackend.await(() -> gifts.getAdapter() != first);
        // Still one row, so the refresh replaces the list rather than appending to it.
        assertEquals(1, gifts.getAdapter().getCount());
        // and starts no request queue of its own
        assertEquals(queues, volleyQueues());
    }

    /** The live Volley request queues (one cache dispatcher thread each). */
    private static long volleyQueues() {
        // Each started Volley RequestQueue runs one CacheDispatcher thread, so counting those live
        // threads counts the queues that are running.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.CacheDispatcher).count();
    }

    @Test
    public void aFoodStatusPollRefreshesTheFoodOrdersOnTheMainThread() throws Exception {
        String order = Bookings.paidFoodOrder(Bookings.signIn());
        MyTicketActivity bookings = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        ListView food = bookings.findViewById(R.id.foodlistView);
        TestBackend.await(() -> food.getAdapter() != null);
        ListAdapter first = food.getAdapter();
        // A direct call to the static poll with this order and a 0 delay argument; a replaced
        // adapter shows the food list was rebuilt.
        MyTicketActivity.foodStatus(bookings, order, 0);
        TestBackend.await(() -> food.getAdapter() != first);
        // the refreshed list still shows a food order: its header band, no link to earlier tickets
        View row = food.getAdapter().getView(0, null, food);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rlupcoming).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.llPreviousTicket).getVisibility());

        // a failed poll asks again 15 s later, and rebuilds the shown list on the main thread
        java.util.List<Thread> rebuilt = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The static list is swapped for a subclass that records the thread of each clear(). The
        // test treats each clear as one rebuild, so it expects two: one for the first failed poll
        // and one for its retry.
        MyTicketActivity.foodArrayList = new java.util.ArrayList<Data>(MyTicketActivity.foodArrayList) {
            @Override
            public void clear() {
                rebuilt.add(Thread.currentThread());
                super.clear();
            }
        };
        // Makes the food status endpoint answer as unauthorized, so each poll fails.
        TestBackend.hook("unauthorized", "/api/history/foodstatus");
        MyTicketActivity.foodStatus(bookings, order, 0);
        // Loops for up to 20 s, idling the main looper every 20 ms so posted work runs, until two
        // rebuilds are seen; the 15 s retry falls inside that window.
        for (long until = System.currentTimeMillis() + 20000; rebuilt.size() < 2 && System.currentTimeMillis() < until; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both clears must run on the test thread, which is Robolectric's main thread, not on a
        // network or timer thread.
        assertEquals(java.util.Arrays.asList(Thread.currentThread(), Thread.currentThread()), rebuilt);
    }

    @Test
    public void ticketsTabWithoutAnswerShowsTheNoDataMessage() throws Exception {
        // Cleared because the static response may hold a list left by an earlier test in the same
        // process.
        MyTicketActivity.myticketResponse = null;
        PCApplication.getPreference().putBoolean("is_login", true);
        PCApplication.getPreference().putString("user_id", "no-such-user");    // the server refuses both lists
        MyTicketActivity bookings = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        // The refusals arrive asynchronously; once the loading dialog is gone, both lists have
        // been answered.
        TestBackend.await(() -> !TestBackend.dialogText().contains("Please Wait"));
        bookings.findViewById(R.id.ticketBtn).performClick();
        // Both error views must show, so an empty Tickets tab is not left blank.
        assertEquals(View.VISIBLE, bookings.findViewById(R.id.scrollError).getVisibility());
        assertEquals(View.VISIBLE, bookings.findViewById(R.id.erroLayout).getVisibility());
    }

    @Test
    public void noBookingsAndNoSuggestedMovieShowThePreviousBookingsLinkOnly() throws Exception {
        Bookings.signIn();
        MyTicketActivity bookings = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        View suggestion = bookings.findViewById(R.id.recom_ll);
        // Waiting for the suggestion to appear means the real lists have loaded before they are
        // overridden below.
        TestBackend.await(() -> suggestion.getVisibility() == View.VISIBLE);
        // A successful answer whose c, p and pb lists are all empty.
        MyticketResponse none = new Gson().fromJson("{\"status\":\"Success\",\"code\":10001,\"data\":{\"c\":[],\"p\":[],\"pb\":[]}}",
                MyticketResponse.class);
        // Calls validateUI directly with the empty answer, so nothing depends on the server's data
        // for this user.
        bookings.validateUI(none);
        assertEquals(View.VISIBLE, bookings.findViewById(R.id.llPreviousTicket).getVisibility());
        assertEquals(View.GONE, suggestion.getVisibility());
        // the Tickets tab shows no empty suggestion whose Book button has no movie
        MyTicketActivity.myticketResponse = none;
        bookings.findViewById(R.id.ticketBtn).performClick();
        assertEquals(View.GONE, suggestion.getVisibility());
    }
}
