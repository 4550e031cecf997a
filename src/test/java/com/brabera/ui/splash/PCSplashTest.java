/*
 * Exercises the splash screen's routing under Robolectric. UnrootedDevice shadows the root check,
 * and the root-check package is instrumented so that shadow applies. Each test seeds
 * SharePreference flags (doclear, selectedCityId, is_onboarding, is_login) or a view intent and
 * then builds PCSplash. routed() waits for the promotional text, advances the clock past the 3 s
 * delay and returns the screen that was started. The failure cases instead wait for a dialog or go
 * offline, then confirm that nothing was started.
 */
package com.brabera.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.customeview.PCOkDialog;
import com.brabera.testsupport.TestBackend;
import com.brabera.testsupport.UnrootedDevice;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.location.activity.PCSelectCityActivity;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.onboarding.OnBoardingActivity;
import com.brabera.ui.pcsacnner.SelectBookingActivity;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.SharePreference;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class PCSplashTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Every test writes its flags here before building PCSplash, because the expected route
     * depends on them.
     */
    private final SharePreference prefs = new SharePreference(RuntimeEnvironment.getApplication());

    /** The screen the splash opens once its request is answered (and the 3 s wait is over). */
    private static Intent routed(PCSplash splash) throws InterruptedException {
        TextView text = splash.findViewById(R.id.txtPermotional);
        // The clock is advanced only after the promotional text is filled, so the 3 s delay runs
        // with the backend answer already in hand.
        TestBackend.await(() -> text.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // peek leaves the intent in the queue, so the following get can still return it.
        TestBackend.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void savedCityOpensLanding() throws Exception {
        // With doclear set and a city saved, the route is the landing screen and the splash
        // finishes itself.
        prefs.putString("doclear", "true");
        prefs.putString("selectedCityId", "1");
        PCSplash splash = Robolectric.buildActivity(PCSplash.class).setup().get();
        assertEquals(PCLandingActivity.class.getName(), routed(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartWithoutCityOpensOnboarding() throws Exception {
        // No flags are seeded here, so this is the first-start route, to onboarding.
        PCSplash splash = Robolectric.buildActivity(PCSplash.class).setup().get();
        assertEquals(OnBoardingActivity.class.getName(), routed(splash).getComponent().getClassName());
    }

    @Test
    public void loggedOutWithoutCityAfterOnboardingOpensLogin() throws Exception {
        // Onboarding is done, but with no city and no sign-in the route is login.
        prefs.putString("doclear", "true");
        prefs.putString("is_onboarding", "done");
        PCSplash splash = Robolectric.buildActivity(PCSplash.class).setup().get();
        assertEquals(PCLoginActivity.class.getName(), routed(splash).getComponent().getClassName());
    }

    @Test
    public void bookingLinkOpensTheCinemasChoiceWithItsType() throws Exception {
        prefs.putString("doclear", "true");
        prefs.putString("selectedCityId", "1");
        // The cinema id travels in the path and the type in a query parameter, and both must reach
        // SelectBookingActivity: 101 inside ticket_booking_details and GOLD as the type extra.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.brabera.example/booking/101?type=GOLD"));
        Intent next = routed(Robolectric.buildActivity(PCSplash.class, link).setup().get());
        assertEquals(SelectBookingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("GOLD", next.getStringExtra("type"));
        assertEquals("101", ((PaymentIntentData) next.getParcelableExtra("ticket_booking_details")).getCinemaID());
    }

    @Test
    public void foodLinkWithoutACinemaOpensLanding() throws Exception {
        prefs.putString("doclear", "true");
        prefs.putString("selectedCityId", "1");
        // A food link with no cinema id in its path falls back to the landing screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.brabera.example/food"));
        PCSplash splash = Robolectric.buildActivity(PCSplash.class, link).setup().get();
        assertEquals(PCLandingActivity.class.getName(), routed(splash).getComponent().getClassName());
    }

    @Test
    public void signedInWithoutCityGoesToCityChoice() throws Exception {
        prefs.putString("doclear", "true");
        // Signed in with no city stored, the city picker opens with isFrom 1; the default of 0
        // would reveal a missing extra.
        prefs.putBoolean("is_login", true);
        Intent next = routed(Robolectric.buildActivity(PCSplash.class).setup().get());
        assertEquals(PCSelectCityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("isFrom", 0));
    }

    @Test
    public void refusedCityShowsServerMessageAndStays() throws Exception {
        prefs.putString("doclear", "true");
        // City 99 is refused, so the server message, which must name 99, appears in a PCOkDialog,
        // and even after the 3 s wait no screen is started.
        prefs.putString("selectedCityId", "99");
        PCSplash splash = Robolectric.buildActivity(PCSplash.class).setup().get();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof PCOkDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("99"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void offlineShowsRetryBarAndOpensNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash treat the device as offline, and the bottom bar
        // must become visible.
        shadowOf(cm).setActiveNetworkInfo(null);
        PCSplash splash = Robolectric.buildActivity(PCSplash.class).setup().get();
        // Idling for the full 3 s shows that no delayed start was pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.bottomView).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
