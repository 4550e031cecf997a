/*
 * Checks, under Robolectric, that SFMCEvents.ConfirmationOrder turns a booking's purchase lines
 * into one recorded purchase event. The lines are parsed from JSON into F objects with Gson and
 * passed in with the booking id, total and other details. The main looper is then drained so the
 * queued event is written. Finally the last entry of the events array that Persistence loads from
 * its file is inspected.
 */
package com.brabera.ui.sfmc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brabera.testsupport.TestBackend;
import com.brabera.ui.tickets.dao.F;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvalor.android.internal.util.Persistence;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 76: a confirmed booking's ticket lines (the booking's purchase lines) reach the analytics as one order. */
@RunWith(RobolectricTestRunner.class)
public class SFMCEventsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void confirmedTicketsAreRecordedAsAPurchase() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<F> lines = new Gson().fromJson("[{\"n\":\"Tickets\",\"v\":\"440.00\",\"c\":2},{\"n\":\"Convenience fee\",\"v\":\"40.00\",\"c\":1}]",
                new TypeToken<List<F>>() { }.getType());
        SFMCEvents.ConfirmationOrder(screen, "BK1001", lines, 2, "Skyline", "COD", "480.00", null);

        // Idling the main looper runs the work posted to it, so the event is on file before the
        // array is loaded.
        shadowOf(Looper.getMainLooper()).idle();
        JSONArray events = Persistence.loadJSONArrayFromFile("Melvalor-events");
        // Only the newest entry is taken, so events already in the file do not affect the check.
        JSONObject purchase = events.getJSONObject(events.length() - 1);
        assertEquals("purchase", purchase.getString("action"));
        JSONObject order = purchase.getJSONObject("order");
        assertEquals(480.0, order.getDouble("totalValue"), 0);
        // Worked case: the convenience fee line (40.00, count 1) must not become an item of its
        // own, which leaves one line item, while totalValue is the 480.00 passed in.
        assertEquals(1, order.getJSONArray("lineItems").length());
        JSONObject tickets = order.getJSONArray("lineItems").getJSONObject(0);
        assertEquals(2, tickets.getInt("quantity"));
        // 220 is the tickets line's 440.00 spread over its count of 2.
        assertEquals(220.0, tickets.getJSONObject("item").getDouble("price"), 0);
    }
}
