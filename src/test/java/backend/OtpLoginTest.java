/*
 * Drives the login flow against TestBackend. The mobile is typed on PCLoginActivity, the OTP
 * dialog is confirmed, and the intent it started is used to build a fresh PcUserLoginActivity. On
 * that screen an OTP one off from the issued one is submitted first and must leave is_login false.
 * Then the issued OTP must set is_login and store the number, name and id. The backend starts once
 * for the class, and the flow's results are read from PCApplication's preferences.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.login.PcUserLoginActivity;
import com.kevinschildhorn.otpview.OTPView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A login with a mobile and the OTP the server issued succeeds; a wrong OTP gets the server's message. */
@RunWith(RobolectricTestRunner.class)
public class OtpLoginTest {
    /**
     * The dialog masks all but the last four digits, so the expected text ends in 3210.
     */
    private static final String MOBILE = "9876543210";

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void issuedOtpSignsInAndAWrongOneIsRefused() throws Exception {
        // The city id is stored before the activity is built, so it is already in place when setup
        // runs.
        PCApplication.getPreference().putString("selectedCityId", "1");
        PCLoginActivity login = Robolectric.buildActivity(PCLoginActivity.class, new Intent().putExtra("activity_name", "")).setup().get();
        ((EditText) login.findViewById(R.id.phonelIdEditText)).setText(MOBILE);
        login.findViewById(R.id.allReadyAMemberTextView).performClick();
        // The server's answer arrives after the click returns, so the test waits on the dialog
        // text instead of checking it at once.
        TestBackend.await(() -> TestBackend.dialogText().contains("we have sent an OTP to XXXXXX3210"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PcUserLoginActivity.class.getName(), next.getComponent().getClassName());

        PcUserLoginActivity otpScreen = Robolectric.buildActivity(PcUserLoginActivity.class, next).setup().get();
        OTPView otp = otpScreen.findViewById(R.id.otpEditText);
        String issued = TestBackend.otp(MOBILE);
        // Adds one modulo a million and pads to six digits, so the code always differs from the
        // issued one and keeps its length. For example, "000123" gives "000124" and "999999" gives
        // "000000".
        otp.setText(String.format("%06d", (Integer.parseInt(issued) + 1) % 1_000_000));
        otpScreen.findViewById(R.id.signInBtn).performClick();
        TestBackend.await(() -> TestBackend.dialogText().contains("The OTP you entered is wrong, please try again"));
        // This is checked before the right OTP is entered, which shows that the refused attempt
        // did not log the user in.
        assertFalse(PCApplication.getPreference().getBoolean("is_login"));

        otp.setText(issued);
        otpScreen.findViewById(R.id.signInBtn).performClick();
        // The test waits on the flag because the sign-in answer also arrives after the click
        // returns.
        TestBackend.await(() -> PCApplication.getPreference().getBoolean("is_login"));
        assertEquals(MOBILE, PCApplication.getPreference().getString("user_number"));
        assertEquals("Asha Rao", PCApplication.getPreference().getString("user_name"));
        assertTrue(!PCApplication.getPreference().getString("user_id").isEmpty());
    }
}
