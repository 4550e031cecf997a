/*
 * Robolectric tests walk the preference quiz end to end against a TestBackend started once for the
 * whole class: the start screen, the movie grid, the companion tiles and finally the landing
 * screen. Each screen is built from the Intent that the previous one started, so the extras handed
 * between screens are checked along the way. The second test skips the movie grid and builds the
 * companion screen from hand-made extras that hold only two movie codes, then expects the server's
 * refusal to show up as a dialog.
 */
package com.brabera.ui.privilegequiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.loyality.Members;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 58: the preference quiz: at least three movies, then companions, submitted for the member. */
@RunWith(RobolectricTestRunner.class)
public class PCTakeQuizMoviesTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void threeMoviesAndACompanionAreSaved() throws Exception {
        String mobile = Members.registerNew();
        PCStartQuizActivity start = Robolectric.buildActivity(PCStartQuizActivity.class).setup().get();
        start.findViewById(R.id.start_button).performClick();
        Intent toMovies = shadowOf(start).getNextStartedActivity();
        assertEquals(PCTakeQuizMovies.class.getName(), toMovies.getComponent().getClassName());

        PCTakeQuizMovies movies = Robolectric.buildActivity(PCTakeQuizMovies.class, toMovies).setup().get();
        RecyclerView grid = movies.findViewById(R.id.rvRecycler);
        // The test later clicks the child at index 3, so it waits until at least four tiles are
        // laid out before touching the grid.
        TestBackend.await(() -> grid.getChildCount() >= 4);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        TestBackend.await(() -> true);
        // Two picks: Next stays grey and goes nowhere.
        movies.findViewById(R.id.tvNext).performClick();
        // getNextStartedActivity returns null when nothing was started, so this proves that two
        // picks lead nowhere.
        assertNull(shadowOf(movies).getNextStartedActivity());
        assertEquals(movies.getResources().getColor(R.color.gray_new),
                ((ColorDrawable) movies.findViewById(R.id.tvNext).getBackground()).getColor());

        grid.getChildAt(3).performClick();
        movies.findViewById(R.id.tvNext).performClick();
        Intent toCompanion = shadowOf(movies).getNextStartedActivity();
        assertEquals(PCQuizCompanionActivity.class.getName(), toCompanion.getComponent().getClassName());
        // Picks at indexes 0, 1 and 3 arrive as the single comma-joined extra "1001,1002,1004".
        assertEquals("1001,1002,1004", toCompanion.getStringExtra("stringBuilder_movie"));

        PCQuizCompanionActivity companion = Robolectric.buildActivity(PCQuizCompanionActivity.class, toCompanion).setup().get();
        ViewGroup tiles = companion.findViewById(R.id.FLLayout);
        // The tile at index 1 is the one that has to be saved as "Friends" in the check at the end
        // of this test.
        tiles.getChildAt(1).performClick();
        companion.findViewById(R.id.bottom_next_btn).performClick();
        // peekNextStartedActivity leaves the Intent queued, so getNextStartedActivity on the next
        // line can still take it.
        TestBackend.await(() -> shadowOf(companion).peekNextStartedActivity() != null);
        Intent home = shadowOf(companion).getNextStartedActivity();
        assertEquals(PCLandingActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Loyality", home.getStringExtra("Tab_For"));
        // This reads what the backend stored for this member's quiz, and the checks match raw JSON
        // substrings in it; passing saved as the assertion message prints the whole body on
        // failure.
        String saved = TestBackend.hook("quiz", mobile);
        assertTrue(saved, saved.contains("\"mcodes\":\"1001,1002,1004\"") && saved.contains("\"mpartners\":\"Friends\""));
    }

    @Test
    public void aRefusedSubmitShowsTheServersMessage() throws Exception {
        Members.registerNew();
        // The pts extra lists companions as name|icon pairs joined by commas, and only two movie
        // codes are supplied, below the three the server asks for.
        Intent picked = new Intent().putExtra("stringBuilder_movie", "1001,1002")
                .putExtra("jsonObject", "{\"pts\":\"Family|icon.png,Friends|icon.png\"}");
        PCQuizCompanionActivity companion = Robolectric.buildActivity(PCQuizCompanionActivity.class, picked).setup().get();
        companion.findViewById(R.id.bottom_next_btn).performClick();
        TestBackend.await(() -> TestBackend.dialogText().contains("Please pick at least three movies"));
        // After a refusal the screen starts nothing and stays put.
        assertNull(shadowOf(companion).getNextStartedActivity());
    }
}
