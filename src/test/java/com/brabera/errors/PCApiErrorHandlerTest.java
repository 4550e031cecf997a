/*
 * Drives PCApiErrorHandler.handleErrorMessage through four error codes in one sequence. All four
 * share one container and one counting refresh listener, so each step runs on what the earlier
 * ones left: views in the container, the latest dialog and the refresh count.
 */
package com.brabera.errors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.testsupport.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The server's error codes pick the screen's reaction: ignored, "no data" view, refresh alert, or
 * the server-error view whose retry reloads the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PCApiErrorHandlerTest {

    @Test
    public void errorCodesPickTheReaction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        // A one-element array is used because the anonymous listener can only capture effectively
        // final locals. It counts refresh calls across all the steps.
        final int[] refreshes = new int[1];
        ViewRefreshListener listener = new ViewRefreshListener() {
            @Override
            public void onRefereshClick() {
                refreshes[0]++;
            }
        };

        // This code must leave the container empty and show no dialog. It is checked first because
        // the later steps add views and dialogs that would hide its effect.
        PCApiErrorHandler.handleErrorMessage(10005, "quiet", activity, null, container, listener, "");
        assertEquals(0, container.getChildCount());
        assertNull(ShadowDialog.getLatestDialog());

        PCApiErrorHandler.handleErrorMessage(11005, "No shows today", activity, null, container, listener, "");
        assertEquals("No shows today", ((TextView) container.findViewById(R.id.txtMessage)).getText().toString());

        PCApiErrorHandler.handleErrorMessage(12008, "Please refresh", activity, null, container, listener, "");
        assertTrue(TestBackend.dialogText().contains("Please refresh"));
        // Pressing OK on the alert is what calls the listener, so the count goes from 0 to 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(1, refreshes[0]);

        PCApiErrorHandler.handleErrorMessage(13001, "Server down", activity, null, container, listener, "");
        assertEquals("Server down", ((TextView) container.findViewById(R.id.txtMessage)).getText().toString());
        // Retry on the server-error view calls the same listener, so the count reaches 2 only if
        // both paths fired.
        container.findViewById(R.id.btnTry).performClick();
        assertEquals(2, refreshes[0]);
    }
}
