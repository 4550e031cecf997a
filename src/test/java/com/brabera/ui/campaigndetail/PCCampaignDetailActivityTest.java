/*
 * Robolectric test that opens the campaign detail screen for city 2 and campaign 501, then checks
 * the movies and dates the test backend returns. Loading is asynchronous, so each check first
 * waits on TestBackend.await until the containers have children. The texts helper turns a view
 * tree into one searchable string, so the assertions need not know the layout. The second half
 * taps another date and checks that each cinema's shows are headed by their own language.
 */
package com.brabera.ui.campaigndetail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.util.SharePreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 27: a campaign's sessions by date. */
@RunWith(RobolectricTestRunner.class)
public class PCCampaignDetailActivityTest {

    @BeforeClass
    public static void backend() {
        // Runs once before any test in the class, so the screen's requests have a backend to reach
        // when the activity is set up.
        TestBackend.start();
    }

    /**
     * Depth-first, collects the text of every TextView under v, each followed by a newline; other
     * leaf views add nothing, so v with no text gives an empty string.
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void showsTheCampaignMoviesShowsAndItsDates() throws Exception {
        // Stored before the activity is built, so the preference already holds city 2 when setup
        // runs.
        new SharePreference(RuntimeEnvironment.getApplication()).putString("selectedCityId", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCCampaignDetailActivity.class)
                .putExtra("movieId", "501").putExtra("title_header", "Thriller Week");
        PCCampaignDetailActivity screen = Robolectric.buildActivity(PCCampaignDetailActivity.class, intent).setup().get();
        ViewGroup movies = screen.findViewById(R.id.campaignDetail);
        ViewGroup dates = screen.findViewById(R.id.llScrollParent);
        TestBackend.await(() -> movies.getChildCount() > 0 && dates.getChildCount() > 0);
        assertTrue(texts(movies).contains("The Monsoon Line"));
        assertTrue(texts(movies).contains("Iron Tide"));

        // Emptying the movie list first means the next await passes only once the screen refills
        // it for the tapped date, not on the old content.
        movies.removeAllViews();
        // Child 1 is the second date in the scroller.
        dates.getChildAt(1).performClick();
        TestBackend.await(() -> movies.getChildCount() > 0);
        assertTrue(texts(movies).contains("Iron Tide"));
        // each cinema's shows are headed by their own language: Cyber Hub's IMAX shows are English, Iron Tide's 2D ones Tamil
        String headings = texts(movies).replace("\u00A0", "");
        assertTrue(headings.contains("English") && headings.contains("Tamil"));
    }
}
