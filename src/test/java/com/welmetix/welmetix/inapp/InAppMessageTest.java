/*
 * Robolectric test of in-app messages. It stores one top-banner message in the notifications file
 * through NVUtils and asks the API object from getInstance to show messages on a plain activity.
 * It then polls the main looper until a LinearLayout is the first child of the content view, taps
 * that layout's first child, and checks the intent the tap started. The banner's fields reach the
 * click intent: actionUrl becomes activityToLaunch and notificationID becomes nid.
 */
package com.welmetix.welmetix.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmetix.welmetix.WelmeTixApi;
import com.welmetix.welmetix.internal.NVClickHandler;
import com.welmetix.welmetix.utilities.NVUtils;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InAppMessageTest {

    /** A stored top banner is put over the calling screen, and its tap goes to NVClickHandler. */
    @Test
    public void storedBannerIsShownOnTheActivityAndOpensItsTarget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject banner = new JSONObject().put("notificationID", "77").put("template", "1").put("isHtml", 1)
                .put("description", "https://cdn.example/banner.png").put("bgColor", "#FFFFFF").put("ctaBgColor", "#000000")
                .put("actionUrl", "com.brabera.ui.offers.PCOffersActivity").put("actionTarget", "0");
        // The message is written as a one-element JSON array before the activity is built, so it
        // is already stored when show is called.
        new NVUtils(app).writeToFile("nv_notifications_1.txt", new JSONArray().put(banner).toString());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the content view one known child, so the loop below can tell when another view has
        // been placed first.
        screen.setContentView(new TextView(screen));

        WelmeTixApi.getInstance(screen).show(null, null, null);
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Waits up to 50 rounds of 100 ms, about five seconds, running queued main-thread work
        // each round, because the test cannot assume the banner is attached by the time show
        // returns.
        for (int i = 0; i < 50 && !(content.getChildAt(0) instanceof LinearLayout); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("banner placed over the screen", content.getChildAt(0) instanceof LinearLayout);
        View bannerView = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // Moves the main looper's clock two seconds ahead so delayed work queued for the banner
        // runs before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, bannerView.getVisibility());

        bannerView.performClick();

        // getNextStartedActivity returns the earliest activity intent recorded and not yet read,
        // here the one the banner tap started.
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(NVClickHandler.class.getName(), tap.getComponent().getClassName());
        assertEquals("com.brabera.ui.offers.PCOffersActivity", tap.getStringExtra("activityToLaunch"));
        assertEquals("77", tap.getStringExtra("nid"));
    }
}
