/*
 * Robolectric tests of the SFMCEvents helpers, checking the events they store in the JSON array
 * persisted as "Melvalor-events". Each test calls a helper with a bare activity, drains the main
 * looper so the queued recording completes, and then reads the stored array back.
 */
package com.melvalor.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brabera.ui.sfmc.SFMCEvents;
import com.melvalor.android.internal.util.Persistence;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MelvalorTest {

    private JSONArray recordedEvents() {
        // The main looper is run to idle so that work queued by the helpers finishes before the
        // file is loaded.
        shadowOf(Looper.getMainLooper()).idle();
        return Persistence.loadJSONArrayFromFile("Melvalor-events");
    }

    @Test
    public void movieDetailEventIsRecordedForTheBackEnd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SFMCEvents.MovieDetail(activity, "HO00012345");

        JSONArray events = recordedEvents();
        assertEquals(1, events.length());
        JSONObject event = events.getJSONObject(0);
        assertEquals("viewItemDetail", event.getString("action"));
        // The screen value matches the class of the activity passed in, here the plain Activity.
        assertEquals("Activity", event.getString("screen"));
        // The item is compared as a serialized string, which fixes both the key order and the "p"
        // type.
        assertEquals("{\"_id\":\"HO00012345\",\"type\":\"p\"}", event.getJSONObject("item").toString());
    }

    @Test
    public void bookingRecordsTagAndTrimmedCartLineAndInvalidItemsAreDropped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One booking call produces two events, a viewTag followed by addToCart, in that order.
        SFMCEvents.MovieBooking(activity, "HO00012345", "450.5", "p", 3);
        // A tag-typed ("t") item without a tagType fails validation and is not recorded.
        SFMCEvents.MovieTicketSharing(activity, "t", "BK77");

        JSONArray events = recordedEvents();
        assertEquals(2, events.length());
        assertEquals("viewTag", events.getJSONObject(0).getString("action"));
        assertEquals("addToCart", events.getJSONObject(1).getString("action"));
        JSONObject line = events.getJSONObject(1).getJSONObject("lineItem");
        assertEquals(3, line.getInt("quantity"));
        JSONObject item = line.getJSONObject("item");
        // The price passed in as the string "450.5" is stored as a number.
        assertEquals(450.5, item.getDouble("price"), 0);
        assertEquals("[{\"_id\":\"HO00012345\",\"type\":\"p\"}]", item.getJSONArray("categories").toString());
    }
}
