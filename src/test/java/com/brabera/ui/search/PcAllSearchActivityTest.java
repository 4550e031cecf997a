/*
 * Checks the search screen's filtering of the movies of city 1 against the shared backend. The
 * test waits for the initial list, types a partial name that narrows it to a single movie, then
 * types a name with no match and expects the error layout with the no-data message in place of the
 * list.
 */
package com.brabera.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.search.dao.SearchData;
import com.brabera.util.SharePreference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 65: searching the city's movies by name. */
@RunWith(RobolectricTestRunner.class)
public class PcAllSearchActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void savedCity() {
        // Runs before each test, so every search screen starts with city 1 saved whatever earlier
        // tests in the same JVM stored.
        new SharePreference(RuntimeEnvironment.getApplication()).putString("selectedCityId", "1");
    }

    @Test
    public void searchForANameFindsItAndAnUnknownNameShowsNoData() throws Exception {
        PcAllSearchActivity search = Robolectric.buildActivity(PcAllSearchActivity.class).setup().get();
        ListView movies = search.findViewById(R.id.search_list_view);
        // The list is filled asynchronously, so the test waits for a non-empty adapter before
        // typing.
        TestBackend.await(() -> movies.getAdapter() != null && movies.getAdapter().getCount() > 0);

        EditText box = search.findViewById(R.id.searchTextView);
        // Lower-case iron must match the title Iron Tide alone, so matching does not depend on
        // case.
        box.setText("iron");
        TestBackend.await(() -> movies.getAdapter().getCount() == 1);
        assertEquals("Iron Tide", ((SearchData) movies.getAdapter().getItem(0)).getN());

        box.setText("zzz");
        View noData = search.findViewById(R.id.erroLayout);
        TestBackend.await(() -> noData.getVisibility() == View.VISIBLE);
        TextView message = noData.findViewById(R.id.txtMessage);
        assertEquals(search.getString(R.string.nodata), message.getText().toString());
        // With no match the list is hidden rather than left empty on screen.
        assertTrue(movies.getVisibility() != View.VISIBLE);
    }
}
