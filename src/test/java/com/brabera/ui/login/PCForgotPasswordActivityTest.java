/*
 * Runs the password-reset flow end to end against the test backend: a mobile number is sent for a
 * reset code, then the code and a new password are submitted on the same screen. The test checks
 * that this signs the user in, stores the account's name and moves on to the landing screen.
 */
package com.brabera.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.testsupport.UnrootedDevice;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.util.SharePreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 7: forgot / reset password. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class PCForgotPasswordActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void resetCodeAndNewPasswordSignIn() throws Exception {
        // The test reads the same preferences the activity writes, so sign-in state is observed
        // here rather than through the UI.
        SharePreference prefs = new SharePreference(RuntimeEnvironment.getApplication());
        // A selected city is preset; the login tests show that without one the flow goes to the
        // location screen instead of onward.
        prefs.putString("selectedCityId", "1");
        PCForgotPasswordActivity activity = Robolectric.buildActivity(PCForgotPasswordActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.mobileEditText)).setText("9123456780");
        // The first click on sendOTP requests the reset code. The OTP layout only appears once the
        // server has answered, which is why the next line waits for it.
        activity.findViewById(R.id.sendOTP).performClick();
        TestBackend.await(() -> activity.findViewById(R.id.otpLayout).getVisibility() == View.VISIBLE);

        ((TextView) activity.findViewById(R.id.otpEditText)).setText(TestBackend.otp("reset:9123456780"));
        ((TextView) activity.findViewById(R.id.newPasswordEditText)).setText("newpass1");
        // The same sendOTP button now submits the code and new password, because the OTP layout is
        // showing.
        activity.findViewById(R.id.sendOTP).performClick();
        // Signing in happens asynchronously, so the test polls the stored is_login flag rather
        // than asserting right after the click.
        TestBackend.await(() -> prefs.getBoolean("is_login"));

        // The name comes from the server's account for 9123456780, not from anything typed on this
        // screen.
        assertEquals("Vikram Nair", prefs.getString("user_name"));
        assertEquals(PCLandingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
