/*
 * Opens the movie details screen with the extras the home list passes, and checks the
 * server-loaded content, the extended section builder, the trailer launch and the like toggle.
 * Before each test a selected city is written to shared preferences. open() blocks until the plot
 * text is non-empty, and every test relies on that as the sign that the details have been applied.
 * Expected values come from the Catalogue fixture, and the like test checks state that must
 * survive into a second activity instance of the same movie.
 */
package com.brabera.ui.moviedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.customeview.PCLikeView;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.moviedetails.activities.PCMovieDetailsActivity;
import com.brabera.ui.moviedetails.dao.MovieDetailResponse;
import com.brabera.ui.showbookingdetail.activity.MovieTrailerActivity;
import com.brabera.util.SharePreference;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.Catalogue;

/** Jobs 22, 23 and 25: a movie's details, its trailer, and liking it. */
@RunWith(RobolectricTestRunner.class)
public class PCMovieDetailsActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * JUnit makes a new test instance for each method, so each test gets its own wrapper and
     * writes its values before the activity starts.
     */
    private final SharePreference prefs = new SharePreference(RuntimeEnvironment.getApplication());

    @Before
    public void savedCity() {
        prefs.putString("selectedCityId", "1");
        prefs.putString("selectedCityName", "Mumbai");
    }

    /** The details of a showing movie as the home list opens them. */
    static PCMovieDetailsActivity open(String id, String language) throws InterruptedException {
        // movieId and masterMovieId carry the same id, and movieName comes from the catalogue so
        // it matches the server's record.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCMovieDetailsActivity.class)
                .putExtra("movieId", id).putExtra("masterMovieId", id).putExtra("movieName", Catalogue.get().movie(id).name)
                .putExtra("language", language).putExtra("isMovieDetail", true).putExtra("isComingSoon", false);
        PCMovieDetailsActivity details = Robolectric.buildActivity(PCMovieDetailsActivity.class, intent).setup().get();
        TextView plot = details.findViewById(R.id.plotData);
        // A filled plot is the readiness check that all callers depend on before they read other
        // views.
        TestBackend.await(() -> plot.getText().length() > 0);
        return details;
    }

    @Test
    public void showsTheMovieFromTheServer() throws Exception {
        Catalogue.Movie movie = Catalogue.get().movie("1004");
        PCMovieDetailsActivity details = open("1004", "English");
        assertEquals(movie.plot, ((TextView) details.findViewById(R.id.plotData)).getText().toString());
        assertEquals(movie.director, ((TextView) details.findViewById(R.id.directorData)).getText().toString());
        // The rating is asserted as a literal rather than read from the catalogue.
        assertEquals("U", ((TextView) details.findViewById(R.id.rating_textVw)).getText().toString());
    }

    @Test
    public void extendedBlockWithPostersAndNoVideosShowsThePostersAndTheSectionsAfterThem() throws Exception {
        PCMovieDetailsActivity details = open("1004", "English");
        // Replaces the loaded response with one whose only non-empty arrays are posters and
        // taglines, then rebuilds the sections by calling datamoviebuff directly; the assertion
        // expects a "Posters" section followed by a "Fun Stuff" section, and nothing for the empty
        // arrays.
        ReflectionHelpers.setField(details, "movieDetailResponse", new Gson().fromJson("{\"data\": {\"response\": {"
                + "\"cast\": [], \"crew\": [], \"videos\": [], \"tracks\": [], \"posters\": [\"//127.0.0.1/poster-1.jpg\"],"
                + " \"techDetails\": [], \"news\": [], \"taglines\": [\"Every letter finds its coast\"], \"trivia\": [],"
                + " \"filmingLocations\": []}}}", MovieDetailResponse.class));
        details.datamoviebuff();
        ViewGroup sections = details.findViewById(R.id.llMovieBuff);
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            // Each section child is expected to carry a tvHeaderText view; a child without one
            // would throw here.
            headers.add(((TextView) sections.getChildAt(i).findViewById(R.id.tvHeaderText)).getText().toString());
        }
        assertEquals(Arrays.asList("Posters", "Fun Stuff"), headers);
    }

    @Test
    public void playOpensTheTrailer() throws Exception {
        PCMovieDetailsActivity details = open("1004", "English");
        details.findViewById(R.id.imgPlayIcon).performClick();
        // getNextStartedActivity consumes the recorded intent, so a second call would not return
        // it again.
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(MovieTrailerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Catalogue.get().movie("1004").trailer, next.getStringExtra("youtube_url"));
    }

    @Test
    public void likeIsSavedForTheUser() throws Exception {
        // Marks the session as logged in as user 100001 so the like is made for that user.
        prefs.putBoolean("is_login", true);
        prefs.putString("user_id", "100001");
        PCMovieDetailsActivity details = open("1002", "English");
        PCLikeView like = details.findViewById(R.id.pclikeview);
        assertTrue(!like.isHeartChecked());
        like.performClick();
        // Waits a fixed 500 ms by polling a clock condition, giving the like time to be saved
        // before the screen is reopened.
        long end = System.currentTimeMillis() + 500;
        TestBackend.await(() -> System.currentTimeMillis() > end);
        // A new activity instance must show the heart checked, so the state has to come from saved
        // data and not from the first instance's view.
        PCMovieDetailsActivity again = open("1002", "English");
        PCLikeView likedNow = again.findViewById(R.id.pclikeview);
        TestBackend.await(() -> likedNow.isHeartChecked());
    }
}
