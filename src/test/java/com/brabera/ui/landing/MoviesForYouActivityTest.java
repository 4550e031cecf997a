/*
 * Checks the movies grid for the city saved under selectedCityId. Its rows follow the backend
 * catalogue's now-showing list, then the coming movie, then the campaign cards. An unauthorized
 * reply during a refresh must be followed by a reload rather than an error view. The floating menu
 * buttons open the cinema picker and, for a signed-in user, the snacks order.
 */
package com.brabera.ui.landing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.ui.facebook.SelectCinemaActivity;
import com.brabera.ui.ordersnacks.PcOrderSnacksActivity;
import com.brabera.testsupport.TestBackend;
import com.brabera.util.SharePreference;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Catalogue;

/** Job 18: the movies grid of the saved city with its recommended movie; its floating menu (jobs 32, 38). */
@RunWith(RobolectricTestRunner.class)
public class MoviesForYouActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void gridListsTheCityMoviesAndTheRecommendedOne() throws Exception {
        new SharePreference(RuntimeEnvironment.getApplication()).putString("selectedCityId", "3");
        MoviesForYouActivity grid = Robolectric.buildActivity(MoviesForYouActivity.class).setup().get();
        ViewGroup list = grid.findViewById(R.id.llLayout);
        TestBackend.await(() -> list.getChildCount() > 0);
        // The expected titles come from the same catalogue the backend serves, in its order, so
        // the test still holds if city 3's now-showing list changes.
        List<String> expected = new ArrayList<>();
        for (Catalogue.Movie m : Catalogue.get().nowShowing("3")) {
            expected.add(m.name);
        }
        expected.add("Starfall Express"); // the pre-bookable coming movie
        expected.addAll(java.util.Arrays.asList("Thriller Week", "Privilege Plus", "Theatre on demand")); // the campaign cards (home.json)
        // Order matters: now-showing movies first, then the coming movie, then the campaign cards.
        assertEquals(expected, PCLandingActivityTest.titles(list));
        assertEquals(View.VISIBLE, grid.findViewById(R.id.recomndLayout).getVisibility());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.floatingActionMenu).getVisibility());
        assertEquals(true, ((TextView) grid.findViewById(R.id.tvRecomm)).getText().toString().startsWith("MOST SHOWS IN"));
    }

    @Test
    public void expiredTokenIsRenewedAndTheGridReloadedWithoutAnErrorView() throws Exception {
        new SharePreference(RuntimeEnvironment.getApplication()).putString("selectedCityId", "3");
        MoviesForYouActivity grid = Robolectric.buildActivity(MoviesForYouActivity.class).setup().get();
        ViewGroup list = grid.findViewById(R.id.llLayout);
        TestBackend.await(() -> list.getChildCount() > 0);
        // The first row's view object is kept so that a rebuilt grid can be told apart from the
        // old one.
        View firstRow = list.getChildAt(0);
        // Every view added under networkError is recorded, so an error screen would show up in
        // this list.
        List<View> errorViews = new ArrayList<>();
        ((ViewGroup) grid.findViewById(R.id.networkError)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                errorViews.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        // The next now-showing request is answered as unauthorized; the activity has to renew the
        // token and load again.
        TestBackend.hook("unauthorized", "/api/content/nowshowingnew2");
        grid.onRefresh();
        // A different first row shows the grid was rebuilt from a second response, not left as it
        // was.
        TestBackend.await(() -> list.getChildCount() > 0 && list.getChildAt(0) != firstRow);
        assertEquals(0, errorViews.size());
    }

    @Test
    public void floatingMenuOpensTheCheckInAndTheSnacksOrder() throws Exception {
        SharePreference prefs = new SharePreference(RuntimeEnvironment.getApplication());
        prefs.putString("selectedCityId", "3");
        // A login flag and a user id are saved before the activity starts, for the snacks order
        // button.
        prefs.putBoolean("is_login", true);
        prefs.putString("user_id", "100001");
        MoviesForYouActivity grid = Robolectric.buildActivity(MoviesForYouActivity.class).setup().get();
        TestBackend.await(() -> ((ViewGroup) grid.findViewById(R.id.llLayout)).getChildCount() > 0);

        grid.findViewById(R.id.fbCheckInFloatingBtn).performClick();
        assertEquals(SelectCinemaActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());

        grid.findViewById(R.id.orderSnacksFloatingBtn).performClick();
        // The snacks screen starts after an asynchronous step, so the test waits for a queued
        // intent before reading it. The check-in screen, by contrast, is read at once.
        TestBackend.await(() -> shadowOf(grid).peekNextStartedActivity() != null);
        assertEquals(PcOrderSnacksActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }
}
