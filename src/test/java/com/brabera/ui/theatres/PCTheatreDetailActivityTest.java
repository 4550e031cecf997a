/*
 * Tests the cinema detail screen, opened either by explicit extras or by a view intent whose link
 * path names the city and cinema. Each test waits for the show list adapter, then lays the list
 * out and collects every showTime text by walking the view tree. The tests cover three things:
 * switching the date tab and handing a show on to the seat map, rewriting the stored city from the
 * link, and a language filter that must not carry into a later launch of the same intent. The
 * stored selectedCityId is set first in every test, since the screen reads it.
 */
package com.brabera.ui.theatres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.seatselection.PCSeatSelectionActivity;
import com.brabera.ui.showbookingdetail.dao.ShowDao;
import com.brabera.ui.theatres.activity.PCTheatreDetailActivity;
import com.brabera.util.SharePreference;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 30: a cinema's show times by movie and date; tapping one opens its seat map. */
@RunWith(RobolectricTestRunner.class)
public class PCTheatreDetailActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * The width is exact at 1080 and the height at most 5000, then the list is laid out at its
     * measured height, so every row that fits is created and bound.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /**
     * Depth-first collection in tree order; a matching view is cast to TextView and its own
     * children are not searched, so the id must sit on a TextView.
     */
    private static List<TextView> texts(View v, int id) {
        List<TextView> found = new ArrayList<>();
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
    public void showsTheCinemasShowTimesByDateAndOpensTheSeatMap() throws Exception {
        new SharePreference(RuntimeEnvironment.getApplication()).putString("selectedCityId", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCTheatreDetailActivity.class)
                .putExtra("cinemaID", "102").putExtra("cinemaName", "Bayview Cinemas: Vashi");
        PCTheatreDetailActivity activity = Robolectric.buildActivity(PCTheatreDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.scroll);
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Non-breaking spaces are stripped before comparing, so the assertion holds whether or not
        // the shown address contains them.
        assertEquals("Palm Beach Road, Sector 17, Vashi 400703", ((TextView) activity.findViewById(R.id.address)).getText().toString().replace("\u00A0", ""));

        // Kept to detect the date change, which replaces the adapter rather than updating the old
        // one.
        RecyclerView.Adapter<?> today = list.getAdapter();
        ((LinearLayout) activity.findViewById(R.id.llScrollParent)).getChildAt(1).performClick();
        TestBackend.await(() -> list.getAdapter() != today);
        layout(list);
        List<String> times = new ArrayList<>();
        for (TextView t : texts(list, R.id.showTime)) {
            times.add(t.getText().toString());
        }
        // Compared in view-tree order, so the rows' and grid's order is what matters; the times
        // are not sorted by clock time.
        assertEquals(List.of("02:00 PM", "10:00 AM", "09:30 PM", "12:30 PM", "07:45 PM"), times);

        ((View) texts(list, R.id.showTime).get(0).getParent()).performClick();
        Intent seats = shadowOf(activity).getNextStartedActivity();
        assertEquals(PCSeatSelectionActivity.class.getName(), seats.getComponent().getClassName());
        assertEquals("102", seats.getStringExtra("cinemaID"));
        // The seat map receives the whole list of shows plus an index into it; the index must
        // point at the clicked 02:00 PM show, and -1 as the default would fail the get.
        ArrayList<ShowDao> shows = seats.getParcelableArrayListExtra("showList");
        assertEquals("02:00 PM", shows.get(seats.getIntExtra("currentShowIndex", -1)).getShowTime());
    }

    @Test
    public void aCinemaLinkKeepsItsCityAsTheSelectedCity() throws Exception {
        SharePreference prefs = new SharePreference(RuntimeEnvironment.getApplication());
        // City 2 is stored first; the link's path names city 1 and cinema 102, and the final
        // assertion expects the stored city to have become 1.
        prefs.putString("selectedCityId", "2");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.brabera.example/cinema/1/bayview-cinemas-vashi/102"),
                RuntimeEnvironment.getApplication(), PCTheatreDetailActivity.class);
        PCTheatreDetailActivity activity = Robolectric.buildActivity(PCTheatreDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.scroll);
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals("Palm Beach Road, Sector 17, Vashi 400703", ((TextView) activity.findViewById(R.id.address)).getText().toString().replace("\u00A0", ""));
        assertEquals("1", prefs.getString("selectedCityId"));
    }

    @Test
    public void aLanguageFilterOfOneVisitIsNotAppliedToTheNext() throws Exception {
        new SharePreference(RuntimeEnvironment.getApplication()).putString("selectedCityId", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCTheatreDetailActivity.class)
                .putExtra("cinemaID", "102").putExtra("cinemaName", "Bayview Cinemas: Vashi");
        PCTheatreDetailActivity first = Robolectric.buildActivity(PCTheatreDetailActivity.class, intent).setup().get();
        RecyclerView list = first.findViewById(R.id.scroll);
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(list);
        // Baseline: the number of show times with no language filter, compared against twice
        // below.
        int all = texts(list, R.id.showTime).size();

        first.findViewById(R.id.language_text).performClick();
        // The language choices appear in a popup window whose content is a ListView;
        // performItemClick selects the item at position 1.
        ListView languages = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        languages.performItemClick(null, 1, 1);
        // The filter only takes effect on Apply, which swaps the adapter, so the old one is kept
        // to wait on.
        RecyclerView.Adapter<?> unfiltered = list.getAdapter();
        first.findViewById(R.id.apply).performClick();
        TestBackend.await(() -> list.getAdapter() != unfiltered);
        layout(list);
        // A strict drop shows the chosen language actually removed some shows.
        assertTrue(texts(list, R.id.showTime).size() < all);
        // The first activity is finished before the second is built, so nothing held by its
        // instance can explain the result.
        first.finish();

        // Same intent again; the fresh screen must show the baseline count, so a chosen language
        // may not outlive the activity that chose it.
        PCTheatreDetailActivity next = Robolectric.buildActivity(PCTheatreDetailActivity.class, intent).setup().get();
        RecyclerView nextList = next.findViewById(R.id.scroll);
        TestBackend.await(() -> nextList.getAdapter() != null && nextList.getAdapter().getItemCount() > 0);
        layout(nextList);
        assertEquals(all, texts(nextList, R.id.showTime).size());
    }
}
