/*
 * Checks that the cinemas list can be searched by name and that a hit opens the cinema. A bare
 * FragmentActivity hosts PCAllTheatresFragment, which fills its static theaterList. The test waits
 * for three cinemas, then posts that list as a sticky EventBus event so SearchTheatresActivity can
 * pick it up when it is created. Typing into the search field must narrow the results to one hit,
 * and tapping that hit must launch the cinema detail screen with the hit's id.
 */
package com.brabera.ui.theatres;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.theatres.activity.PCTheatreDetailActivity;
import com.brabera.ui.theatres.fragments.PCAllTheatresFragment;
import com.brabera.ui.theatres.search.SearchTheatresActivity;
import com.brabera.util.SharePreference;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 29: the cinemas tab's list is searched by name; a hit opens the cinema. */
@RunWith(RobolectricTestRunner.class)
public class SearchTheatresActivityTest {

    /**
     * Runs once, before the fragment or activity is built, so their requests get answers.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * measure(0, 0) passes UNSPECIFIED in both directions. The fixed 1080 by 1920 layout that
     * follows makes the RecyclerView create row views, so getChildAt(0) is not null.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void searchesTheCinemasTabsListAndOpensAHit() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The GPS provider is disabled while fine location is granted, which fixes the location
        // state the fragment sees regardless of the test machine.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new SharePreference(app).putString("selectedCityId", "1");
        // A plain FragmentActivity is enough to host the fragment. commitNow attaches it
        // synchronously, so its loading starts before the wait below.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PCAllTheatresFragment()).commitNow();
        // The wait is on the static list rather than on a view. Three is the full set of cinemas
        // TestBackend answers for city 1.
        TestBackend.await(() -> PCAllTheatresFragment.theaterList.size() == 3);

        // the landing screen's search button hands the tab's list over like this
        EventBus.getDefault().postSticky(PCAllTheatresFragment.theaterList);
        // The sticky post has to happen before this activity is built so the event is already
        // waiting when the activity subscribes.
        SearchTheatresActivity search = Robolectric.buildActivity(SearchTheatresActivity.class,
                new Intent(app, SearchTheatresActivity.class)).setup().get();
        RecyclerView list = search.findViewById(R.id.search_list_view);
        ((EditText) search.findViewById(R.id.searchTextView)).setText("vashi");
        // Filtering follows the text change asynchronously. Exactly one item proves the lower-case
        // query matched a single cinema whose title is capitalised.
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layout(list);
        // Row 0 exists only after the layout pass above.
        TextView hit = list.getChildAt(0).findViewById(R.id.title);
        assertEquals("Bayview Cinemas: Vashi", hit.getText().toString());

        hit.performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(PCTheatreDetailActivity.class.getName(), next.getComponent().getClassName());
        // The cinema id reaches the detail screen as the "cinemaID" extra, the same key the detail
        // tests use to open it.
        assertEquals("102", next.getStringExtra("cinemaID"));
    }
}
