/*
 * Follows gift cards from picking to the place-order screen. pick signs in, expands the first
 * catalogue group, adds cards of one amount and taps place order; the tests then read the amount,
 * count and card kind from the intent extras. One test drives GiftCardExAdapter directly on a bare
 * RecyclerView to check the per-card counter. Another goes through the festival combos, whose
 * intent also carries a gift id.
 */
package com.brabera.ui.giftcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.giftcard.activities.Festival_Combos;
import com.brabera.ui.giftcard.activities.GiftCardActivity;
import com.brabera.ui.giftcard.activities.GiftCardPlaceOrderActivity;
import com.brabera.ui.giftcard.adapter.GiftCardExAdapter;
import com.brabera.ui.giftcard.dao.ExpandTitle;
import com.brabera.ui.giftcard.dao.GiftCard;
import com.brabera.ui.giftcard.dao.GiftCards;
import com.brabera.ui.giftcard.dao.SaveGiftCardCount;
import com.brabera.ui.tickets.Bookings;
import com.google.gson.Gson;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 53: cards picked from the catalogue or the festival combos go to the place-order screen with their amounts and counts. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Picks count cards of the catalogue's row-th e-gift card amount; returns the place-order intent. */
    public static Intent pick(int row, int count) throws Exception {
        // The session is set up before the catalogue opens, so placing the order runs as a
        // signed-in user.
        Bookings.signIn();
        GiftCardActivity catalogue = Robolectric.buildActivity(GiftCardActivity.class).setup().get();
        RecyclerView groups = catalogue.findViewById(R.id.giftCardRecyclerView);
        TestBackend.await(() -> groups.getChildCount() > 0);
        // Tapping the first group's header expands it and fills llAddview with one row per amount.
        groups.getChildAt(0).findViewById(R.id.CLlayout).performClick();
        ViewGroup amounts = catalogue.findViewById(R.id.llAddview);
        // before_add adds the first card and plus adds one more each time, so the loop runs count
        // - 1 times. For example, pick(1, 2) taps add once and plus once, giving a count of 2.
        amounts.getChildAt(row).findViewById(R.id.before_add).performClick();
        for (int i = 1; i < count; i++) {
            amounts.getChildAt(row).findViewById(R.id.plus).performClick();
        }
        catalogue.findViewById(R.id.tvPlaceOrder).performClick();
        Intent next = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(GiftCardPlaceOrderActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void pickedCardsGoToThePlaceOrderScreen() throws Exception {
        Intent order = pick(1, 2);
        // ECARD marks the order as e-gift cards, unlike the SCARD of a combo.
        assertEquals("ECARD", order.getStringExtra("key"));
        SaveGiftCardCount cards = (SaveGiftCardCount) order.getSerializableExtra("gift_card_details");
        assertEquals(1, cards.getGift_cards().size());
        GiftCards line = cards.getGift_cards().get(0);
        // Amount and count travel as strings: the second amount row is 500, and two cards of it
        // were picked.
        assertEquals("500", line.getD());
        assertEquals("2", line.getC());
    }

    @Test
    public void anExpandedOccasionShowsItsAmountsAndCountsThem() throws Exception {
        // selectedGclist is static and outlives one activity, so without clearing it cards picked
        // by an earlier test would be counted here.
        GiftCardActivity.selectedGclist.clear();
        GiftCardActivity catalogue = Robolectric.buildActivity(GiftCardActivity.class).setup().get();
        // The stored giftValue of 50000 is shown as ₹ 500, a hundredth of it, as the denomination
        // check below confirms.
        GiftCard card = new Gson().fromJson("{\"giftValue\":\"50000\",\"allowedCount\":\"3\",\"type\":\"BIRTHDAY\",\"alias\":\"Birthday\"}", GiftCard.class);
        RecyclerView list = new RecyclerView(catalogue);
        list.setLayoutManager(new LinearLayoutManager(catalogue));
        // The change listener is a no-op; this test reads the row and the card model instead.
        GiftCardExAdapter adapter = new GiftCardExAdapter(catalogue, list, catalogue, (price, count, change, occasion) -> { },
                List.of(new ExpandTitle("Birthday", List.of(card))));
        list.setAdapter(adapter);
        // Expanding group 0 puts its one card at adapter position 1, right after the header.
        adapter.onGroupClick(0);
        // The holder is created and bound by hand, so no layout pass is needed to get the row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        GiftCardExAdapter.SubTitleViewHolder row = (GiftCardExAdapter.SubTitleViewHolder) holder;
        assertEquals("\u20b9 500", row.denomination.getText().toString());
        row.plus.performClick();
        assertEquals("1", row.tvCounter.getText().toString());
        // The count is kept on the GiftCard object itself as well as in the row's text.
        assertEquals(1, card.getCt());
    }

    @Test
    public void aFestivalComboGoesToThePlaceOrderScreenAsASpecialCard() throws Exception {
        Bookings.signIn();
        Festival_Combos combos = Robolectric.buildActivity(Festival_Combos.class).setup().get();
        ViewGroup rows = combos.findViewById(R.id.llMain);
        TestBackend.await(() -> rows.getChildCount() > 0);
        assertEquals("Diwali Combo", ((TextView) rows.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        // Adding the first combo once sends its 1500 amount, a count of 1 and gift id 11 to the
        // order screen, with key SCARD.
        rows.getChildAt(0).findViewById(R.id.before_add).performClick();
        combos.findViewById(R.id.tvContinue).performClick();
        Intent order = shadowOf(combos).getNextStartedActivity();
        assertEquals(GiftCardPlaceOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("SCARD", order.getStringExtra("key"));
        assertEquals("11", order.getStringExtra("pkGiftId"));
        GiftCards line = ((SaveGiftCardCount) order.getSerializableExtra("gift_card_details")).getGift_cards().get(0);
        assertEquals("1500", line.getD());
        assertEquals("1", line.getC());
    }
}
