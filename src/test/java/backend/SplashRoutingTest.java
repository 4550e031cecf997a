/*
 * Each test stores a city id with doclear set to "true", builds PCSplash, and checks where it
 * routes and what it stores from TestBackend's answers. City "1" opens PCLandingActivity and
 * stores its flags and promotional text. No city leaves the defaults and opens OnBoardingActivity
 * only after the main looper advances three seconds. City "99" shows the server's message and
 * starts nothing. UnrootedDevice is installed as a shadow, and the rootbeer package is
 * instrumented so the shadow can apply to it.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.testsupport.TestBackend;
import com.brabera.testsupport.UnrootedDevice;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.onboarding.OnBoardingActivity;
import com.brabera.ui.splash.PCSplash;
import com.brabera.util.SharePreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** PCSplash pointed at the stand-in routes with the flags it answers for the city. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class SplashRoutingTest {
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * The preferences are written before buildActivity, so they are in place when setup runs the
     * activity's lifecycle.
     */
    private static PCSplash splash(String cityId) {
        SharePreference prefs = PCApplication.getPreference();
        prefs.putString("doclear", "true");
        prefs.putString("selectedCityId", cityId);
        return Robolectric.buildActivity(PCSplash.class).setup().get();
    }

    @Test
    public void savedCityGetsItsFlagsAndOpensLanding() throws Exception {
        PCSplash activity = splash("1");
        ShadowActivity splash = shadowOf(activity);
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below still finds it.
        TestBackend.await(() -> splash.peekNextStartedActivity() != null);
        assertEquals(PCLandingActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
        SharePreference prefs = PCApplication.getPreference();
        assertEquals("true", prefs.getString("mlib"));
        assertEquals("ON", prefs.getString("Pvr_tc"));
        assertEquals("", prefs.getString("ps"));
        assertTrue(prefs.getBoolean("app_rate"));
        TextView text = activity.findViewById(R.id.txtPermotional);
        assertEquals("4 movies now showing in Mumbai", text.getText().toString());
    }

    @Test
    public void noCityGetsTheDefaultsAndOpensOnboardingAfterThreeSeconds() throws Exception {
        ShadowActivity splash = shadowOf(splash(""));
        // The test waits until au reads "2" before checking mlib and the routing, so it does not
        // read the preferences before the splash's answer is handled.
        TestBackend.await(() -> PCApplication.getPreference().getString("au").equals("2"));
        assertEquals("", PCApplication.getPreference().getString("mlib"));
        // Nothing has started yet: Robolectric's paused main looper runs delayed posts only when
        // idleFor advances the clock.
        assertNull(splash.peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(OnBoardingActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownCityShowsTheServersMessageAndStays() throws Exception {
        ShadowActivity splash = shadowOf(splash("99"));
        TestBackend.await(() -> TestBackend.dialogText().contains("We are not in 99 yet, please pick another city"));
        // The clock advances by the same three seconds as in the no-city case, so a delayed route
        // would have been caught.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(splash.peekNextStartedActivity());
    }
}
