/*
 * Tests the choose-movie step of in-seat dining. With two tickets passed in, tapping the second
 * and pressing order snacks opens the food menu with that ticket's cinema and booking id and the
 * chooseMovie payment type. With no tickets, the same button asks for confirmation and then opens
 * the snacks-only order.
 */
package com.brabera.ui.inseatdining;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.inseatdining.daoChooseMovie.C;
import com.brabera.ui.ordersnacks.PcOrderSnacksActivity;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.SharePreference;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 38: the ticket picked gets the food order; without tickets the user may order snacks alone. */
@RunWith(RobolectricTestRunner.class)
public class PcChooseMovieActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Builds a ticket by parsing JSON with Gson, so only the cinema id and booking id vary; the
     * movie, time, audi, seat and date stay fixed.
     */
    private static C ticket(String cinema, String booking) {
        return new Gson().fromJson("{\"m\":\"Movie\",\"c\":\"Cinema\",\"cid\":\"" + cinema + "\",\"t\":\"Fri 20:00\",\"audi\":\"Audi 1\","
                + "\"seats\":\"A1\",\"bio\":\"" + booking + "\",\"md\":\"2026-12-18\"}", C.class);
    }

    @Test
    public void pickedTicketOpensItsCinemasMenu() {
        ArrayList<C> tickets = new ArrayList<>();
        tickets.add(ticket("101", "B100001"));
        tickets.add(ticket("201", "B100002"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PcChooseMovieActivity.class)
                .putParcelableArrayListExtra("chooseMovieData", tickets);
        PcChooseMovieActivity activity = Robolectric.buildActivity(PcChooseMovieActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.movieTicketRecyclerView);
        // Height spec 0 is UNSPECIFIED, so the list measures all its rows, and laying it out at
        // that height makes both tickets child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, list.getMeasuredHeight());

        // Child 1 is the second ticket, cinema 201 and booking B100002, which the extras checked
        // below must carry.
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.btnOrderSnacks).performClick();
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrabABiteActivity.class.getName(), menu.getComponent().getClassName());
        PaymentIntentData data = menu.getParcelableExtra("ticket_booking_details");
        assertEquals("201", data.getCinemaID());
        assertEquals("B100002", data.getBookingID());
        assertEquals("chooseMovie", data.getPaymentType());
    }

    @Test
    public void withoutTicketsOrderSnacksOpensTheSnacksOrder() throws Exception {
        // No tickets are passed in the intent, so the screen works from the stored user id.
        new SharePreference(RuntimeEnvironment.getApplication()).putString("user_id", "100001");
        PcChooseMovieActivity activity = Robolectric.buildActivity(PcChooseMovieActivity.class).setup().get();
        // Passes when no dialog has been shown or the latest one has closed, so the button is
        // pressed only after loading ends.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.btnOrderSnacks).performClick();
        // The latest dialog is the one the button just opened; its OK starts the snacks order.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(PcOrderSnacksActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
