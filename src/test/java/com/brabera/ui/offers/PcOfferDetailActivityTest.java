/*
 * Opens the offer detail screen by id and checks two cases. For a loaded offer, the title and
 * place fill val1 and val2 and the validity row lview3 is gone. For an unknown id, the custom
 * error layout is shown with content inside it. Each check first waits on a view that the
 * asynchronous response changes and only then asserts.
 */
package com.brabera.ui.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 62: an offer's detail shows its title and place, leaves out an empty validity, and an unknown offer shows no data. */
@RunWith(RobolectricTestRunner.class)
public class PcOfferDetailActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Only offerId and title_header are passed; the data is not yet there when setup returns, so
     * callers have to wait for it.
     */
    private static PcOfferDetailActivity open(String id) {
        Intent intent = new Intent().putExtra("offerId", id).putExtra("title_header", "Offer");
        return Robolectric.buildActivity(PcOfferDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheOffer() throws Exception {
        PcOfferDetailActivity activity = open("503");
        TextView title = activity.findViewById(R.id.val1);
        TestBackend.await(() -> title.getText().length() > 0);
        assertEquals("Student Tuesdays", title.getText().toString());
        assertEquals("Bengaluru", ((TextView) activity.findViewById(R.id.val2)).getText().toString());
        // Offer 503 has an empty validity, so its row must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.lview3).getVisibility());
    }

    @Test
    public void anOfferNoLongerThereShowsNoData() throws Exception {
        PcOfferDetailActivity activity = open("999");
        TestBackend.await(() -> activity.findViewById(R.id.customeErrorLayout).getVisibility() == View.VISIBLE);
        // A visible error layout is not enough on its own; erroLayout must also have been given at
        // least one child.
        assertTrue(((ViewGroup) activity.findViewById(R.id.erroLayout)).getChildCount() > 0);
    }
}
