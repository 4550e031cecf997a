/*
 * Exercises the food ordering screen: its category tabs and lists for a cinema, the cart counter
 * and totals, search in each tab, recommendations, item limits, the hand-off to the summary screen
 * for food-only, ticket and gift card orders, and the food deep link through the splash screen.
 * Each test starts logged in as user 100001 with city 1. menu() waits for the tabs. list() selects
 * a tab, drains the main looper and lays out that tab's RecyclerView at 1080 pixels, so its rows
 * exist as children to click. The pager adapter and cart view are reached as static fields of the
 * activity class.
 */
package com.brabera.ui.selectfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.customeview.PCCustomViewPager;
import com.brabera.testsupport.TestBackend;
import com.brabera.testsupport.UnrootedDevice;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.ui.splash.PCSplash;
import com.brabera.ui.tickets.TicketSpecification;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.SharePreference;
import com.google.android.material.tabs.TabLayout;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Catalogue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 37: the food menu of a cinema, the cart, the order saved alone or with a ticket; the /food/C/A/S deep link. */
@RunWith(RobolectricTestRunner.class)
public class GrabABiteActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private final SharePreference prefs = new SharePreference(RuntimeEnvironment.getApplication());

    @Before
    public void loggedIn() {
        prefs.putString("doclear", "true");
        prefs.putString("selectedCityId", "1");
        prefs.putBoolean("is_login", true);
        prefs.putString("user_id", "100001");
    }

    /** The food-only order PcOrderSnacksActivity starts. */
    private static Intent orderSnacks(String cinema) {
        // Food-only settings: ORDERSNACKS plus the FNB mark, which the gift card test leaves
        // unset.
        PaymentIntentData data = new PaymentIntentData();
        data.setCinemaID(cinema);
        data.setPaymentType(PCConstants.PaymentType.ORDERSNACKS);
        data.setFnb(PCConstants.FNB);
        return new Intent(RuntimeEnvironment.getApplication(), GrabABiteActivity.class)
                .putExtra("from", "pcOrdrsnc").putExtra("ticket_booking_details", data);
    }

    private static GrabABiteActivity menu(Intent intent) throws InterruptedException {
        GrabABiteActivity activity = Robolectric.buildActivity(GrabABiteActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // At least one tab means the menu answer has been applied.
        TestBackend.await(() -> tabs.getTabCount() > 0);
        return activity;
    }

    private static List<String> tabs(GrabABiteActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    /** The laid-out list of the menu tab at that position. */
    private static RecyclerView list(GrabABiteActivity activity, int tab) {
        ((PCCustomViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(tab);
        // Idling lets the pager create the selected page's fragment and view before getView is
        // called on it.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rc = GrabABiteActivity.adapter.getItem(tab).getView().findViewById(R.id.rc);
        // Width is exactly 1080 and the height spec is 0, which is UNSPECIFIED, so the list
        // measures to the full height of its rows and rows beyond the screen are laid out and can
        // be indexed by position.
        rc.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        rc.layout(0, 0, 1080, rc.getMeasuredHeight());
        return rc;
    }

    private static String text(GrabABiteActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void menuByCategoryCartTotalAndSavedOrderGoToSummary() throws Exception {
        GrabABiteActivity activity = menu(orderSnacks("101"));
        // ALL comes first; the other tests address the categories by these positions.
        assertEquals(Arrays.asList("ALL", "POPCORN", "BEVERAGES", "SNACKS", "COMBO", "DESSERTS"), tabs(activity));
        RecyclerView all = list(activity, 0);
        // ALL holds 13 items, while the POPCORN tab at index 1 is expected to hold 3.
        assertEquals(13, all.getAdapter().getItemCount());

        // Item 0 is added and then incremented, and item 3 is added once: 2 + 1 = 3 on the
        // counter. Item 0 costs 180 (see the recommendation test), so 2 × 180 + 120 = 480 makes
        // item 3 cost 120.
        all.getChildAt(0).findViewById(R.id.before_add).performClick();
        all.getChildAt(0).findViewById(R.id.plus).performClick();
        all.getChildAt(3).findViewById(R.id.before_add).performClick();
        assertEquals("3", text(activity, R.id.btnCounter));
        assertEquals("480", text(activity, R.id.tvTotalPriceValue1));

        assertEquals(3, list(activity, 1).getAdapter().getItemCount());

        activity.findViewById(R.id.btnContinue).performClick();
        // The summary starts only after the continue press is answered; peek leaves the intent in
        // place for getNextStartedActivity.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent summary = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketSpecification.class.getName(), summary.getComponent().getClassName());
        // A food-only booking id is expected to start with "F", and the plan extra carries the
        // total with two decimals, "480.00".
        assertTrue(summary.getStringExtra("bookingid").startsWith("F"));
        assertTrue(summary.getStringExtra("sounds_like_a_plan").contains("\"ft\":\"480.00\""));
    }

    @Test
    public void cartPlusAfterACategoryTabAddCountsTheItem() throws Exception {
        GrabABiteActivity activity = menu(orderSnacks("101"));
        // Adds from the POPCORN tab instead of ALL, then increments through the cart, so an item
        // first added in a category tab must count up from 1 to 2.
        list(activity, 1).getChildAt(0).findViewById(R.id.before_add).performClick();
        assertEquals("1", text(activity, R.id.btnCounter));

        activity.findViewById(R.id.btitem).performClick();
        // the cart opens with the recommendations' answer, which must not reach the next test
        TestBackend.await(() -> GrabABiteActivity.cartView.getVisibility() == View.VISIBLE);
        ListView cart = activity.findViewById(R.id.lv);
        // getView with a null convertView inflates a fresh row for position 0, so its plus can be
        // clicked without laying out the ListView.
        cart.getAdapter().getView(0, null, cart).findViewById(R.id.plus).performClick();
        assertEquals("2", text(activity, R.id.btnCounter));
    }

    @Test
    public void searchNarrowsTheListOfTheTabShown() throws Exception {
        GrabABiteActivity activity = menu(orderSnacks("101"));
        EditText search = activity.findViewById(R.id.searchTextView);
        // Index 0 is unused because the loop starts at tab 1; each query must leave exactly one
        // item in that tab, for example "Cola" in BEVERAGES.
        String[] query = {"", "Caramel", "Cola", "Burger", "Hot Dog", "Brownie"};
        for (int tab = 1; tab < query.length; tab++) {
            list(activity, tab);
            search.setText(query[tab]);
            // The list is read again after setText because the filter applies to the tab on show;
            // the tab title is the failure message.
            RecyclerView rc = GrabABiteActivity.adapter.getItem(tab).getView().findViewById(R.id.rc);
            assertEquals(tabs(activity).get(tab), 1, rc.getAdapter().getItemCount());
        }
    }

    @Test
    public void recommendedItemAddedAndRemovedChangesTheShownTotal() throws Exception {
        GrabABiteActivity activity = menu(orderSnacks("101"));
        list(activity, 0).getChildAt(0).findViewById(R.id.before_add).performClick();
        activity.findViewById(R.id.btitem).performClick();
        TestBackend.await(() -> activity.findViewById(R.id.recomView).getVisibility() == View.VISIBLE);
        RecyclerView strip = activity.findViewById(R.id.recommendList);
        // Measured and laid out by hand like list(), so child 0 exists to click.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        strip.layout(0, 0, 1080, strip.getMeasuredHeight());
        View cola = strip.getChildAt(0);
        cola.findViewById(R.id.before_add).performClick();
        assertEquals("2", text(activity, R.id.btnCounter));
        // The ₹180 base item plus the recommended item gives ₹300, so the recommendation costs
        // ₹120, and removing it brings the total back to ₹180. This field carries the rupee sign,
        // unlike tvTotalPriceValue1.
        assertEquals("₹300", text(activity, R.id.tvTotalPriceValue));
        cola.findViewById(R.id.minus).performClick();
        assertEquals("1", text(activity, R.id.btnCounter));
        assertEquals("₹180", text(activity, R.id.tvTotalPriceValue));
    }

    private static String call(String path) throws Exception {
        // TestBackend.start() is called again for its return value, the base URL;
        // try-with-resources closes the stream.
        try (InputStream in = new URL(TestBackend.start() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void foodOnATicketBeingBookedGoesWithItToTheSummary() throws Exception {
        Catalogue.Show show = null;
        for (Catalogue.Show s : Catalogue.get().shows) {
            // Takes the first show at cinema 101 starting more than two hours from now; if there
            // is none, show stays null and the next line throws.
            if (show == null && s.cinema.id.equals("101") && s.start().isAfter(LocalDateTime.now().plusHours(2))) {
                show = s;
            }
        }
        String trans = new JSONObject(call("/api/trans/initTrans/101/" + show.id)).getJSONObject("output").getString("transid");
        Catalogue.Area area = show.layout().areas.get(0);
        // other tests in the same JVM may hold seats of this show: take the first free one
        List<String> taken = Arrays.asList(TestBackend.hook("taken", String.valueOf(show.id)).split(","));
        String seat = Catalogue.rows(area).stream().flatMap(r -> r.seats.stream())
                .filter(x -> x != null && !taken.contains(x)).findFirst().get();
        // One seat with the area's price code is sent URL-encoded as the reserve parameter, and
        // data.bookingid is read from the answer.
        String reserve = new JSONObject().put("transid", trans).put("cinemacode", "101").put("sessionid", show.id)
                .put("seats", new JSONArray().put(new JSONObject().put("seatBookingId", seat).put("priceCode", area.priceCode))).toString();
        String booking = new JSONObject(call("/api/trans/reserveseats?reserve=" + URLEncoder.encode(reserve, "UTF-8")))
                .getJSONObject("data").getString("bookingid");
        PaymentIntentData data = new PaymentIntentData();
        data.setCinemaID("101");
        data.setShowID(String.valueOf(show.id));
        data.setTransactionID(trans);
        data.setBookingID(booking);
        data.setPaymentType(PCConstants.PaymentType.THEATER);
        GrabABiteActivity activity = menu(new Intent(RuntimeEnvironment.getApplication(), GrabABiteActivity.class)
                .putExtra("from", "pcSeat").putExtra("ticket_booking_details", data));
        // the session timer's warning shows on this screen
        activity.sendBroadcast(new Intent(PCConstants.BroadCast.ACTIVE_BROADCAST)
                .putExtra("is_session_expire", false).putExtra("remaing_time", 90000L));
        // Draining the looper delivers the broadcast; 90000 ms is shown as "01:30".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:30 mins remaining",
                ((TextView) activity.findViewById(R.id.erroLayout).findViewById(R.id.message)).getText().toString());

        RecyclerView all = list(activity, 0);
        all.getChildAt(0).findViewById(R.id.before_add).performClick();
        // One add plus four plus clicks would make 5, but the counter stops at 4 with a limit
        // dialog on this ticket order, whereas the food-only test reaches 10.
        for (int i = 0; i < 4; i++) {
            all.getChildAt(0).findViewById(R.id.plus).performClick();
        }
        assertEquals("4", text(activity, R.id.btnCounter));
        assertTrue(TestBackend.dialogText().contains("You can order up to 4 items at a time"));
        activity.findViewById(R.id.btnContinue).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent summary = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketSpecification.class.getName(), summary.getComponent().getClassName());
        // The summary carries the same transaction and booking ids, which ties the food to the
        // reserved seat.
        assertEquals(trans, summary.getStringExtra("transid"));
        assertEquals(booking, summary.getStringExtra("bookingid"));
    }

    @Test
    public void emptyCartOfAGiftCardOrderGoesToTheSummaryWithItsBooking() throws Exception {
        // a gift card order as GiftCardPlaceOrderActivity makes it: its booking id, no food-only mark
        PaymentIntentData data = new PaymentIntentData();
        data.setCinemaID("101");
        data.setBookingID("GC1001");
        data.setPaymentType(PCConstants.PaymentType.GIFTCARD);
        GrabABiteActivity activity = menu(new Intent(RuntimeEnvironment.getApplication(), GrabABiteActivity.class)
                .putExtra("from", "pcOrdrsnc").putExtra("ticket_booking_details", data));
        // A gift card order continues with an empty cart, and the intent is read without waiting,
        // so it is started during the click.
        activity.findViewById(R.id.btnContinue).performClick();
        Intent summary = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketSpecification.class.getName(), summary.getComponent().getClassName());
        assertEquals("GC1001", summary.getStringExtra("bookingid"));
    }

    @Test
    public void cartRefusesAnEmptyOrderAndMoreItemsThanAllowed() throws Exception {
        GrabABiteActivity activity = menu(orderSnacks("101"));
        activity.findViewById(R.id.btnContinue).performClick();
        // A food-only order with an empty cart is refused with a dialog.
        assertTrue(TestBackend.dialogText().contains("Please select at least one item."));

        RecyclerView all = list(activity, 0);
        all.getChildAt(1).findViewById(R.id.before_add).performClick();
        // Ten plus clicks after the add make eleven attempts, yet the counter stops at 10; 10 ×
        // 290 = 2900.
        for (int i = 1; i < 11; i++) {
            all.getChildAt(1).findViewById(R.id.plus).performClick();
        }
        assertEquals("10", text(activity, R.id.btnCounter));
        assertEquals("2900", text(activity, R.id.tvTotalPriceValue1));
        assertTrue(TestBackend.dialogText().contains("You can order up to 10 items at a time"));
    }

    @Test
    public void cinemaWithoutFoodShowsTheServersMessage() throws Exception {
        // Cinema 202 has no food, so menu(), which waits for tabs, is not used; the test waits for
        // the error layout's message instead.
        GrabABiteActivity activity = Robolectric.buildActivity(GrabABiteActivity.class, orderSnacks("202")).setup().get();
        TestBackend.await(() -> activity.findViewById(R.id.erroLayout).findViewById(R.id.txtMessage) != null);
        assertTrue(((TextView) activity.findViewById(R.id.erroLayout).findViewById(R.id.txtMessage)).getText().toString()
                .contains("not served"));
    }

    @Test
    @Config(shadows = UnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
    public void foodDeepLinkOpensTheMenuForThatSeat() throws Exception {
        // The path /food/101/1/A5 carries cinema, audi and seat, which the menu repeats in its
        // seat message.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.brabera.example/food/101/1/A5"));
        PCSplash splash = Robolectric.buildActivity(PCSplash.class, link).setup().get();
        TestBackend.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent menu = shadowOf(splash).getNextStartedActivity();
        assertEquals(GrabABiteActivity.class.getName(), menu.getComponent().getClassName());

        GrabABiteActivity activity = menu(menu);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.foodMsgView).getVisibility());
        assertEquals("Your order will be served at seat A5, Audi 1", text(activity, R.id.tvInfo));
        assertEquals("Order snacks at Harbour Lights: Andheri", text(activity, R.id.h_textt));
    }

    @Test
    public void seatCodeOfAnotherAudiIsRefused() throws Exception {
        // The "scan" origin with audi 1 and seat Z99 must be refused because Z99 is not in that
        // audi.
        Intent intent = orderSnacks("101").putExtra("from", "scan").putExtra("AUDI", "1").putExtra("SEAT", "Z99");
        Robolectric.buildActivity(GrabABiteActivity.class, intent).setup();
        TestBackend.await(() -> TestBackend.dialogText().contains("Seat Z99 is not in Audi 1"));
    }
}
