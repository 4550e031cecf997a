/*
 * Reuses the whole create-wallet form and request of MobikwikCreatWalletActivity for an Oxigen
 * wallet, changing only the title, endpoint, tracking name and the step after success.
 */
package com.brabera.ui.paymentgateway.oxigen;

import android.content.Intent;

import com.brabera.R;
import com.brabera.ui.paymentgateway.mobikwik.MobikwikCreatWalletActivity;
import com.brabera.util.PCApi;

/**
 * Creates an Oxigen wallet with the 4-digit code the user got (OXIGEN_CREATE_WALLET_URL), then
 * starts the wallet payment of the booking again.
 */
public class OxigenCreatWalletActivity extends MobikwikCreatWalletActivity {

    @Override
    protected String title() {
        return getString(R.string.oxigen).toUpperCase();
    }

    @Override
    protected String createWalletUrl() {
        return PCApi.OXIGEN_CREATE_WALLET_URL;
    }

    @Override
    protected String trackApi() {
        return "oxigencreate";
    }

    @Override
    protected void walletCreated(String mobile) {
        // Only the booking and booktype go to PcOxigenOtpActivity, so the payment starts again
        // there from the OTP step.
        Intent intent = new Intent(context, PcOxigenOtpActivity.class);
        intent.putExtra("ticket_booking_details", paymentIntentData);
        intent.putExtra("booktype", bookType);
        startActivity(intent);
        finish();
    }
}
