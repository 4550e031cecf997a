/*
 * Sets up a real three-seat booking through the backend's HTTP endpoints and then opens the
 * partial cancellation seat screen for it. The show comes from tomorrow's listing, a transaction
 * is started for it, and seats F1 to F3 are reserved, which yields a booking id. The screen gets
 * that booking through PCApplication.ShowChange and through intent extras. The test checks that
 * only the booked seats appear, that picking all three is refused with a message, and which seats
 * go on to the cancellation summary.
 */
package com.brabera.ui.seatselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.seatselection.dao.SeatTagData;
import com.brabera.ui.showbookingdetail.dao.ShowDao;
import com.brabera.ui.showbookingdetail.dao.ShowDetailResponse;
import com.brabera.ui.tickets.TicketSpecification_Cancellation;
import com.brabera.util.PaymentIntentData;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 36: partial cancellation: only the booking's own seats can be picked, one must stay. */
@RunWith(RobolectricTestRunner.class)
public class SeatSelectionForCancellationTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Sends a bodiless POST and returns the reply as UTF-8 text; start() is called again for its
     * return value, the base address the path is appended to. getInputStream throws on an error
     * status, which fails the test.
     */
    private static String post(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.start() + path).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Depth-first lookup by seat number: a view matches when its SeatTagData tag has that sn; null
     * when none does.
     */
    private static TextView seat(View v, String number) {
        if (v.getTag() instanceof SeatTagData && number.equals(((SeatTagData) v.getTag()).getSn())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = seat(((ViewGroup) v).getChildAt(i), number);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void picksSeatsOfTheBookingToCancelKeepingOne() throws Exception {
        // LocalDate prints as ISO yyyy-MM-dd for the date parameter; the chain takes the first
        // listing's first child, its first show group, and the show at index 1 of that group's s
        // list.
        ShowDao show = new Gson().fromJson(post("/api/content/msessionsnewfilters?city=1&mid=1001&date=" + LocalDate.now().plusDays(1)),
                ShowDetailResponse.class).getData().getShowsListing().get(0).getChilds().get(0).getShows().get(0).getS().get(1);
        // initTrans returns the new transaction id under output.transid, which the reservation
        // must quote.
        String trans = new JSONObject(post("/api/trans/initTrans/101/" + show.getShowId())).getJSONObject("output").getString("transid");
        // The reservation is JSON sent as a URL-encoded query parameter; sessionid is written
        // unquoted as a number while the other values are strings.
        String reserve = "{\"transid\":\"" + trans + "\",\"cinemacode\":\"101\",\"sessionid\":" + show.getShowId()
                + ",\"seats\":[{\"seatBookingId\":\"F1\",\"priceCode\":\"CL01\"},{\"seatBookingId\":\"F2\",\"priceCode\":\"CL01\"},"
                + "{\"seatBookingId\":\"F3\",\"priceCode\":\"CL01\"}]}";
        String booking = new JSONObject(post("/api/trans/reserveseats?reserve=" + URLEncoder.encode(reserve, "UTF-8")))
                .getJSONObject("data").getString("bookingid");

        // as the booking card opens it for a partial cancellation
        PCApplication.ShowChange = new JSONObject().put("booking_id", booking).put("text", "partial cancel").toString();
        // ShowChange is a static field, so it is set before the activity is built; seatList names
        // the booking's seats, the only ones the map offers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeatSelectionForCancellation.class)
                .putExtra("currentShowIndex", 0).putExtra("cinemaID", "101").putExtra("cinemaName", "Harbour Lights: Andheri")
                .putExtra("mname", "The Monsoon Line").putParcelableArrayListExtra("showList", new ArrayList<>(Arrays.asList(show)))
                .putStringArrayListExtra("seatList", new ArrayList<>(Arrays.asList("F1", "F2", "F3")))
                .putExtra("paymentType", "theatre").putExtra("is_bundle", "false");
        SeatSelectionForCancellation screen = Robolectric.buildActivity(SeatSelectionForCancellation.class, intent).setup().get();
        View grid = screen.findViewById(R.id.llSeatlayout);
        TestBackend.await(() -> seat(grid, "F1") != null);
        // F4 has no view at all, not merely a disabled one.
        assertEquals(null, seat(grid, "F4")); // other seats cannot be picked

        seat(grid, "F1").performClick();
        seat(grid, "F2").performClick();
        seat(grid, "F3").performClick();
        // Picking the third booked seat is refused with message_partialcancel, so F3 stays
        // unselected and only F1 and F2 go forward.
        assertTrue(TestBackend.dialogText().contains(screen.getString(R.string.message_partialcancel)));

        screen.findViewById(R.id.bt_view).performClick();
        // No wait is used here: the summary is started directly by the tap.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TicketSpecification_Cancellation.class.getName(), next.getComponent().getClassName());
        // cancelSeats joins the picked seats in tap order with commas.
        assertEquals("F1,F2", next.getStringExtra("cancelSeats"));
        assertEquals(booking, ((PaymentIntentData) next.getParcelableExtra("ticket_booking_details")).getBookingID());
    }
}
