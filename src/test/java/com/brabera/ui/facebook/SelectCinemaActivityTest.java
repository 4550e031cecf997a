/*
 * Drives the cinema picker against the test backend. Cinemas load for the city saved under
 * selectedCityId, and a row opens the check-in screen with that cinema's movies. A typed filter
 * must stay applied when a location update reloads the list. GPS is switched off first, so the
 * start does not depend on a position fix; the second test supplies a position later through
 * onLocationUpdate.
 */
package com.brabera.ui.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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

/** Job 32: Facebook check-in: pick a cinema of the city, then one of its movies. */
@RunWith(RobolectricTestRunner.class)
public class SelectCinemaActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Asks the adapter for a new row view instead of reading the ListView's children, which exist
     * only after a layout pass.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aCinemaOfTheCityLeadsToItsMoviesForTheCheckIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        new SharePreference(app).putString("selectedCityId", "3");
        SelectCinemaActivity select = Robolectric.buildActivity(SelectCinemaActivity.class, new Intent(app, SelectCinemaActivity.class)).setup().get();
        ListView cinemas = select.findViewById(R.id.theaterList);
        // The cinemas arrive asynchronously, so the test waits on the adapter count rather than
        // reading it right after setup.
        TestBackend.await(() -> cinemas.getAdapter().getCount() == 1);
        View cinema = row(cinemas, 0);
        assertEquals("Garden City Cinemas: Koramangala", ((TextView) cinema.findViewById(R.id.cityNameTextView)).getText().toString());
        cinema.findViewById(R.id.rlSelectCity).performClick();
        // The row click only queues the next screen's intent; the check-in activity is then built
        // from that same intent, as the app would start it.
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(FacebookCheckInActivity.class.getName(), next.getComponent().getClassName());

        FacebookCheckInActivity checkIn = Robolectric.buildActivity(FacebookCheckInActivity.class, next).setup().get();
        ListView movies = checkIn.findViewById(R.id.movieList);
        // The movies are read with no wait, so they must already be in place once setup returns.
        assertEquals(3, movies.getAdapter().getCount());
        assertEquals("Quiet Harbour", ((TextView) row(movies, 0).findViewById(R.id.cityNameTextView)).getText().toString());
        // Checking in before any movie is picked shows a dialog asking for a movie name.
        checkIn.findViewById(R.id.checkInButton).performClick();
        assertTrue(TestBackend.dialogText().contains(checkIn.getString(R.string.select_movie_name)));
    }

    @Test
    public void aLocationUpdateAfterTypingListsTheReloadedCinemasThroughTheFilter() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        new SharePreference(app).putString("selectedCityId", "1");
        SelectCinemaActivity select = Robolectric.buildActivity(SelectCinemaActivity.class, new Intent(app, SelectCinemaActivity.class)).setup().get();
        ListView cinemas = select.findViewById(R.id.theaterList);
        // City 1 has three cinemas; the text "ha" leaves two of them.
        TestBackend.await(() -> cinemas.getAdapter().getCount() == 3);
        ((EditText) select.findViewById(R.id.searchTextView)).setText("ha");
        TestBackend.await(() -> cinemas.getAdapter().getCount() == 2);
        assertEquals("Harbour Lights: Andheri", ((TextView) row(cinemas, 0).findViewById(R.id.cityNameTextView)).getText().toString());

        // at Thane the cinemas come back nearest first
        select.onLocationUpdate.onLocationUpdate(19.218, 72.978, null);
        // The reload after the update is asynchronous, so the count and the new first row are
        // polled together. A count of two shows the typed filter was applied again to the reloaded
        // list.
        TestBackend.await(() -> cinemas.getAdapter().getCount() == 2
                && "Lakeside Multiplex: Thane".equals(((TextView) row(cinemas, 0).findViewById(R.id.cityNameTextView)).getText().toString()));
    }
}
