/*
 * Opens the offers screen against the test back end and checks three counts: two offers in the
 * list, one in the featured slider, and one child in the scroll parent. It then binds list row 0
 * by hand and clicks it to confirm that the detail screen is started for offer 502.
 */
package com.brabera.ui.offers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 61: the offers list shows the server's offers, featured ones in the slider, and opens an offer. */
@RunWith(RobolectricTestRunner.class)
public class PCOffersActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void listsTheOffersAndOpensOne() throws Exception {
        PCOffersActivity activity = Robolectric.buildActivity(PCOffersActivity.class).setup().get();
        RecyclerView offers = activity.findViewById(R.id.offersRecyclerView);
        // Offers arrive asynchronously, so the list count is awaited first and the featured counts
        // are read only after it.
        TestBackend.await(() -> offers.getAdapter().getItemCount() == 2);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.featuredOffers)).getAdapter().getItemCount());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.llScrollParent)).getChildCount());

        // The row is created and bound directly through the adapter with view type 0 rather than
        // taken from the laid-out list, so it exists whatever the layout pass has done.
        RecyclerView.ViewHolder row = offers.getAdapter().createViewHolder(offers, 0);
        offers.getAdapter().bindViewHolder(row, 0);
        assertEquals("Popcorn combo", ((TextView) row.itemView.findViewById(R.id.tvOfferTitle)).getText().toString());
        assertEquals("Valid till 30 Jun 2030", ((TextView) row.itemView.findViewById(R.id.valid)).getText().toString());
        // The click must start the detail screen with the offer id passed as a string extra.
        row.itemView.findViewById(R.id.item).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PcOfferDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("offerId"));
    }
}
