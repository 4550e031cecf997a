/*
 * Opens the coming soon screen for city 2 and checks that its list holds one row per movie in the
 * backend catalogue's coming-soon list. It then taps the regional tab, a language with no coming
 * movies, and checks that the list empties and the no-data view shows its message.
 */
package com.brabera.ui.comingsoon;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.util.SharePreference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Catalogue;

/** Job 19: the coming soon screen and its language tabs. */
@RunWith(RobolectricTestRunner.class)
public class PCComingSoonActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void savedCity() {
        // @Before runs before every test, so each test starts with city 2 stored whatever an
        // earlier test saved.
        new SharePreference(RuntimeEnvironment.getApplication()).putString("selectedCityId", "2");
    }

    @Test
    public void listsTheComingMoviesAndALanguageWithoutAnyShowsTheMessage() throws Exception {
        PCComingSoonActivity screen = Robolectric.buildActivity(PCComingSoonActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.comingSoonRecyclerView);
        // The adapter fills asynchronously, so the count is compared only after it is above zero.
        TestBackend.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Catalogue.get().comingSoon().size(), list.getAdapter().getItemCount());

        screen.findViewById(R.id.rlRegional).performClick();
        View noData = screen.findViewById(R.id.networkError);
        // Both conditions are awaited together, since the list emptying and the message appearing
        // come from the same asynchronous reload.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 0 && noData.getVisibility() == View.VISIBLE);
        assertEquals("No movies coming soon in this language", ((TextView) noData.findViewById(R.id.txtMessage)).getText().toString());
    }
}
