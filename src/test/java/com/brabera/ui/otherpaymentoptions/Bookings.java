/*
 * Creates real seat bookings on the test back end by replaying the app's transaction requests over
 * HTTP, so payment tests can start from a reserved, unpaid booking. reserve first signs the test
 * user in through the application preferences. It then scans shows and cinemas: for each it opens
 * a transaction, reads the seat layout, looks for a row with enough free seats, reserves those
 * seats, reads the bill and packs the results into a PaymentIntentData. payment and post are thin
 * helpers over TestBackend's hook and the base URL returned by TestBackend.start().
 */
package com.brabera.ui.otherpaymentoptions;

import com.brabera.application.PCApplication;
import com.brabera.testsupport.TestBackend;
import com.brabera.util.PaymentIntentData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Ticket bookings for the payment tests, reserved on the back-end stand-in the way seat selection
 * does (INIT_TRANS, GET_SEAT_LAYOUT, RESERVE_SEAT), for the signed-in member Asha Rao.
 */
public final class Bookings {
    public static final String MOBILE = "9876543210";
    /**
     * The cinemas tried for every show, in this order.
     */
    private static final String[] CINEMAS = {"101", "102", "103", "201", "202", "301"};

    private Bookings() {
    }

    /** Signs Asha Rao in (the preferences a login leaves). */
    public static void signIn() {
        // Writes the keys a login leaves; user id 100001 is also written literally into the bill
        // request below, so both places must change together.
        PCApplication.getPreference().putString("user_id", "100001");
        PCApplication.getPreference().putString("user_number", MOBILE);
        PCApplication.getPreference().putString("user_name", "Asha Rao");
        PCApplication.getPreference().putString("user_email", "asha.rao@example.com");
    }

    /** A new booking of the given number of seats in one row of a show that has not started. */
    public static PaymentIntentData reserve(int seats) throws IOException {
        signIn();
        // Shows 1001 to 1399 are paired with each cinema in turn, and the first pair that yields a
        // row with enough free seats wins, so repeated calls move on once earlier seats are taken.
        for (int show = 1001; show < 1400; show++) {
            for (String cinema : CINEMAS) {
                JsonObject init = post("/api/trans/initTrans/" + cinema + "/" + show, "");
                // Code 11001 skips only this cinema and tries the next one for the same show.
                if (init.get("code").getAsInt() == 11001) {
                    continue;
                }
                // Any code other than 11001 and 10001 abandons the remaining cinemas and moves on
                // to the next show.
                if (init.get("code").getAsInt() != 10001) {
                    break;
                }
                String trans = init.getAsJsonObject("output").get("transid").getAsString();
                JsonObject layout = post("/api/trans/getseatlayoutnew/" + cinema + "/" + show, "").getAsJsonObject("data");
                for (JsonElement row : layout.getAsJsonArray("rows")) {
                    StringBuilder picked = new StringBuilder();
                    int n = 0;
                    for (JsonElement e : row.getAsJsonObject().getAsJsonArray("s")) {
                        JsonObject seat = e.getAsJsonObject();
                        // A seat counts as free when its s value is 1; only the first seats free
                        // seats of the row are taken, in layout order, each with the priceCode
                        // that priceList holds under the seat's c value.
                        if (n < seats && seat.get("s").getAsInt() == 1) {
                            String price = layout.getAsJsonObject("priceList").getAsJsonObject(seat.get("c").getAsString()).get("priceCode").getAsString();
                            // Entries are joined with commas and the first gets none, so two seats
                            // give {..},{..}.
                            picked.append(n++ == 0 ? "" : ",").append("{\"seatBookingId\":\"").append(seat.get("b").getAsString())
                                    .append("\",\"priceCode\":\"").append(price).append("\"}");
                        }
                    }
                    // A row short of free seats leaves n below seats and the loop tries the next
                    // row; for example, with seats 2 and one free seat, n ends at 1 and the row is
                    // skipped.
                    if (n == seats) {
                        // The reserve JSON is built by hand with sessionid as a bare number and
                        // all other values quoted, then sent URL-encoded as the single reserve
                        // form field.
                        String reserve = "{\"transid\":\"" + trans + "\",\"cinemacode\":\"" + cinema + "\",\"sessionid\":" + show
                                + ",\"seats\":[" + picked + "]}";
                        String booking = post("/api/trans/reserveseats", "reserve=" + URLEncoder.encode(reserve, "UTF-8"))
                                .getAsJsonObject("data").get("bookingid").getAsString();
                        JsonObject bill = post("/api/trans/tckdetails", "transid=" + trans + "&bookingid=" + booking
                                + "&cinemacode=" + cinema + "&userid=100001&doreq=false").getAsJsonObject("data");
                        PaymentIntentData data = new PaymentIntentData();
                        data.setBookingID(booking);
                        data.setTransactionID(trans);
                        data.setCinemaID(cinema);
                        data.setShowID(String.valueOf(show));
                        data.setAmount(bill.get("a").getAsString());
                        // The booking is returned as a seat-selection payment, with the amount and
                        // name taken from the bill's a and m fields.
                        data.setPaymentType("showselection");
                        data.setName(bill.get("m").getAsString());
                        data.setSelectedSeats(seats);
                        return data;
                    }
                }
            }
        }
        // Reached only when no show in the range has a row with enough free seats at any listed
        // cinema.
        throw new IllegalStateException("no show with " + seats + " free seats in a row");
    }

    /** "paid" or "unpaid", as the stand-in keeps the booking. */
    public static String payment(String bookingId) {
        // Passes the booking id to the back end's payment hook and returns its answer as it is.
        return TestBackend.hook("payment", bookingId);
    }

    /** POSTs form params to the stand-in and answers the JSON it sends back. */
    public static JsonObject post(String path, String form) throws IOException {
        // TestBackend.start() returns the base URL that the path is appended to.
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.start() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The form is sent UTF-8 encoded; an empty form sends an empty body.
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            // The whole reply is read and parsed as one JSON object; an error status fails in
            // getInputStream with an IOException, and a reply that is not an object throws when it
            // is converted.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
