/*
 * Checks the terms and options list. With a user id stored, four rows appear, and each of the
 * first three starts PrivacyActivity, whose web view loads that row's page. The fourth row must be
 * visible. With an empty user id, the fourth row is hidden instead. rows() idles the main looper
 * so that work posted by the list has run before the rows are read.
 */
package com.brabera.ui.termsconditions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.application.PCApplication;
import com.brabera.ui.termsconditions.activities.OptionsActivity;
import com.brabera.ui.termsconditions.activities.PrivacyActivity;
import com.brabera.ui.termsconditions.adapters.TermConditionListAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 67: the terms list opens the page its row names; the PhonePe row is only for signed-in users. */
@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static RecyclerView rows(OptionsActivity options) {
        RecyclerView list = options.findViewById(R.id.scroll);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void eachRowOpensItsPage() {
        // A non-empty user_id is what makes the last row visible.
        PCApplication.getPreference().putString("user_id", "100001");
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        RecyclerView list = rows(options);
        // Four rows are expected: three pages plus the row that appears only when signed in.
        assertEquals(4, list.getChildCount());
        String[] urls = {"https://www.movie-site.example/privacypolicy", "https://www.movie-site.example/termsofuse",
                "https://www.movie-site.example/termsandconditions"};
        // Each click's intent is consumed and a new PrivacyActivity is built from it, so the pages
        // are checked one at a time, in row order, against urls.
        for (int row = 0; row < 3; row++) {
            list.getChildAt(row).findViewById(R.id.rlMainLayout).performClick();
            Intent page = shadowOf(options).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), page.getComponent().getClassName());
            PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, page).setup().get();
            // The WebView shadow records the last URL handed to loadUrl, which must be the page
            // for this row.
            assertEquals(urls[row], shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        }
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.rlMainLayout).getVisibility());
    }

    @Test
    public void phonePeRowIsHiddenWhenSignedOut() {
        // An empty user id is treated as signed out.
        PCApplication.getPreference().putString("user_id", "");
        RecyclerView list = rows(Robolectric.buildActivity(OptionsActivity.class).setup().get());
        assertEquals("Privacy policy", ((TextView) list.getChildAt(0).findViewById(R.id.showTitle)).getText().toString());
        // The hidden row is 0 px high, so the list (wrap_content, sized to the three rows) lays
        // out no child for it: bind the row the adapter makes for position 3 instead.
        TermConditionListAdapter adapter = (TermConditionListAdapter) list.getAdapter();
        // A holder of view type 0 is created by hand and bound to position 3, which applies that
        // row's visibility rule directly.
        TermConditionListAdapter.ViewHolder phonePe = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(phonePe, 3);
        assertEquals(View.GONE, phonePe.rlMainLayout.getVisibility());
    }
}
