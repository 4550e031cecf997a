/*
 * Robolectric test of NVClickHandler. Each case creates the activity with a click intent built by
 * click, then inspects what the application started next. Finally it reads the stored click back
 * through getClickInfoCP twice.
 */
package com.welmetix.welmetix.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.welmetix.welmetix.WelmeTixApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NVClickHandlerTest {

    /**
     * Builds the intent a tapped message carries: nid 9, callToAction 1, and one action parameter
     * ntype=5 given as a JSON array of k/v pairs. The url is also passed as activityToLaunch.
     */
    private Intent click(String target, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), NVClickHandler.class)
                .putExtra("nid", "9").putExtra("target", target).putExtra("url", url).putExtra("activityToLaunch", url)
                .putExtra("callToAction", "1").putExtra("actionParamsArray", "[{\"k\":\"ntype\",\"v\":\"5\"}]");
    }

    /** Target "1" opens the link in a browser, "5" opens nothing; the click is kept once for getClickInfoCP. */
    @Test
    public void targetsDecideWhatOpensAndTheClickIsHandedOutOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        Robolectric.buildActivity(NVClickHandler.class, click("1", "https://offers.example/deal")).create();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://offers.example/deal", browser.getDataString());
        // The k/v action parameter arrives as a string extra on the browser intent.
        assertEquals("5", browser.getStringExtra("ntype"));

        Robolectric.buildActivity(NVClickHandler.class, click("5", "")).create();
        // Target 5 with an empty url starts no activity, so nothing new has been recorded.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Both clicks used nid 9. The first call returns the stored click and the second returns
        // null, so reading the click clears it.
        JSONObject clickInfo = WelmeTixApi.getInstance(app).getClickInfoCP();
        assertEquals("9", clickInfo.getString("nid"));
        assertEquals("1", clickInfo.getString("callToAction"));
        assertNull(WelmeTixApi.getInstance(app).getClickInfoCP());
    }
}
