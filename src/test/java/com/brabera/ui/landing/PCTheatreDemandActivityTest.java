/*
 * Opens the theatre-on-demand screen as signed-in user 100002 in city 3 and marks interest in the
 * first explore movie. It then builds a fresh screen and checks that the first row's interest text
 * is drawn white. Because the second screen is new, that state can only have come back from the
 * backend, not from the first screen's views.
 */
package com.brabera.ui.landing;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.util.SharePreference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 20: theatre on demand, marking interest in a movie to explore. */
@RunWith(RobolectricTestRunner.class)
public class PCTheatreDemandActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void signedIn() {
        SharePreference prefs = new SharePreference(RuntimeEnvironment.getApplication());
        prefs.putString("selectedCityId", "3");
        prefs.putBoolean("is_login", true);
        prefs.putString("user_id", "100002");
    }

    private static RecyclerView explore() throws InterruptedException {
        PCTheatreDemandActivity screen = Robolectric.buildActivity(PCTheatreDemandActivity.class).setup().get();
        RecyclerView explore = screen.findViewById(R.id.exMovie);
        // findViewHolderForAdapterPosition returns null until row 0 is laid out and bound, so the
        // test waits for that as well as for the adapter.
        TestBackend.await(() -> explore.getAdapter() != null && explore.findViewHolderForAdapterPosition(0) != null);
        return explore;
    }

    @Test
    public void interestInAnExploreMovieIsKept() throws Exception {
        RecyclerView explore = explore();
        // City 3 must offer exactly two movies to explore.
        assertEquals(2, explore.getAdapter().getItemCount());
        explore.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.interestedView).performClick();
        // The interest request has no visible result to poll on this screen, so the test waits a
        // fixed half second.
        long end = System.currentTimeMillis() + 500;
        TestBackend.await(() -> System.currentTimeMillis() > end);

        RecyclerView again = explore();
        android.widget.TextView text = again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.int_text);
        // 0xFFFFFFFF is opaque white as an ARGB int, the colour the interest text must have once
        // interest is recorded.
        assertEquals(0xFFFFFFFF, text.getCurrentTextColor());
    }
}
