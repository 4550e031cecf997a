/*
 * Checks the landing's More tab as a signed-in user. Every test signs in through preferences
 * before it runs, then reaches the tab through the landing test's openHome helper. One test taps
 * the WhatsApp opt-in row and waits for is_whatsapp to become true. It then clears the local flag
 * and reopens the tab, to show the value comes back from the server rather than from leftover
 * local state. The other test checks that the coming-soon row starts the coming-soon activity.
 */
package com.brabera.ui.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.comingsoon.PCComingSoonActivity;
import com.brabera.ui.landing.fragments.MoreFragments;
import com.brabera.util.SharePreference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 17: the More tab, its rows and the WhatsApp opt-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private final SharePreference prefs = new SharePreference(RuntimeEnvironment.getApplication());

    @Before
    public void signedIn() {
        // These keys make the app treat the user as 100001 in city 1. The token is set to the same
        // value as the user id.
        prefs.putString("selectedCityId", "1");
        prefs.putBoolean("is_login", true);
        prefs.putString("user_id", "100001");
        prefs.putString("user_token", "100001");
    }

    private static PCLandingActivity moreTab() throws InterruptedException {
        PCLandingActivity landing = PCLandingActivityTest.openHome();
        landing.findViewById(R.id.llMoreTab).performClick();
        // Switching tabs is asynchronous, so this waits until the fragment in FLFrame is
        // MoreFragments.
        TestBackend.await(() -> landing.getSupportFragmentManager().findFragmentById(R.id.FLFrame) instanceof MoreFragments);
        return landing;
    }

    @Test
    public void whatsappOptInIsSavedOnTheServer() throws Exception {
        PCLandingActivity landing = moreTab();
        // A fixed half-second wait lets whatever the tab loads on opening settle before the test
        // asserts the opt-in starts off.
        long end = System.currentTimeMillis() + 500;
        TestBackend.await(() -> System.currentTimeMillis() > end);
        assertTrue(!prefs.getBoolean("is_whatsapp"));
        landing.findViewById(R.id.llchkState).performClick();
        TestBackend.await(() -> prefs.getBoolean("is_whatsapp"));

        // After the local flag is cleared, its turning true again can only come from the tab
        // reloading the saved opt-in.
        prefs.putBoolean("is_whatsapp", false);
        moreTab();
        TestBackend.await(() -> prefs.getBoolean("is_whatsapp"));
    }

    @Test
    public void comingSoonRowOpensTheComingSoonScreen() throws Exception {
        PCLandingActivity landing = moreTab();
        landing.findViewById(R.id.llComming).performClick();
        assertEquals(PCComingSoonActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }
}
