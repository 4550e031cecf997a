/*
 * Drives the coming-soon alert flow through Robolectric against a local test back end that is
 * started once for the class. Each test seeds shared preferences with a city and a signed-in user.
 * It then builds activities, polls with TestBackend.await until asynchronous responses have
 * reached the views, and checks views, started intents and dialog text. The first test chains
 * details, cinema selection and a second details screen, so the value the proceed step stores
 * under the movie id is what the second details screen reads back.
 */
package com.brabera.ui.moviedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.moviedetails.activities.AlertTheaterSelection;
import com.brabera.ui.moviedetails.activities.PCMovieDetailsActivity;
import com.brabera.util.SharePreference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 24: a release alert for a coming movie, for chosen cinemas. */
@RunWith(RobolectricTestRunner.class)
public class AlertTheaterSelectionTest {

    /**
     * Started once before any test, because every activity built below sends its requests to this
     * back end.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Wraps the same application the activities run in, so values put here reach them and values
     * they store can be read back here.
     */
    private final SharePreference prefs = new SharePreference(RuntimeEnvironment.getApplication());

    /**
     * Runs before each test, so the alert is saved and later looked up for city 1 and user 100002.
     */
    @Before
    public void signedIn() {
        prefs.putString("selectedCityId", "1");
        prefs.putBoolean("is_login", true);
        prefs.putString("user_id", "100002");
    }

    /**
     * Opens movie 1006 as a coming-soon entry and returns only once the plot text is filled, which
     * shows the details response has been bound; clicks made earlier would hit a screen that is
     * not loaded yet.
     */
    private static PCMovieDetailsActivity comingDetails() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCMovieDetailsActivity.class)
                .putExtra("movieId", "1006").putExtra("masterMovieId", "1006").putExtra("movieName", "Letters from Ladakh")
                .putExtra("language", "Hindi").putExtra("isComingSoon", true);
        PCMovieDetailsActivity details = Robolectric.buildActivity(PCMovieDetailsActivity.class, intent).setup().get();
        TextView plot = details.findViewById(R.id.plotData);
        TestBackend.await(() -> plot.getText().length() > 0);
        return details;
    }

    /**
     * Returns only when the adapter is set and row 0 has a bound view holder, so callers can click
     * rows directly without further waiting.
     */
    private static AlertTheaterSelection open(Intent intent) throws InterruptedException {
        AlertTheaterSelection screen = Robolectric.buildActivity(AlertTheaterSelection.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvTheatres);
        TestBackend.await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        return screen;
    }

    @Test
    public void alertForTwoCinemasIsSavedAndShownOnTheDetails() throws Exception {
        PCMovieDetailsActivity details = comingDetails();
        details.findViewById(R.id.tvSetAlertLay).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(AlertTheaterSelection.class.getName(), next.getComponent().getClassName());

        AlertTheaterSelection screen = open(next);
        RecyclerView list = screen.findViewById(R.id.rvTheatres);
        // Ticks the first two rows; totalSelected is read statically from the activity class and
        // must count exactly these two ticks.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cbFav).performClick();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cbFav).performClick();
        assertEquals(2, AlertTheaterSelection.totalSelected);
        screen.findViewById(R.id.btnProceed).performClick();
        // The dialog waited on names the movie that was passed in the details intent.
        TestBackend.await(() -> TestBackend.dialogText().contains("We will tell you when Letters from Ladakh opens"));
        assertTrue(prefs.getBoolean("1006"));

        // A freshly built details screen has to pick up the saved alert on its own and show the
        // added state.
        PCMovieDetailsActivity again = comingDetails();
        TextView alertText = again.findViewById(R.id.tvSetAlert);
        assertEquals("ALERT ADDED", alertText.getText().toString());
        // The saved alert, looked up for the city, hands its two cinemas on to a new selection.
        TestBackend.await(() -> {
            again.findViewById(R.id.tvSetAlertLay).performClick();
            // getNextStartedActivity consumes the intent, so each retry checks the intent its own
            // click started; a code list such as "x,y" splits into two entries and ends the wait.
            return shadowOf(again).getNextStartedActivity().getStringExtra("allCinemaCode").split(",").length == 2;
        });
    }

    @Test
    public void proceedingWithoutACinemaAsksForOne() throws Exception {
        // No cinema is ticked before proceeding, so only the validation dialog can appear.
        AlertTheaterSelection screen = open(new Intent(RuntimeEnvironment.getApplication(), AlertTheaterSelection.class)
                .putExtra("masterMovieId", "1005"));
        screen.findViewById(R.id.btnProceed).performClick();
        assertTrue(TestBackend.dialogText().contains("Select at least one cinema."));
    }

    @Test
    public void clearingTheSearchListsEveryCinemaAgain() throws Exception {
        AlertTheaterSelection screen = open(new Intent(RuntimeEnvironment.getApplication(), AlertTheaterSelection.class)
                .putExtra("masterMovieId", "1005"));
        RecyclerView list = screen.findViewById(R.id.rvTheatres);
        // The full count is captured before filtering so it can be compared once the search is
        // cleared.
        int all = list.getAdapter().getItemCount();
        EditText search = screen.findViewById(R.id.searchTextView);
        search.setText("Vashi");
        // Filtering may post its result later, so the single match is awaited rather than asserted
        // at once.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 1);
        search.setText("");
        // An empty search has to restore exactly the count the list started with.
        TestBackend.await(() -> list.getAdapter().getItemCount() == all);
    }
}
