/*
 * Checks the show-times screen for movie 1001 in city 1 and offers helpers that the share test
 * reuses. open() stores the city, disables GPS, starts the screen and waits until the list adapter
 * has items. firstShowTomorrow() taps the second date tab and waits for the adapter to be
 * replaced. It then lays the list out, taps the first show time and returns the seat-map intent.
 * layout() gives the list a size so that it creates child rows, and texts() searches a row's view
 * tree for views with a given id.
 */
package com.brabera.ui.showbookingdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.seatselection.PCSeatSelectionActivity;
import com.brabera.ui.showbookingdetail.activity.PCShowSelectionActivity;
import com.brabera.ui.showbookingdetail.dao.ShowDao;
import com.brabera.util.SharePreference;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 33: a movie's shows in the city, by cinema and by date; tapping a show opens its seat map. */
@RunWith(RobolectricTestRunner.class)
public class PCShowSelectionActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Shows of movie 1001 in Mumbai (no location fix), loaded. */
    public static PCShowSelectionActivity open() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The city is stored before the activity is built, so the screen starts with city 1
        // already chosen.
        new SharePreference(app).putString("selectedCityId", "1");
        Intent intent = new Intent(app, PCShowSelectionActivity.class).putExtra("movieId", "1001").putExtra("movieName", "The Monsoon Line");
        PCShowSelectionActivity activity = Robolectric.buildActivity(PCShowSelectionActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.scroll);
        // Both conditions are needed, because an adapter with zero items does not yet hold any
        // shows.
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** Switches to tomorrow and taps the first show of the first cinema; the intent of the seat map it opens. */
    public static Intent firstShowTomorrow(PCShowSelectionActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.scroll);
        // The current adapter is kept so the wait below can tell when the date switch has
        // installed a new one.
        RecyclerView.Adapter<?> today = list.getAdapter();
        ((LinearLayout) activity.findViewById(R.id.llScrollParent)).getChildAt(1).performClick();
        // Child 1 of the date strip is tomorrow, matching the date asserted in the test; the
        // switch is detected by a new adapter instance, not by its content.
        TestBackend.await(() -> list.getAdapter() != today);
        // Rows exist as children only after a layout pass, so the list is laid out before child 0
        // is read.
        layout(list);
        // The first show time of the first cinema row is found, and its parent, not the text view,
        // receives the click.
        List<TextView> times = texts(list.getChildAt(0), R.id.showTime);
        ((View) times.get(0).getParent()).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void layout(View v) {
        // Width is exactly 1080 px and height at most 5000 px, which leaves enough room for the
        // rows; the list is then placed at its measured height.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** Every view with this id below v, in layout order. */
    static List<TextView> texts(View v, int id) {
        List<TextView> found = new ArrayList<>();
        // A matching view is returned without searching inside it, and a non-group that does not
        // match gives an empty list; depth-first recursion keeps the results in child order.
        if (v.getId() == id) {
            found.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) v).getChildAt(i), id));
            }
        }
        return found;
    }

    @Test
    public void listsTheShowsByCinemaAndDateAndOpensTheSeatMap() throws Exception {
        PCShowSelectionActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.scroll);
        layout(list);
        // Two cinema rows are expected, with "Harbour Lights: Andheri" first, and the date strip
        // must hold four tabs.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Harbour Lights: Andheri", ((TextView) list.getChildAt(0).findViewById(R.id.showTitle)).getText().toString());
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.llScrollParent)).getChildCount());

        Intent seats = firstShowTomorrow(activity);
        assertEquals(PCSeatSelectionActivity.class.getName(), seats.getComponent().getClassName());
        assertEquals("101", seats.getStringExtra("cinemaID"));
        ArrayList<ShowDao> shows = seats.getParcelableArrayListExtra("showList");
        // The seat map receives the whole show list plus an index; the default of -1 makes get
        // throw if the index extra is missing.
        ShowDao show = shows.get(seats.getIntExtra("currentShowIndex", -1));
        assertEquals("09:30 AM", show.getShowTime());
        // date_time is a static field of the activity, and after the switch it must hold
        // tomorrow's ISO date.
        assertEquals(LocalDate.now().plusDays(1).toString(), PCShowSelectionActivity.date_time);
        // Show ids are numeric strings, and only a positive value is required.
        assertTrue(Integer.parseInt(show.getShowId()) > 0);
    }
}
