/*
 * Follows the wallet flow from its OTP screen. The bottom button first asks for an OTP and then
 * submits it. The backend reports that no wallet is linked to the mobile, and the dialog's OK
 * opens wallet creation. Creating the wallet reports insufficient balance, and that OK opens the
 * add-money screen with the booking amount. Each step is read from the intent the previous screen
 * started and then built as an activity of its own.
 */
package com.brabera.ui.paymentgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.otherpaymentoptions.Bookings;
import com.brabera.ui.paymentgateway.mobikwik.MobikwikCreatWalletActivity;
import com.brabera.ui.paymentgateway.mobikwik.PcMobikwikAddMoneyActivity;
import com.brabera.ui.paymentgateway.mobikwik.PcMobikwikGenerateOtpActivity;
import com.brabera.util.PaymentIntentData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 46, MobiKwik: the wallet's OTP is sent, a number without a wallet is offered one, and the
 * new, empty wallet leads to adding money; the booking stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PcMobikwikGenerateOtpActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void aNumberWithoutAWalletGetsOneAndThenAddsMoney() throws Exception {
        PaymentIntentData booking = Bookings.reserve(1);
        // The title is set as the options list sets it from the chosen row's name.
        booking.setTitle("MobiKwik");
        Intent intent = new Intent().putExtra("ticket_booking_details", booking).putExtra("activity_name", "soundlikeplan")
                .putExtra("booktype", "BOOKING");
        PcMobikwikGenerateOtpActivity otpScreen = Robolectric.buildActivity(PcMobikwikGenerateOtpActivity.class, intent).setup().get();
        // The same buttonBottom first requests the OTP and, once otpLayout is visible, submits it.
        otpScreen.findViewById(R.id.buttonBottom).performClick();
        TestBackend.await(() -> otpScreen.findViewById(R.id.otpLayout).getVisibility() == View.VISIBLE);

        ((EditText) otpScreen.findViewById(R.id.otpEditText)).setText(TestBackend.otp("mobikwik:" + Bookings.MOBILE));
        // The OTP comes from TestBackend under "mobikwik:" plus the mobile, so it is accepted and
        // the failure is only about the missing wallet.
        otpScreen.findViewById(R.id.buttonBottom).performClick();
        TestBackend.await(() -> TestBackend.dialogText().contains("No MobiKwik wallet is linked to " + Bookings.MOBILE));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Intent create = shadowOf(otpScreen).getNextStartedActivity();
        assertEquals(MobikwikCreatWalletActivity.class.getName(), create.getComponent().getClassName());

        MobikwikCreatWalletActivity wallet = Robolectric.buildActivity(MobikwikCreatWalletActivity.class, create).setup().get();
        // The creation screen is prefilled with the mobile from the booking.
        assertEquals(Bookings.MOBILE, ((EditText) wallet.findViewById(R.id.mobileNumberEditText)).getText().toString());
        wallet.findViewById(R.id.buttonBottom).performClick();
        TestBackend.await(() -> TestBackend.dialogText().contains(wallet.getString(R.string.you_have_insufficient_balance)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Intent addMoney = shadowOf(wallet).getNextStartedActivity();
        assertEquals(PcMobikwikAddMoneyActivity.class.getName(), addMoney.getComponent().getClassName());
        // The new wallet is empty, so the full booking amount is what has to be added. The OTP
        // from earlier is passed on, not blank.
        assertEquals(booking.getAmount(), addMoney.getStringExtra("addAmout"));
        assertTrue(!addMoney.getStringExtra("otp").isEmpty());
        assertEquals("unpaid", Bookings.payment(booking.getBookingID()));
    }
}
