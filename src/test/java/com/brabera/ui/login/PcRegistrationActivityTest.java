/*
 * Exercises the registration screen in three modes chosen by the "loginType" extra: email
 * registration with a password, a Truecaller hand-off, and guest. In each mode registerBtn is
 * pressed once to submit the details, which asks the server for an OTP and shows otpLayout. It is
 * pressed again after the OTP is entered to finish. Completion is observed through the is_login
 * preference and the stored name, email and number.
 */
package com.brabera.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.testsupport.UnrootedDevice;
import com.brabera.util.SharePreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs 4 (register with email), 5 (continue as guest) and 6 (a social sign-in finishing here). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class PcRegistrationActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private final SharePreference prefs = new SharePreference(RuntimeEnvironment.getApplication());

    /**
     * should_password_visible is true only for email registration, which is the mode where a
     * password is typed.
     */
    private static PcRegistrationActivity start(String loginType, boolean passwordVisible) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PcRegistrationActivity.class)
                .putExtra("loginType", loginType).putExtra("activity_name", "landingActivity")
                .putExtra("should_password_visible", passwordVisible);
        return Robolectric.buildActivity(PcRegistrationActivity.class, intent).setup().get();
    }

    /**
     * Name, email and mobile are the fields every registration mode needs.
     */
    private static void fill(PcRegistrationActivity activity, String name, String email, String mobile) {
        ((TextView) activity.findViewById(R.id.nameEditText)).setText(name);
        ((TextView) activity.findViewById(R.id.emailAddressEditText)).setText(email);
        ((TextView) activity.findViewById(R.id.mobileEditText)).setText(mobile);
    }

    @Test
    public void registerWithEmailVerifiesOtpAndSignsIn() throws Exception {
        prefs.putString("selectedCityId", "1");
        String mobile = "9000000004";
        PcRegistrationActivity activity = start("registerEmail", true);
        fill(activity, "Neha Singh", "neha.singh@example.com", mobile);
        ((TextView) activity.findViewById(R.id.passwordEditText)).setText("secret12");
        // The first press submits the details and requests an OTP for the mobile; the second
        // press, after otpLayout appears, verifies it.
        activity.findViewById(R.id.registerBtn).performClick();
        TestBackend.await(() -> activity.findViewById(R.id.otpLayout).getVisibility() == View.VISIBLE);

        ((TextView) activity.findViewById(R.id.otpEditText)).setText(TestBackend.otp(mobile));
        activity.findViewById(R.id.registerBtn).performClick();
        TestBackend.await(() -> prefs.getBoolean("is_login"));
        assertEquals("Neha Singh", prefs.getString("user_name"));
        assertEquals("neha.singh@example.com", prefs.getString("user_email"));
        // The stored number is the typed mobile, unchanged.
        assertEquals(mobile, prefs.getString("user_number"));
    }

    /** Registration with the OTP the server sends, as a Truecaller sign-in (social id = mobile) hands it over. */
    private void truecallerSignIn(String mobile) throws Exception {
        // These extras mirror what PCLoginActivity hands over for Truecaller: the social id is the
        // mobile and the profile picture is empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PcRegistrationActivity.class)
                .putExtra("loginType", "TC").putExtra("social_type", "TC").putExtra("socialid", mobile).putExtra("profile_pic", "")
                .putExtra("activity_name", "landingActivity").putExtra("should_password_visible", false);
        PcRegistrationActivity activity = Robolectric.buildActivity(PcRegistrationActivity.class, intent).setup().get();
        fill(activity, "Kiran Rao", "kiran.rao@example.com", mobile);
        activity.findViewById(R.id.registerBtn).performClick();
        TestBackend.await(() -> activity.findViewById(R.id.otpLayout).getVisibility() == View.VISIBLE);
        ((TextView) activity.findViewById(R.id.otpEditText)).setText(TestBackend.otp(mobile));
        activity.findViewById(R.id.registerBtn).performClick();
        TestBackend.await(() -> prefs.getBoolean("is_login"));
    }

    @Test
    public void returningTruecallerUserIsSignedInToTheirAccount() throws Exception {
        prefs.putString("selectedCityId", "1");
        truecallerSignIn("9000000007");
        String account = prefs.getString("user_id");
        // is_login is cleared between the two sign-ins. Otherwise the second call's wait would
        // pass at once, before the second registration finished.
        prefs.putBoolean("is_login", false);
        truecallerSignIn("9000000007");
        // An unchanged user_id shows the server matched the returning Truecaller user to their
        // first account rather than creating another.
        assertEquals(account, prefs.getString("user_id"));
    }

    @Test
    public void guestContinuesWithNameEmailAndMobile() throws Exception {
        prefs.putString("selectedCityId", "1");
        PcRegistrationActivity activity = start("guest", false);
        fill(activity, "Arjun Das", "arjun.das@example.com", "9000000005");
        View send = activity.findViewById(R.id.sendOtp);
        (send.getVisibility() == View.VISIBLE ? send : activity.findViewById(R.id.registerBtn)).performClick();
        TestBackend.await(() -> prefs.getBoolean("is_login"));
        assertEquals("Arjun Das", prefs.getString("user_name"));
        // A finished guest registration closes the screen.
        assertTrue(activity.isFinishing());
    }
}
