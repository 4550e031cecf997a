/*
 * Tests the city picker against the test backend. start() builds the screen with the same extras
 * the location screen sends and waits until the city list is filled. It then advances the main
 * looper by one second so any delayed tasks queued during setup run before rows are tapped. row
 * finds a child by its cityNameTextView text and works on the list and the sub-city dialog alike.
 * Three cases are covered: a plain city saves its id and name and opens the landing; a city with
 * sub-cities asks which one in a dialog and saves that choice; and a search typed before the list
 * arrives must not stop the list from loading.
 */
package com.brabera.ui.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.location.activity.PCSelectCityActivity;
import com.brabera.util.SharePreference;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: choosing a city (or one of its sub-cities) saves it and goes on. */
@RunWith(RobolectricTestRunner.class)
public class PCSelectCityActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Every test reads its results back through this preferences object.
     */
    private final SharePreference prefs = new SharePreference(RuntimeEnvironment.getApplication());

    private static PCSelectCityActivity start() throws InterruptedException {
        // These extras are what the location screen sends: isFrom 2, the select_city title, and an
        // empty activity_name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCSelectCityActivity.class)
                .putExtra("activity_name", "").putExtra("isFrom", 2).putExtra("changelocation", false)
                .putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.select_city));
        PCSelectCityActivity activity = Robolectric.buildActivity(PCSelectCityActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.selectCityRecyclerView);
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The main looper is paused under Robolectric, so idleFor is needed to run the tasks
        // posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** The row (or dialog line) whose name reads text. */
    private static View row(ViewGroup parent, String text) {
        // Only direct children are searched, so in a RecyclerView only rows that are currently
        // bound can match. A child without cityNameTextView is skipped. Throwing instead of
        // returning null makes a missing row fail with its name.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            TextView name = child.findViewById(R.id.cityNameTextView);
            if (name != null && name.getText().toString().equals(text)) {
                return child;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void choosingACityStoresItAndOpensLanding() throws Exception {
        PCSelectCityActivity activity = start();
        // The click goes to the rlSelectCity area of Bengaluru's row. The activity finishing
        // signals the choice is complete, and only then are id 3 and the name checked.
        row(activity.findViewById(R.id.selectCityRecyclerView), "Bengaluru").findViewById(R.id.rlSelectCity).performClick();
        TestBackend.await(() -> activity.isFinishing());

        assertEquals("3", prefs.getString("selectedCityId"));
        assertEquals("Bengaluru", prefs.getString("selectedCityName"));
        assertEquals(PCLandingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchTypedBeforeTheCitiesArriveKeepsTheScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCSelectCityActivity.class)
                .putExtra("activity_name", "").putExtra("isFrom", 2).putExtra("changelocation", false)
                .putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.select_city));
        // Only create() runs, so the screen is never started or resumed, and the search text is
        // set before the cities have arrived. The test passes if the list still fills afterwards.
        PCSelectCityActivity activity = Robolectric.buildActivity(PCSelectCityActivity.class, intent).create().get();
        RecyclerView list = activity.findViewById(R.id.selectCityRecyclerView);
        ((TextView) activity.findViewById(R.id.searchTextView)).setText("m");
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void cityWithSubCitiesAsksWhichOneAndStoresIt() throws Exception {
        PCSelectCityActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.selectCityRecyclerView);
        TextView search = activity.findViewById(R.id.searchTextView);
        search.setText("m");
        // The searches run m, then mu, then m again. They check that narrowing from two rows to
        // one works and that going back to m widens the list to two again.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2); // Mumbai, and Delhi-NCR by Gurugram
        search.setText("mu");
        TestBackend.await(() -> list.getAdapter().getItemCount() == 1);
        search.setText("m");
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        // row throws when the row is absent, so this line on its own asserts that Delhi-NCR is
        // listed.
        row(list, "Delhi-NCR");
        row(list, "Mumbai").findViewById(R.id.rlSelectCity).performClick();
        // Tapping Mumbai shows the sub-city dialog, which is the latest dialog, and row then
        // searches inside its subCity group.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        row(dialog.findViewById(R.id.subCity), "Thane").performClick();
        TestBackend.await(() -> activity.isFinishing());

        // For a sub-city the saved selectedCityId is the sub-city's name, Thane, not a numeric id
        // as for Bengaluru.
        assertEquals("Thane", prefs.getString("selectedCityId"));
    }
}
