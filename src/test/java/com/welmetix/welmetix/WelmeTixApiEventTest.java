/*
 * Robolectric tests of the SDK's event path, where every reported result reaches the listener
 * registered through getEventResponse and is collected in responses. When
 * WelmeTixApiCore.isHitEventsApi is false, the event is stored in preferences under
 * nvPendingUserEventData and reported as a failure. When the flag is true, the event is sent and
 * the failure to reach the server is reported. Both static fields are reset after each test
 * because they are shared by the whole process. Entries tagged with city Delhi are picked out so
 * that entries from other tests are not counted.
 */
package com.welmetix.welmetix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.welmetix.welmetix.internal.NVPreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WelmeTixApiEventTest {
    private final List<JSONObject> responses = new ArrayList<>();

    @After
    public void resetSharedState() {
        // Clearing the flag and the listener keeps the next test from starting active or reporting
        // into this test's list.
        WelmeTixApiCore.isHitEventsApi = false;
        WelmeTixApiCore.onEventTrackListener = null;
    }

    /**
     * The entries of this test's event (city Delhi). The SDK is a process-wide singleton: work left
     * running by an earlier test may queue and report its own events here.
     */
    private static List<JSONObject> ofThisEvent(List<JSONObject> entries) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject entry : entries) {
            // Entries without attributes are skipped, and optString gives an empty string when
            // there is no city, so those entries never match either.
            if (entry.has("attributes") && "Delhi".equals(entry.getJSONObject("attributes").optString("city"))) {
                out.add(entry);
            }
        }
        return out;
    }

    /** PCSplash's call while the events API is not yet active: queued for later and reported. */
    @Test
    public void splashEventIsQueuedWhileEventsAreInactive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WelmeTixApi api = WelmeTixApi.getInstance(app);
        api.getEventResponse(responses::add);

        api.event("OpenApp", new JSONObject().put("city", "Delhi"), "7", "2");
        // Running the main looper's posted tasks is what lets the report reach the listener.
        shadowOf(Looper.getMainLooper()).idle();

        // The "[]" default makes an empty queue parse to zero entries.
        JSONArray all = new JSONArray(new NVPreferenceManager(app).readP().getString("nvPendingUserEventData", "[]"));
        List<JSONObject> entries = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            entries.add(all.getJSONObject(i));
        }
        List<JSONObject> queued = ofThisEvent(entries);
        assertEquals(all.toString(), 1, queued.size());
        assertEquals("OpenApp", queued.get(0).getString("eventName"));
        // scope keeps the fourth argument of event, here "2".
        assertEquals("2", queued.get(0).getString("scope"));
        List<JSONObject> reported = ofThisEvent(responses);
        assertEquals(responses.toString(), 1, reported.size());
        assertEquals("fail", reported.get(0).getString("status"));
    }

    /** With the events API active the event goes to NVEventTrackAPI, which reports the unreachable server. */
    @Test
    public void activeEventIsSentAndItsFailureReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WelmeTixApiCore.isHitEventsApi = true;
        WelmeTixApi api = WelmeTixApi.getInstance(app);
        api.getEventResponse(responses::add);

        api.event("OpenApp", new JSONObject().put("city", "Delhi"), "7", "2");
        // This polls at most 100 times with 100 ms sleeps, about ten seconds of real time, so work
        // on other threads can finish; each pass also idles the main looper so callbacks posted
        // there can run.
        for (int i = 0; i < 100 && responses.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, responses.size());
        assertEquals("OpenApp", responses.get(0).getString("eventName"));
        assertEquals("fail", responses.get(0).getString("status"));
        // The third argument of event, "7", comes back as a numeric type, which is read with
        // getDouble and then cast to int.
        assertEquals(7, (int) responses.get(0).getDouble("type"));
        assertEquals("Delhi", responses.get(0).getJSONObject("attributes").getString("city"));
    }
}
