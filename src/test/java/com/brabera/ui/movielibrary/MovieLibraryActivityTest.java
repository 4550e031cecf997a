/*
 * Walks from the movie library list through the details screen to the private screening form, then
 * submits the form with a date three days ahead or with today. Each started intent is taken from
 * Robolectric's shadow of the activity and handed to the next buildActivity call, so every screen
 * receives exactly the extras the app itself sends. The user details stored before each test are
 * the ones present when the form is built and submitted.
 */
package com.brabera.ui.movielibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.landing.Private_Screening_Movie_lib;
import com.brabera.ui.moviedetails.activities.PCMovieDetailsActivity;
import com.brabera.util.SharePreference;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 21: a movie of the library, its details, and a private screening request for it. */
@RunWith(RobolectricTestRunner.class)
public class MovieLibraryActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void signedIn() {
        SharePreference prefs = new SharePreference(RuntimeEnvironment.getApplication());
        prefs.putString("selectedCityId", "1");
        prefs.putBoolean("is_login", true);
        prefs.putString("user_id", "100001");
        prefs.putString("user_name", "Asha Rao");
        prefs.putString("user_number", "9876543210");
        prefs.putString("user_email", "asha@example.com");
    }

    /**
     * Reaches the form only after three gates hold: the first library row is bound, the started
     * details screen has loaded its plot, and the book button reads PROCEED TO BOOK; if any of
     * them fails, the test stops before a form exists.
     */
    private static Private_Screening_Movie_lib screeningForm() throws InterruptedException {
        MovieLibraryActivity library = Robolectric.buildActivity(MovieLibraryActivity.class).setup().get();
        RecyclerView list = library.findViewById(R.id.MovieRecyclerView);
        TestBackend.await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        // Row 0 is the library's first movie, whose title the first test then expects in the
        // form's movie field.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        Intent detailsIntent = shadowOf(library).getNextStartedActivity();
        assertEquals(PCMovieDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());

        PCMovieDetailsActivity details = Robolectric.buildActivity(PCMovieDetailsActivity.class, detailsIntent).setup().get();
        TextView plot = details.findViewById(R.id.plotData);
        TestBackend.await(() -> plot.getText().length() > 0);
        TextView book = details.findViewById(R.id.book_pc_text);
        assertEquals("PROCEED TO BOOK", book.getText().toString());
        book.performClick();
        // The intent is the one the details screen itself started, so the form gets the app's own
        // extras.
        Intent formIntent = shadowOf(details).getNextStartedActivity();
        return Robolectric.buildActivity(Private_Screening_Movie_lib.class, formIntent).setup().get();
    }

    /**
     * Fills in the date, a 10:00 time and 40 guests, then submits; callers pass the date already
     * formatted as dd-MM-yyyy.
     */
    private static void fill(Private_Screening_Movie_lib form, String date) {
        ((EditText) form.findViewById(R.id.etDate)).setText(date);
        ((EditText) form.findViewById(R.id.etTime)).setText("10:00");
        ((EditText) form.findViewById(R.id.etGuests)).setText("40");
        form.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void screeningRequestForALibraryMovieIsReceived() throws Exception {
        Private_Screening_Movie_lib form = screeningForm();
        assertEquals("The Monsoon Line", ((EditText) form.findViewById(R.id.etMovie)).getText().toString());
        // Three days after today is always in the future, so this request has to be accepted.
        fill(form, LocalDate.now().plusDays(3).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        TestBackend.await(() -> TestBackend.dialogText().contains("received"));
    }

    @Test
    public void screeningForTodayIsRefused() throws Exception {
        Private_Screening_Movie_lib form = screeningForm();
        // Today's date must be refused with a dialog asking for tomorrow or later, and the form
        // must stay open.
        fill(form, LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        TestBackend.await(() -> TestBackend.dialogText().contains("Pick a date from tomorrow on"));
        assertTrue(!form.isFinishing());
    }
}
