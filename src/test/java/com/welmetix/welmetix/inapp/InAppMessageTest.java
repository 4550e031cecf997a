/*
 * Checks two in-app messages from WelmeTixApi.show against a bare Activity: a stored banner that
 * is placed over the screen and whose tap goes through NVClickHandler, and surveys that wait for a
 * click id without blocking the main thread. Each test writes its message JSON to
 * nv_notifications_1.txt, calls show, then idles Robolectric's main looper in short sleeps,
 * because the messages are built off the main thread. The survey test also shares the "WelmeTix"
 * preferences with a thread that finishes the click id check, and finds the survey's WebView
 * through the recursive find helper.
 */
package com.welmetix.welmetix.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmetix.welmetix.WelmeTixApi;
import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.internal.NVClickHandler;
import com.welmetix.welmetix.utilities.NVUtils;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs under a plain Application rather than the manifest's own, so the SDK is tested without the
 * host app starting up.
 */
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
        // The banner is stored in the file that show() is expected to read messages from.
        new NVUtils(app).writeToFile("nv_notifications_1.txt", new JSONArray().put(banner).toString());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is given content, so the test can check that the banner is put in front of it
        // as child 0.
        screen.setContentView(new TextView(screen));

        WelmeTixApi.getInstance(screen).show(null, null, null);
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Polls for up to 50 × 100 ms, or 5 s, running the main looper's posted work after each
        // sleep until a LinearLayout is the first child of content.
        for (int i = 0; i < 50 && !(content.getChildAt(0) instanceof LinearLayout); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("banner placed over the screen", content.getChildAt(0) instanceof LinearLayout);
        View bannerView = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // Runs another 2 s of looper time so that delayed work on the banner can finish before its
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, bannerView.getVisibility());

        bannerView.performClick();

        // The tap starts NVClickHandler from the application, which records it; the target class
        // and notification id travel as extras.
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(NVClickHandler.class.getName(), tap.getComponent().getClassName());
        assertEquals("com.brabera.ui.offers.PCOffersActivity", tap.getStringExtra("activityToLaunch"));
        assertEquals("77", tap.getStringExtra("nid"));
    }

    /**
     * A survey (full screen 102, popup 101) shown before the click id check has ended does not
     * hold the screen's thread; it loads with the click id once the check ends.
     */
    @Test
    public void surveyWaitsForTheClickIdCheckWithoutHoldingTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final SharedPreferences prefs = app.getSharedPreferences("WelmeTix", Context.MODE_PRIVATE);
        // Starts with a fresh list, so the popup's view is the last entry that this test itself
        // added.
        WelmeTixApiCore.viewsList = new ArrayList<>();
        for (String template : new String[]{"102", "101"}) {
            JSONObject survey = new JSONObject().put("notificationID", "5" + template).put("template", template).put("isHtml", 0)
                    .put("bgColor", "#FFFFFF").put("ctaBgColor", "#000000");
            new NVUtils(app).writeToFile("nv_notifications_1.txt", new JSONArray().put(survey).toString());
            // Removes the click id and marks the check as not finished, so show() must wait for
            // it.
            prefs.edit().remove("nv_anal_id").putBoolean("ClickIdCheck", false).commit();
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            // the check ends 3 s from now, on its own thread as ClickIdCheckAsync does
            Thread check = new Thread(() -> {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                prefs.edit().putString("nv_anal_id", "click-9").putBoolean("ClickIdCheck", true).commit();
            });
            check.start();

            long start = System.currentTimeMillis();
            WelmeTixApi.getInstance(screen).show(null, null, null);
            // Ten rounds of 100 ms take about 1 s; a total under 2500 ms means show() returned
            // while the check, which takes 3 s, was still running.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(template + ": screen's thread free while the check runs", System.currentTimeMillis() - start < 2500);
            // After join, both preference writes are done, so the survey can now load with the
            // click id.
            check.join();
            WebView page = null;
            for (int i = 0; i < 30 && page == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The full-screen survey (102) is in the latest dialog's window, while the popup
                // (101) is the last view in WelmeTixApiCore.viewsList.
                View shown = template.equals("102") ? (dialog == null ? null : dialog.getWindow().getDecorView())
                        : WelmeTixApiCore.viewsList.get(WelmeTixApiCore.viewsList.size() - 1);
                page = find(shown, WebView.class);
                // A WebView counts only once it has loaded a URL, so the loop keeps polling for up
                // to 3 s until the page has been requested.
                page = page == null || shadowOf(page).getLastLoadedUrl() == null ? null : page;
            }
            assertTrue(template + ": survey loaded", page != null);
            assertTrue(template + ": " + shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("clickID=click-9"));
        }
    }

    /**
     * Searches depth-first, in child order, and returns the first view of the type; a null view or
     * a leaf of another type gives null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
