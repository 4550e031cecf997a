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
        WelmeTixApiCore.isHitEventsApi = false;
        WelmeTixApiCore.onEventTrackListener = null;
    }

    /** PCSplash's call while the events API is not yet active: queued for later and reported. */
    @Test
    public void splashEventIsQueuedWhileEventsAreInactive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WelmeTixApi api = WelmeTixApi.getInstance(app);
        api.getEventResponse(responses::add);

        api.event("OpenApp", new JSONObject().put("city", "Delhi"), "7", "2");
        shadowOf(Looper.getMainLooper()).idle();

        // the SDK is a process-wide singleton: work left running by an earlier test may queue its own entries here
        JSONArray all = new JSONArray(new NVPreferenceManager(app).readP().getString("nvPendingUserEventData", "[]"));
        List<JSONObject> queued = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject entry = all.getJSONObject(i);
            if (entry.has("attributes") && "Delhi".equals(entry.getJSONObject("attributes").optString("city"))) {
                queued.add(entry);
            }
        }
        assertEquals(all.toString(), 1, queued.size());
        assertEquals("OpenApp", queued.get(0).getString("eventName"));
        assertEquals("2", queued.get(0).getString("scope"));
        List<JSONObject> reported = new ArrayList<>();
        for (JSONObject r : responses) {
            if (r.has("attributes") && "Delhi".equals(r.getJSONObject("attributes").optString("city"))) {
                reported.add(r);
            }
        }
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
        for (int i = 0; i < 100 && responses.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, responses.size());
        assertEquals("OpenApp", responses.get(0).getString("eventName"));
        assertEquals("fail", responses.get(0).getString("status"));
        assertEquals(7, (int) responses.get(0).getDouble("type"));
        assertEquals("Delhi", responses.get(0).getJSONObject("attributes").getString("city"));
    }
}
