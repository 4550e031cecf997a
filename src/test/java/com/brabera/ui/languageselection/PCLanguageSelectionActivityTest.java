/*
 * Opens the format picker directly with a hand-built movie listing two formats, 2D and IMAX, as a
 * booking push would. No backend is involved. The test expects one child of languageGroup per
 * format and expects index 1 to be IMAX. It then checks that show selection starts with that
 * format and the movie id.
 */
package com.brabera.ui.languageselection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.brabera.R;
import com.brabera.ui.landing.dao.Datum;
import com.brabera.ui.languageselection.activity.PCLanguageSelectionActivity;
import com.brabera.ui.showbookingdetail.activity.PCShowSelectionActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A booking push for a multi-format movie: the chosen format opens its shows. */
@RunWith(RobolectricTestRunner.class)
public class PCLanguageSelectionActivityTest {

    @Test
    public void chosenFormatOpensShowSelection() {
        // The Datum carries the format list, the rating UA, the name and the id 1001.
        Datum movie = new Datum("", "UA", "", new ArrayList<>(Arrays.asList("2D", "IMAX")), "The Monsoon Line", "1001");
        // The cast to Serializable picks the Serializable overload of putExtra, so the movie
        // travels as a serialized object.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCLanguageSelectionActivity.class)
                .putExtra("moviedata", (java.io.Serializable) movie).putExtra("movieId", "1001").putExtra("masterMovieId", "1001")
                .putExtra("movieName", "The Monsoon Line").putExtra("language", "Hindi");
        PCLanguageSelectionActivity screen = Robolectric.buildActivity(PCLanguageSelectionActivity.class, intent).setup().get();
        ViewGroup formats = screen.findViewById(R.id.languageGroup);
        assertEquals(2, formats.getChildCount());
        // Index 1 is the second format, IMAX. Clicking it must start the next screen at once, with
        // no waiting.
        formats.getChildAt(1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PCShowSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("IMAX", next.getStringExtra("movieformat"));
        assertEquals("1001", next.getStringExtra("movieId"));
    }
}
