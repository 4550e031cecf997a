/*
 * Drives the in-theatre screen against the local test backend. The test builds a real booking
 * through the same HTTP calls the seat map makes, with each step taking its input from the JSON
 * the previous call returned. It then marks that booking paid, stores a member status, and opens
 * the activity with only the transaction id. Last, it checks the fields the screen fills in after
 * its own asynchronous load. The helper post sends a POST with no body and parses the reply, so
 * every parameter travels in the path or the query string.
 */
package com.brabera.ui.intheatrescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.util.SharePreference;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 43: the in-theatre screen a push opens shows the booking of its transaction and the points it earned. */
@RunWith(RobolectricTestRunner.class)
public class PcInTheatreScreenActivityTest {

    @BeforeClass
    public static void backend() {
        // Starts the backend once for the class. post also calls start() and uses what it returns
        // as the URL prefix, so that value is the server's base address.
        TestBackend.start();
    }

    private static JsonObject post(String path) throws Exception {
        // A new connection is opened for every call and nothing is written to its body. For an
        // error status, getInputStream throws an IOException, so a failing backend step fails the
        // test right here instead of yielding JSON.
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.start() + path).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            // The whole reply is read as UTF-8 and must be a JSON object at the top level, or
            // getAsJsonObject throws.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void showsTheBookingOfTheTransaction() throws Exception {
        // a booking made the way the seat map makes it: tomorrow's first show of movie 1001 at cinema 101
        String show = post("/api/content/msessionsnewfilters?city=1&mid=1001&date=" + LocalDate.now().plusDays(1))
                .getAsJsonObject("data").getAsJsonArray("showsListing").get(0).getAsJsonObject().getAsJsonArray("childs").get(0)
                .getAsJsonObject().getAsJsonArray("shows").get(0).getAsJsonObject().getAsJsonArray("s").get(0)
                .getAsJsonObject().get("showId").getAsString();
        // initTrans takes the cinema code and the show id in the path. The transaction id it
        // returns under output.transid ties together the reservation, the payment details and the
        // screen's launch extra.
        String trans = post("/api/trans/initTrans/101/" + show).getAsJsonObject("output").get("transid").getAsString();
        // The reservation JSON is built by hand. transid and cinemacode are quoted strings, but
        // the show id goes in unquoted as sessionid. It reserves one seat, B7, at price code CL01.
        String reserve = "{\"transid\":\"" + trans + "\",\"cinemacode\":\"101\",\"sessionid\":" + show
                + ",\"seats\":[{\"seatBookingId\":\"B7\",\"priceCode\":\"CL01\"}]}";
        // The JSON is URL-encoded into the reserve query parameter. The bookingid returned under
        // data is the value the screen must later show.
        String booking = post("/api/trans/reserveseats?reserve=" + URLEncoder.encode(reserve, "UTF-8"))
                .getAsJsonObject("data").get("bookingid").getAsString();
        // paid by a privilege member (Asha, login.json), who earns points on it
        post("/api/trans/tckdetails?transid=" + trans + "&cinemacode=101&userid=100001");
        // The payment hook is keyed by the booking id, not by the transaction id used in the other
        // calls.
        TestBackend.hook("paid", booking);
        // The member status is written before the activity is built, so it is already in
        // preferences when the screen starts.
        new SharePreference(RuntimeEnvironment.getApplication()).putString("loyality_status", "MEMBER");

        // Only the transactionId extra is passed, as a push would pass it. setup() runs the
        // lifecycle through resume.
        PcInTheatreScreenActivity screen = Robolectric.buildActivity(PcInTheatreScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PcInTheatreScreenActivity.class).putExtra("transactionId", trans)).setup().get();
        TextView bookingId = screen.findViewById(R.id.bookingId);
        // The booking id is filled in asynchronously, so the test polls until the view has text
        // before comparing.
        TestBackend.await(() -> bookingId.getText().length() > 0);
        assertEquals(booking, bookingId.getText().toString());
        // The title is movie 1001's name with Enjoy in front. The button check that follows strips
        // non-breaking spaces before comparing with the order_snacks string.
        assertEquals("Enjoy The Monsoon Line", ((TextView) screen.findViewById(R.id.nameTextView)).getText().toString());
        // fb "true" (the cinema serves food): the button offers snacks
        assertEquals(screen.getString(R.string.order_snacks),
                ((TextView) screen.findViewById(R.id.btnContinue)).getText().toString().replace("\u00A0", ""));
        // The pattern requires a positive whole number with no leading zero. Zero points, or an
        // empty text, fails.
        assertTrue(((TextView) screen.findViewById(R.id.ticket_privilege_points)).getText().toString().matches("You earned [1-9][0-9]* points"));
    }
}
