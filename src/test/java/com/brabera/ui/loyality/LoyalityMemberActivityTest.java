/*
 * Drives the member privilege screen under Robolectric against the backend started once per class,
 * and checks what the screen shows once its loads finish. Most tests sign a user in through
 * Members first and then poll views with TestBackend.await, because the content arrives after
 * setup returns. One test mounts the vouchers fragment directly with locally built lists, so the
 * used and active buttons are checked without server data. The Hindi test changes the JVM default
 * locale and restores it in a finally block, so later tests keep the original locale.
 */
package com.brabera.ui.loyality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.landing.PCLandingActivity;

import me.crosswall.lib.coverflow.core.PagerContainer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Job 59: a member's privilege screen shows the points, the vouchers and the history. */
@RunWith(RobolectricTestRunner.class)
public class LoyalityMemberActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Reads the text of the given id from each child currently attached to the list, in child
     * order; rows that are not laid out are missed, and a child without that id makes getText
     * throw on null.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void memberSeesPointsVouchersAndHistory() throws Exception {
        Members.signInAsha();
        LoyalityMemberActivity screen = Robolectric.buildActivity(LoyalityMemberActivity.class).setup().get();
        TextView points = screen.findViewById(R.id.points_txtview);
        // Lowercase "points" is this screen's format; the landing tab in the Hindi test is
        // expected to show "40 Points".
        TestBackend.await(() -> points.getText().toString().equals("40 points"));

        // The null check covers the moment before the list is inflated; exactly two rows are
        // awaited, one for each voucher code asserted next.
        TestBackend.await(() -> screen.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) screen.findViewById(R.id.recycler_view)).getChildCount() == 2);
        List<String> codes = texts(screen.findViewById(R.id.recycler_view), R.id.qr_value);
        // The list's toString is the failure message, so a mismatch shows the codes that were
        // actually rendered.
        assertTrue(codes.toString(), codes.contains("VBDAY100") && codes.contains("VPOP150"));

        // Switches to the history tab; rvHistory is only awaited after this click.
        screen.findViewById(R.id.his_inactive_layout).performClick();
        TestBackend.await(() -> screen.findViewById(R.id.rvHistory) != null
                && ((RecyclerView) screen.findViewById(R.id.rvHistory)).getChildCount() >= 4);
        RecyclerView history = screen.findViewById(R.id.rvHistory);
        assertTrue(texts(history, R.id.voc_points).contains("+25 points earned"));
        // The last attached child is expected to be the membership entry, which holds only if all
        // history rows are laid out in this order.
        View last = history.getChildAt(history.getChildCount() - 1);
        assertEquals("Membership unlocked", ((TextView) last.findViewById(R.id.voc_points)).getText().toString());
        assertEquals("01 Apr 2023", ((TextView) last.findViewById(R.id.voc_date)).getText().toString());
    }

    @Test
    @Config(qualifiers = "fr")
    public void memberSeesTheVouchersInAFrenchDeviceLanguage() throws Exception {
        Members.signInAsha();
        LoyalityMemberActivity screen = Robolectric.buildActivity(LoyalityMemberActivity.class).setup().get();
        TestBackend.await(() -> screen.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) screen.findViewById(R.id.recycler_view)).getChildCount() == 2);
        // An empty recorded dialog text means no message was raised while the vouchers loaded
        // under the French qualifier.
        assertEquals("", TestBackend.dialogText());
    }

    @Test
    public void privilegeTabOnAPhoneInHindiShowsTheMembersPoints() throws Exception {
        Members.signInAsha();
        // Both flags are stored as the string "true" before the landing screen is built, so they
        // are in place when it is created.
        PCApplication.getPreference().putString("is_LY", "true");
        PCApplication.getPreference().putString("is_HL", "true");
        // The old default is kept so the finally block can put it back even when the await fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("hi", "IN"));
        try {
            PCLandingActivity landing = Robolectric.buildActivity(PCLandingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    PCLandingActivity.class).putExtra("Tab_For", "Loyality")).setup().get();
            TestBackend.await(() -> landing.findViewById(R.id.points_txtview) != null
                    && ((TextView) landing.findViewById(R.id.points_txtview)).getText().toString().equals("40 Points"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void eachVoucherButtonShowsItsOwnVouchers() throws Exception {
        Members.signInAsha();
        LoyalityMemberActivity screen = Robolectric.buildActivity(LoyalityMemberActivity.class).setup().get();
        // Three local vouchers: index 0 goes to the active list and indices 1 and 2 to the used
        // list, so the pagers should count 1 and 2.
        ArrayList<VoucherNewCombineList> all = new ArrayList<>();
        for (String cd : new String[]{"VBDAY100", "VOLD50", "VOLD80"}) {
            VoucherVo voucher = new VoucherVo();
            voucher.setCd(cd);
            all.add(new VoucherNewCombineList(voucher));
        }
        // subList(1, 3) covers indices 1 and 2 and is copied into a new list rather than passed as
        // a view of all.
        ArrayList<VoucherNewCombineList> used = new ArrayList<>(all.subList(1, 3));
        VouchersFrg vouchers = new VouchersFrg(all, new ArrayList<>(all.subList(0, 1)), used);
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, vouchers).commitNow();

        vouchers.getView().findViewById(R.id.btn_used).performClick();
        // Runs the pending main-looper work so the fragment shown by the click exists before the
        // lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        UsedVFrg shown = (UsedVFrg) screen.getSupportFragmentManager().findFragmentByTag("used_frg");
        assertEquals(2, ((PagerContainer) shown.getView().findViewById(R.id.pager_container)).getViewPager().getAdapter().getCount());
        // and the active button the active one
        vouchers.getView().findViewById(R.id.btn_unused).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The active tag is also cast to UsedVFrg, so both lists are shown by the same fragment
        // class.
        shown = (UsedVFrg) screen.getSupportFragmentManager().findFragmentByTag("active_frg");
        assertEquals(1, ((PagerContainer) shown.getView().findViewById(R.id.pager_container)).getViewPager().getAdapter().getCount());
    }

    @Test
    public void aNonMemberGetsTheServersMessage() throws Exception {
        // A newly registered user has not joined, so the server's refusal is expected in a dialog.
        Members.registerNew();
        Robolectric.buildActivity(LoyalityMemberActivity.class).setup();
        TestBackend.await(() -> TestBackend.dialogText().contains("You are not a privilege member yet"));
    }
}
