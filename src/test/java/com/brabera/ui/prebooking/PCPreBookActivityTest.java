/*
 * Checks pre-booking of a coming movie. signedIn writes a logged-in user and a city before each
 * test. open starts PCPreBookActivity for movie 1005 and waits for the dates, and searchAndTap
 * picks a cinema from the search drop-down. With a cinema, a date and a slot chosen, pre-book
 * leads to TicketSpecification with booktype PREBOOK and a booking ID from the server. Without a
 * date, it shows a prompt instead.
 */
package com.brabera.ui.prebooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.prebooking.dao.PreBookData;
import com.brabera.ui.tickets.TicketSpecification;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.SharePreference;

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
import org.robolectric.shadows.ShadowListPopupWindow;

/** Job 26: pre-booking a coming movie goes on to the order summary. */
@RunWith(RobolectricTestRunner.class)
public class PCPreBookActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Runs before every test, so each screen opens signed in with city 1.
     */
    @Before
    public void signedIn() {
        SharePreference prefs = new SharePreference(RuntimeEnvironment.getApplication());
        prefs.putString("selectedCityId", "1");
        prefs.putBoolean("is_login", true);
        prefs.putString("user_id", "100001");
    }

    private static PCPreBookActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCPreBookActivity.class)
                .putExtra("movieId", "1005").putExtra("movieName", "Starfall Express").putExtra("language", "English");
        PCPreBookActivity screen = Robolectric.buildActivity(PCPreBookActivity.class, intent).setup().get();
        ViewGroup dates = screen.findViewById(R.id.dateList);
        // The dates come from the server; the screen is usable only once the list has children.
        TestBackend.await(() -> dates.getChildCount() > 0);
        return screen;
    }

    /** Types text into the cinema search box and taps the only row of its drop-down. */
    private static void searchAndTap(PCPreBookActivity screen, String text) throws InterruptedException {
        AutoCompleteTextView search = screen.findViewById(R.id.search_box);
        search.setText(text);
        // Waits until the filter leaves exactly one suggestion, then shows the drop-down so its
        // row can be clicked.
        TestBackend.await(() -> search.getAdapter().getCount() == 1);
        search.showDropDown();
        ListView rows = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // The popup's ListView lays out its rows on its own; clicking before a child exists would
        // fail.
        TestBackend.await(() -> rows.getChildCount() == 1);
        // performItemClick at position 0 runs the drop-down's item listener, which selects that
        // cinema.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
    }

    @Test
    public void preBookingACinemaDateAndSlotOpensTheSummary() throws Exception {
        PCPreBookActivity screen = open();
        searchAndTap(screen, "thane");
        List<String> chosen = new ArrayList<>();
        ViewGroup cinemas = screen.findViewById(R.id.cinemaList);
        // Each cinema row's tag holds its PreBookData.Cinema. Only the cinema picked through the
        // search should be marked selected.
        for (int i = 0; i < cinemas.getChildCount(); i++) {
            PreBookData.Cinema cinema = (PreBookData.Cinema) cinemas.getChildAt(i).getTag();
            if (cinema.getSelected()) {
                chosen.add(cinema.getCinemaName());
            }
        }
        assertEquals(Arrays.asList("Lakeside Multiplex: Thane"), chosen);
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.dateList)).getChildAt(0)).getChildAt(0).performClick();
        // After the first date is tapped, tvShow1 picks the first show slot.
        screen.findViewById(R.id.tvShow1).performClick();
        screen.findViewById(R.id.preBookBtn).performClick();

        TestBackend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TicketSpecification.class.getName(), next.getComponent().getClassName());
        assertEquals("PREBOOK", next.getStringExtra("booktype"));
        PaymentIntentData data = next.getParcelableExtra("ticket_booking_details");
        // A non-empty booking ID shows the server created the pre-booking.
        assertTrue(data.getBookingID().length() > 0);
    }

    @Test
    public void preBookingWithoutADateAsksForOne() throws Exception {
        PCPreBookActivity screen = open();
        // A slot and a cinema are chosen but no date is; the prompt is checked without waiting, so
        // it appears before any server call.
        screen.findViewById(R.id.tvShow1).performClick();
        searchAndTap(screen, "thane");
        screen.findViewById(R.id.preBookBtn).performClick();
        assertTrue(TestBackend.dialogText().contains("Please select at least one date to prebook."));
    }
}
