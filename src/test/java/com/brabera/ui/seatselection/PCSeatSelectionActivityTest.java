/*
 * Tests the seat map screen using the intent the show selection tests produce, cached in a static
 * field so that lookup happens once for the class. Helpers open a fresh activity on that intent,
 * find seat views by number through the view tree, read the seats the server holds, and reserve
 * seats by tapping them and pressing continue. The tests cover a reservation and how a second
 * viewer sees it, the ten-seat cap, two viewers racing for one seat, and a show tab whose end time
 * is missing.
 */
package com.brabera.ui.seatselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.sessiontimer.SessionAPI;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.seatselection.dao.SeatTagData;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.ui.showbookingdetail.PCShowSelectionActivityTest;
import com.brabera.ui.showbookingdetail.dao.ShowDao;
import com.brabera.util.PaymentIntentData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 35: the seat map of the chosen show; picked seats are reserved on proceeding and held for others. */
@RunWith(RobolectricTestRunner.class)
public class PCSeatSelectionActivityTest {
    /**
     * Built by the first open() and reused by every later call and test; showId() reads its show
     * list and index, so open() must have run first.
     */
    private static Intent seatMap;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The seat map of tomorrow's first show of movie 1001 at cinema 101, as show selection opens it. */
    private static PCSeatSelectionActivity open() throws Exception {
        if (seatMap == null) {
            seatMap = PCShowSelectionActivityTest.firstShowTomorrow(PCShowSelectionActivityTest.open());
        }
        PCSeatSelectionActivity activity = Robolectric.buildActivity(PCSeatSelectionActivity.class, seatMap).setup().get();
        ViewGroup grid = activity.findViewById(R.id.llSeatlayout);
        // The grid is filled after the layout arrives, so the activity is returned only once it
        // has rows.
        TestBackend.await(() -> grid.getChildCount() > 0);
        return activity;
    }

    private static String showId() {
        ArrayList<ShowDao> shows = seatMap.getParcelableArrayListExtra("showList");
        return shows.get(seatMap.getIntExtra("currentShowIndex", -1)).getShowId();
    }

    /** The seats the server holds on the show. */
    private static List<String> taken() {
        // hook returns the held seats as one comma-separated string; an empty answer becomes a
        // list holding one empty string, which still answers contains correctly.
        return Arrays.asList(TestBackend.hook("taken", showId()).split(","));
    }

    /** The seat view of a seat number ("F5"). */
    private static TextView seat(View v, String number) {
        // Depth-first search: a view matches when its tag is SeatTagData with that sn, otherwise
        // its children are searched in order and the first match wins; null when no seat has that
        // number.
        if (v.getTag() instanceof SeatTagData && number.equals(((SeatTagData) v.getTag()).getSn())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = seat(((ViewGroup) v).getChildAt(i), number);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static PaymentIntentData reserve(PCSeatSelectionActivity activity, String... seats) throws Exception {
        View grid = activity.findViewById(R.id.llSeatlayout);
        for (String s : seats) {
            // Seats are tapped in the given order before continue is pressed once for all of them.
            seat(grid, s).performClick();
        }
        activity.findViewById(R.id.btnContinue).performClick();
        // The wait uses peek so the started intent stays queued for the get below.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrabABiteActivity.class.getName(), next.getComponent().getClassName());
        // These booking details are what the food screen receives next, carrying the ids the
        // server returned for the reservation.
        return next.getParcelableExtra("ticket_booking_details");
    }

    @Test
    public void pickedSeatsAreReservedAndShownTakenToTheNextCaller() throws Exception {
        PCSeatSelectionActivity first = open();
        PaymentIntentData booking = reserve(first, "F5", "F6");
        // The reservation must yield a booking id, keep cinema 101, and show both seats in the
        // server's held list.
        assertTrue(!booking.getBookingID().isEmpty());
        assertEquals("101", booking.getCinemaID());
        assertTrue(taken().containsAll(Arrays.asList("F5", "F6")));

        // A second activity on the same intent reloads the map, so the seats the first one
        // reserved come back from the server as held.
        PCSeatSelectionActivity second = open();
        // Status s is 2 for the held F5 and 1 for its free neighbour F7.
        assertEquals(2, (int) ((SeatTagData) seat(second.findViewById(R.id.llSeatlayout), "F5").getTag()).getS());
        assertEquals(1, (int) ((SeatTagData) seat(second.findViewById(R.id.llSeatlayout), "F7").getTag()).getS());

        // backing out of the booking (session timer) frees the seats again
        SessionAPI.cancelSession(second, "101", booking.getTransactionID(), booking.getBookingID());
        TestBackend.await(() -> !taken().contains("F5") && !taken().contains("F6"));
    }

    @Test
    public void moreThanTenSeatsGetTheScreensOwnMessage() throws Exception {
        PCSeatSelectionActivity activity = open();
        View grid = activity.findViewById(R.id.llSeatlayout);
        // Eleven taps on row E: the counter stops at 10, so the eleventh tap is refused with the
        // screen's own max_seat_msz dialog.
        for (int n = 1; n <= 11; n++) {
            seat(grid, "E" + n).performClick();
        }
        assertEquals("10", ((TextView) activity.findViewById(R.id.seatCounter)).getText().toString());
        assertTrue(TestBackend.dialogText().contains(activity.getString(R.string.max_seat_msz)));
    }

    @Test
    public void aSeatTakenMeanwhileGetsTheServersMessage() throws Exception {
        // Both activities load the map while H3 is free; fast then reserves it, so slow still
        // offers H3 and the refusal can only come from the server on continue.
        PCSeatSelectionActivity slow = open();
        PCSeatSelectionActivity fast = open();
        reserve(fast, "H3");
        seat(slow.findViewById(R.id.llSeatlayout), "H3").performClick();
        slow.findViewById(R.id.btnContinue).performClick();
        TestBackend.await(() -> TestBackend.dialogText().contains("Seat H3 was just taken, please pick another seat"));
        // After the refusal no next screen is started.
        assertEquals(null, shadowOf(slow).peekNextStartedActivity());
    }

    @Test
    public void aShowWithoutAnEndTimeOpensItsSeatMapWithoutTheEndTime() throws Exception {
        open();
        // The list is copied so the cached seatMap intent stays untouched for the other tests.
        ArrayList<ShowDao> shows = new ArrayList<>(seatMap.<ShowDao>getParcelableArrayListExtra("showList"));
        int current = seatMap.getIntExtra("currentShowIndex", -1);
        int other = -1;
        // Picks the first show other than the current one whose status is neither 0 nor 3; the
        // loop stops as soon as other is set.
        for (int i = 0; i < shows.size() && other < 0; i++) {
            if (i != current && shows.get(i).getStatus() != 0 && shows.get(i).getStatus() != 3) {
                other = i;
            }
        }
        assertTrue(other >= 0);
        // A Parcel round trip yields a separate ShowDao, so clearing its end time leaves the
        // object in the cached intent as it was.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(shows.get(other), 0);
        parcel.setDataPosition(0);
        ShowDao withoutEnd = parcel.readParcelable(ShowDao.class.getClassLoader());
        parcel.recycle();
        withoutEnd.setEt(null);
        shows.set(other, withoutEnd);
        // new Intent(seatMap) copies the cached extras, and only the show list is swapped for the
        // altered one.
        Intent intent = new Intent(seatMap).putParcelableArrayListExtra("showList", shows);
        PCSeatSelectionActivity activity = Robolectric.buildActivity(PCSeatSelectionActivity.class, intent).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.llshowTab1);
        View tab = null;
        // Each tab carries its ShowDao as tag and is matched by show id; the loop does not break,
        // so the last match wins.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (withoutEnd.getShowId().equals(((ShowDao) tabs.getChildAt(i).getTag()).getShowId())) {
                tab = tabs.getChildAt(i);
            }
        }
        tab.performClick();
        // Without an end time the end-time label is hidden, and the seat grid must still load.
        assertEquals(View.GONE, activity.findViewById(R.id.etText).getVisibility());
        ViewGroup grid = activity.findViewById(R.id.llSeatlayout);
        TestBackend.await(() -> grid.getChildCount() > 0);
    }
}
