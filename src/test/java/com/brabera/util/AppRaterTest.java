/*
 * Robolectric test of AppRater.app_launched, which uses the "apprater" shared preferences to
 * decide whether to show the rating dialog.
 */
package com.brabera.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.brabera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rating prompt waits a day after the first launch and stops for good after "no thanks".
 */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    @Test
    public void promptWaitsADayAndNoThanksEndsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppRater.app_launched(activity);
        // On the first call no dialog has been shown.
        assertNull(ShadowDialog.getLatestDialog());

        // The first-launch time is moved two days back (2 * 24 * 60 * 60 * 1000 = 172,800,000 ms),
        // which clears the one-day wait. commit writes synchronously, so the next call sees the
        // new value.
        activity.getSharedPreferences("apprater", 0).edit()
                .putLong("date_firstlaunch", System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L).commit();
        AppRater.app_launched(activity);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.nothanks).performClick();
        assertFalse(prompt.isShowing());

        // After "no thanks" a further launch creates no dialog, so the latest dialog is still the
        // dismissed prompt.
        AppRater.app_launched(activity);
        assertTrue(ShadowDialog.getLatestDialog() == prompt);
    }
}
