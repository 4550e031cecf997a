/*
 * Drives the cinema list screen through Robolectric against the test back end, which the class
 * starts before any test runs. The city id stored under selectedCityId decides which cinemas load,
 * and each test waits for the asynchronously set adapter before asserting. One test checks the
 * count and the first name, and that tapping a row starts the detail screen with that cinema's id.
 * The other runs one shared search check twice: on the standalone activity and on the Cinemas tab
 * fragment. That works because the helper only looks views up by id under whatever root it is
 * given.
 */
package com.brabera.ui.theatres;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.theatres.activity.PCAllTheatresActivity;
import com.brabera.ui.theatres.activity.PCTheatreDetailActivity;
import com.brabera.ui.theatres.fragments.PCAllTheatresFragment;
import com.brabera.util.SharePreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 28: the cinemas of the chosen city are listed; tapping one opens its show times. */
@RunWith(RobolectricTestRunner.class)
public class PCAllTheatresActivityTest {

    @BeforeClass
    public static void backend() {
        // Started once for the class so the screens' network calls have a server to reach from the
        // first test on.
        TestBackend.start();
    }

    @Test
    public void listsTheCinemasOfTheCityAndOpensOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The GPS provider is disabled before setup(), so the activity sees it as off from its
        // first lifecycle call.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // City 2; the expected count of 2, the first name and the id 202 below all belong to that
        // city's cinemas on the test back end.
        new SharePreference(app).putString("selectedCityId", "2");
        PCAllTheatresActivity activity = Robolectric.buildActivity(PCAllTheatresActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PCAllTheatresActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.allTheatresRecyclerView);
        // The adapter is set only after an asynchronous load, so asserting straight after setup()
        // would find it null or empty.
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates child views only on layout; without this measure and layout at a
        // fixed 1080x1920, getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.tvCinemaname);
        assertEquals("Connaught Screens: Saket", first.getText().toString());

        // The click goes to the row's llMain view, which carries the listener; row 1 is the second
        // cinema, whose id is expected to be 202.
        list.getChildAt(1).findViewById(R.id.llMain).performClick();
        // Robolectric records started intents instead of launching them; this pops the one the
        // click fired.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PCTheatreDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("202", next.getStringExtra("cinemaID"));
    }

    /** Types "vashi" in the Mumbai list, presses the search key, and clears the box again. */
    private static void searchKeyKeepsTheQuery(View root) throws InterruptedException {
        RecyclerView list = root.findViewById(R.id.allTheatresRecyclerView);
        // Waiting for exactly 3 rows also confirms that the full city list has finished loading
        // before anything is typed.
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        EditText search = root.findViewById(R.id.searchTextView);
        search.setText("vashi");
        // Typing filters as the text changes, so "vashi" narrows the list to 1 without pressing
        // any key.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 1);
        // Kept by reference so the wait below can see the search key replace the adapter; the
        // count alone would not change.
        RecyclerView.Adapter<?> filtered = list.getAdapter();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An identity check, because the reloaded list has the same single row as the filtered
        // one.
        TestBackend.await(() -> list.getAdapter() != filtered);
        assertEquals(1, list.getAdapter().getItemCount());
        // Clearing the box restores all 3 rows with no wait, so the empty query is handled
        // synchronously.
        search.setText("");
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void theSearchKeyReloadsOnlyTheCinemasOfTheQuery() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Unlike the first test, fine location is granted here, so the search path is also covered
        // with permission present.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new SharePreference(app).putString("selectedCityId", "1");
        PCAllTheatresActivity activity = Robolectric.buildActivity(PCAllTheatresActivity.class,
                new Intent(app, PCAllTheatresActivity.class)).setup().get();
        // The decor view serves as the root, so the helper finds the activity's views by id.
        searchKeyKeepsTheQuery(activity.getWindow().getDecorView());

        // the landing screen's Cinemas tab
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PCAllTheatresFragment tab = new PCAllTheatresFragment();
        // commitNow attaches the fragment synchronously, so requireView below already returns its
        // view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        searchKeyKeepsTheQuery(tab.requireView());
    }
}
