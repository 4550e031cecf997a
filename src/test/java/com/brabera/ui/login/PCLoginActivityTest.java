/*
 * Exercises the login screen's exits. A mobile number passes through a confirmation dialog to the
 * OTP screen, and a Truecaller profile leads to registration. The Facebook and Google buttons open
 * their sign-in screens, and skip opens the named screen or location setup. Util.logout returns to
 * login with the session cleared. The root-check library is instrumented and shadowed, so every
 * test runs as on an unrooted device.
 */
package com.brabera.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.customeview.PCOkDialog;
import com.brabera.testsupport.TestBackend;
import com.brabera.testsupport.UnrootedDevice;
import com.brabera.ui.landing.utilities.Util;
import com.brabera.ui.location.activity.PCLocationEnableActivity;
import com.brabera.ui.login.dao.Data;
import com.brabera.ui.preferences.PcMyPreferencesActivity;
import com.brabera.util.SharePreference;
import com.truecaller.android.sdk.TrueProfile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3 (mobile sign-in), 6 (social sign-in), 8 (skip) and 9 (log out). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class PCLoginActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Robolectric gives each test fresh shared preferences, so values written here do not leak
     * into the next test.
     */
    private final SharePreference prefs = new SharePreference(RuntimeEnvironment.getApplication());

    /**
     * activity_name names the screen the flow should end on; the first test checks it is handed on
     * unchanged.
     */
    private static PCLoginActivity start(String activityName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCLoginActivity.class)
                .putExtra("activity_name", activityName);
        return Robolectric.buildActivity(PCLoginActivity.class, intent).setup().get();
    }

    /** The next screen the activity opens, past the phone-number hint picker that onStart asks for. */
    private static Intent nextScreen(Activity activity) throws InterruptedException {
        TestBackend.await(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            // Intents without a component are dropped from the queue while waiting, so the wait
            // ends on the first intent naming a concrete activity.
            if (next != null && next.getComponent() == null) {
                shadowOf(activity).getNextStartedActivity();
            }
            return next != null && next.getComponent() != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mobileSignInSendsOtpAndOpensOtpScreen() throws Exception {
        PCLoginActivity activity = start("landingActivity");
        ((TextView) activity.findViewById(R.id.phonelIdEditText)).setText("9876543210");
        activity.findViewById(R.id.allReadyAMemberTextView).performClick();
        // The dialog appears only after the number check returns from the backend, so the test
        // waits for a visible PCOkDialog.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof PCOkDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("Asha"));
        dialog.findViewById(R.id.btnOk).performClick();

        Intent next = nextScreen(activity);
        assertEquals(PcUserLoginActivity.class.getName(), next.getComponent().getClassName());
        // message "false" tells the OTP screen the number belongs to a known user; the OTP
        // screen's tests pass "true" for a new one.
        assertEquals("false", next.getStringExtra("message"));
        assertEquals("9876543210", next.getStringExtra("phone_number"));
        assertEquals("landingActivity", next.getStringExtra("activity_name"));
        // Nothing is logged in until the OTP is checked on the next screen.
        assertFalse(prefs.getBoolean("is_login"));
    }

    @Test
    public void truecallerProfileOpensRegistrationWithItsData() throws Exception {
        PCLoginActivity activity = start("landingActivity");
        TrueProfile profile = new TrueProfile();
        profile.firstName = "Meera";
        profile.lastName = "Iyer";
        // The formatted number with country code and spaces comes out as the ten bare digits
        // 9000000006. Those digits are used both as socialid and as the phone in the Data.
        profile.phoneNumber = "+91 90000 00006";
        profile.email = "meera.iyer@example.com";
        activity.onSuccesProfileShared(profile);

        Intent next = nextScreen(activity);
        assertEquals(PcRegistrationActivity.class.getName(), next.getComponent().getClassName());
        // TC marks a Truecaller sign-in.
        assertEquals("TC", next.getStringExtra("loginType"));
        assertEquals("9000000006", next.getStringExtra("socialid"));
        Data data = next.getParcelableExtra("social_information");
        // First and last name are joined with one space.
        assertEquals("Meera Iyer", data.getUn());
        assertEquals("9000000006", data.getPh());
        assertFalse(prefs.getBoolean("is_login"));
    }

    @Test
    public void facebookAndGoogleButtonsOpenTheirSignInScreens() {
        PCLoginActivity activity = start("landingActivity");
        // Empties the started-activity queue, so the next read sees only what the Facebook button
        // starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the phone-number hint picker of onStart
        }
        activity.findViewById(R.id.facebookButton).performClick();
        assertEquals("com.facebook.FacebookActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.googleButton).performClick();
        Intent google = shadowOf(activity).getNextStartedActivity();
        // The Google intent is implicit, so its target is found by resolving it through the
        // package manager. The intent's text is the failure message.
        assertTrue(String.valueOf(google), activity.getPackageManager().resolveActivity(google, 0).activityInfo.name.endsWith("SignInHubActivity"));
    }

    @Test
    public void googleSignInWithoutAResolutionShowsAnError() {
        PCLoginActivity activity = start("landingActivity");
        // Granting GET_ACCOUNTS for request 201 leads on to the Google sign-in, which has no
        // resolution here and ends in an error dialog.
        activity.onRequestPermissionsResult(201, new String[]{Manifest.permission.GET_ACCOUNTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling the main looper lets any posted work run before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(activity.getString(R.string.error_message), shadowOf((AlertDialog) dialog).getMessage().toString());
    }

    @Test
    public void skipOpensTheNamedScreenOrLocationWithoutCity() throws Exception {
        // No city is saved yet, so skip goes to location setup instead of the named preferences
        // screen.
        PCLoginActivity noCity = start("preferencesActivity");
        noCity.findViewById(R.id.skipTextView).performClick();
        assertEquals(PCLocationEnableActivity.class.getName(), nextScreen(noCity).getComponent().getClassName());

        // Once a city is saved, skip opens preferences with CLEAR_TOP and finishes the login
        // screen.
        prefs.putString("selectedCityId", "1");
        PCLoginActivity withCity = start("preferencesActivity");
        withCity.findViewById(R.id.skipTextView).performClick();
        Intent next = nextScreen(withCity);
        assertEquals(PcMyPreferencesActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(withCity.isFinishing());
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() {
        prefs.putBoolean("is_login", true);
        prefs.putString("user_id", "7");
        prefs.putString("session_id", "s7");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity hosts the logout, so it runs from a screen other than login and still
        // finishes its caller.
        Util.logout(host);

        assertFalse(prefs.getBoolean("is_login"));
        // Cleared values read back as empty strings.
        assertEquals("", prefs.getString("user_id"));
        assertEquals("", prefs.getString("session_id"));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PCLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(host.isFinishing());
    }
}
