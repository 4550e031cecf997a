/*
 * Tests the OTP screen. sendOtp fills in the mobile, asks for an OTP, waits until the send button
 * is hidden, then reads the code the test backend issued. A right code signs in, stores the user
 * in shared preferences and opens the landing screen. A wrong code and an empty mobile stop at
 * messages, and a registration without a code moves to the OTP entry. A new user gives name and
 * email after the code before being signed in.
 */
package com.brabera.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.customeview.PCOkDialog;
import com.brabera.testsupport.TestBackend;
import com.brabera.testsupport.UnrootedDevice;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.login.dao.RegisterUser;
import com.brabera.ui.login.utilites.ApiCall;
import com.brabera.util.SharePreference;
import com.kevinschildhorn.otpview.OTPView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 2: mobile + OTP login, and a new user registering on the OTP screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class PcUserLoginActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private final SharePreference prefs = new SharePreference(RuntimeEnvironment.getApplication());

    /**
     * The given intent keeps its extras and only gets its target set, so each test chooses type,
     * activity_name, phone_number and message.
     */
    private static PcUserLoginActivity start(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), PcUserLoginActivity.class);
        return Robolectric.buildActivity(PcUserLoginActivity.class, intent).setup().get();
    }

    /** Types the mobile and asks for an OTP; the OTP entry takes over once the server has sent it. */
    private static String sendOtp(PcUserLoginActivity activity, String mobile) throws InterruptedException {
        ((TextView) activity.findViewById(R.id.phonelIdEditText)).setText(mobile);
        activity.findViewById(R.id.sendOtp).performClick();
        TestBackend.await(() -> activity.findViewById(R.id.sendOtp).getVisibility() == View.GONE);
        // The code is taken from the backend for that mobile rather than from an SMS.
        return TestBackend.otp(mobile);
    }

    private static void enterOtp(PcUserLoginActivity activity, String otp) {
        ((OTPView) activity.findViewById(R.id.otpEditText)).setText(otp);
    }

    @Test
    public void mobileAndOtpLoginStoresSessionAndGoesOn() throws Exception {
        prefs.putString("selectedCityId", "2");
        // With activity_name landingActivity, the screen reached after login is the landing
        // screen, as asserted below.
        PcUserLoginActivity activity = start(new Intent().putExtra("type", "otp").putExtra("activity_name", "landingActivity"));
        enterOtp(activity, sendOtp(activity, "9876543210"));
        activity.findViewById(R.id.signInBtn).performClick();
        // Sign-in finishes asynchronously, so the test waits for the next screen before checking
        // preferences.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertTrue(prefs.getBoolean("is_login"));
        assertEquals("Asha Rao", prefs.getString("user_name"));
        assertEquals("9876543210", prefs.getString("user_number"));
        // The ids come from the server, so the test checks only that they were stored.
        assertFalse(prefs.getString("user_id").isEmpty());
        assertFalse(prefs.getString("session_id").isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PCLandingActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK together with finishing means Back does not return to the login screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyMobileShowsRequiredMessageAndSendsNothing() {
        PcUserLoginActivity activity = start(new Intent().putExtra("type", "otp"));
        // With an empty mobile the click stops at validation: the message shows and the send
        // button stays visible, so no OTP step began.
        activity.findViewById(R.id.sendOtp).performClick();
        assertEquals(activity.getString(R.string.mobile_msg_required),
                ((TextView) activity.findViewById(R.id.phoneValidationMessage)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sendOtp).getVisibility());
    }

    @Test
    public void wrongOtpShowsServerMessageAndStaysLoggedOut() throws Exception {
        PcUserLoginActivity activity = start(new Intent().putExtra("type", "otp"));
        String otp = sendOtp(activity, "9123456780");
        // The wrong code is chosen to differ from the real one: 111111 if the backend issued
        // 000000, otherwise 000000.
        enterOtp(activity, otp.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.signInBtn).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof PCOkDialog && ShadowDialog.getLatestDialog().isShowing());
        // The dialog text comes from the server's reply, hence the check for a word rather than a
        // string resource.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString().contains("wrong"));

        assertFalse(prefs.getBoolean("is_login"));
        // A null next intent shows the screen stayed where it was.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anOtpTheServerAsksForARegistrationOpensTheOtpEntry() throws Exception {
        String mobile = "9000000003";
        PcUserLoginActivity activity = start(new Intent().putExtra("type", "otp").putExtra("phone_number", mobile));
        // A registration without an OTP: the server sends one and asks for it (otp_pass_require).
        RegisterUser user = new RegisterUser();
        user.setUser_name("Meera Iyer");
        user.setEmail("meera.iyer@example.com");
        user.setMobile_no(mobile);
        // The registration is sent with no OTP; the server's answer comes back to this activity,
        // which switches to code entry.
        ApiCall.registerUser(activity, null, null, user, "registerEmail", null, "", null, activity);
        TestBackend.await(() -> activity.findViewById(R.id.sendOtp).getVisibility() == View.GONE);
        // otpLayout visible together with a hidden send button means the screen has moved on to
        // entering the code.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.otpLayout).getVisibility());
    }

    @Test
    public void newUserRegistersNameAndEmailAfterOtp() throws Exception {
        prefs.putString("selectedCityId", "3");
        String mobile = "9000000002";
        // As login hands over a new user: "message" = nu, the mobile prefilled.
        PcUserLoginActivity activity = start(new Intent().putExtra("type", "otp").putExtra("message", "true")
                .putExtra("phone_number", mobile));
        // The mobile is prefilled, so resend is what asks the backend for the first OTP here.
        activity.findViewById(R.id.resendOTP).performClick();
        TestBackend.await(() -> activity.findViewById(R.id.sendOtp).getVisibility() == View.GONE);
        enterOtp(activity, TestBackend.otp(mobile));
        activity.findViewById(R.id.registerBtn).performClick();
        // For a new user the register button does not sign in; it reveals the name and email
        // fields.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nameEmailView).getVisibility());

        ((TextView) activity.findViewById(R.id.nameEditText)).setText("Ravi Kumar");
        ((TextView) activity.findViewById(R.id.emailAddressEditText)).setText("ravi.kumar@example.com");
        activity.findViewById(R.id.signInBtn).performClick();
        // This click registers and logs in at once; the wait ends when is_login is stored.
        TestBackend.await(() -> prefs.getBoolean("is_login"));

        assertEquals("Ravi Kumar", prefs.getString("user_name"));
        assertEquals("ravi.kumar@example.com", prefs.getString("user_email"));
        // The stored number is the one prefilled from the intent.
        assertEquals(mobile, prefs.getString("user_number"));
    }
}
