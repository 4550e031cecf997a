/*
 * Shows a form with name, e-mail and mobile number, sends them with the booking and the OTP handed
 * over by the caller, and on a success answer moves on through walletCreated. The URL, tracking
 * name, title and follow-up step are protected methods, so a subclass can reuse the same form and
 * request for another wallet; OxigenCreatWalletActivity does this. The booking comes from the
 * "ticket_booking_details" extra and must be present, because title() and createWallet()
 * dereference it.
 */
package com.brabera.ui.paymentgateway.mobikwik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.paymentgateway.util.PaymentGateWayErrorDialog;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Creates a MobiKwik wallet for a number that has none (MOBIKWIK_CREATE_WALLET_URL), with the
 * OTP already sent to it; the new wallet is empty, so it goes on to adding money for the booking.
 */
public class MobikwikCreatWalletActivity extends PCBaseActivity {
    protected Activity context = this;
    protected PaymentIntentData paymentIntentData;
    /**
     * Both default to "" so the request parameters never hold null for them, even when the caller
     * omits the extras.
     */
    protected String bookType = "", otp = "";
    EditText nameEditText, emailEditText, mobileEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_wallet);
        // No null check: a missing extra makes title() throw further down in onCreate.
        paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
        if (getIntent().getStringExtra("booktype") != null) {
            bookType = getIntent().getStringExtra("booktype");
        }
        if (getIntent().getStringExtra("otp") != null) {
            otp = getIntent().getStringExtra("otp");
        }
        CommonToolBar1 toolBar = new CommonToolBar1(this);
        // title() is called through the overridable method, so a subclass's heading is set here
        // before its own code runs.
        Util.applyLetterSpacing(toolBar.title, title(), PCConstants.LETTER_SPACING);
        toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        mobileEditText = (EditText) findViewById(R.id.mobileNumberEditText);
        // Prefilled from the stored profile; the user can edit both before sending.
        nameEditText.setText(PCApplication.getPreference().getString("user_name"));
        emailEditText.setText(PCApplication.getPreference().getString("user_email"));
        // The number the wallet is created for is the one handed over by the caller, not the
        // stored user number.
        mobileEditText.setText(getIntent().getStringExtra("mobile_no"));
        findViewById(R.id.buttonBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createWallet();
            }
        });
    }

    /**
     * Builds the request from the current field contents when the bottom button is tapped. The
     * progress dialog is passed to the helper and dismissed by whichever callback ends the
     * request.
     */
    void createWallet() {
        // Kept final so the success callback hands the same number to walletCreated, even if the
        // field changes while the request runs.
        final String mobile = mobileEditText.getText().toString().trim();
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        // ConcurrentHashMap rejects null values, so a null preference value or booking id throws
        // NullPointerException here instead of sending an empty parameter.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("bookingid", paymentIntentData.getBookingID());
        params.put("booktype", bookType);
        params.put("mobile", mobile);
        params.put("otp", otp);
        params.put("name", nameEditText.getText().toString().trim());
        params.put("email", emailEditText.getText().toString().trim());
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                // Dismissed before parsing, so every branch below runs without the progress
                // dialog.
                DialogClass.dismissDialog(dialog);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Both the text status and the numeric code must match. A missing key makes
                    // getString or getInt throw, which lands in the generic error below.
                    if (obj.getString("status").equalsIgnoreCase("Success") && obj.getInt("code") == PCConstants.SUCCESS_CODE) {
                        walletCreated(mobile);
                    } else {
                        // optString returns "" when the answer has no message, so the dialog can
                        // be empty.
                        PaymentGateWayErrorDialog.showError(context, obj.optString("message"));
                    }
                } catch (Exception e) {
                    PaymentGateWayErrorDialog.showError(context, getString(R.string.something_wrong));
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                // The dialog is handed over here because the success path's dismissal never runs
                // on a network error.
                PaymentGateWayErrorDialog.showServerError(context, error, dialog);
            }

            @Override
            public void requestStarted(int requestCode) {
            }
        }, createWalletUrl(), params, 1, trackApi(), dialog);
    }

    /**
     * Overridable heading; an absent booking title gives an empty heading rather than an error.
     */
    protected String title() {
        return paymentIntentData.getTitle() != null ? paymentIntentData.getTitle().toUpperCase() : "";
    }

    /**
     * Subclasses swap only the endpoint; the parameters sent stay the same.
     */
    protected String createWalletUrl() {
        return PCApi.MOBIKWIK_CREATE_WALLET_URL;
    }

    protected String trackApi() {
        return "createwallet";
    }

    /**
     * The new wallet is empty: add money for the booking.
     */
    protected void walletCreated(String mobile) {
        // Passes the OTP already sent and the booking's full amount on to the add-money step.
        PaymentGateWayErrorDialog.openValidationURL(context, otp, paymentIntentData.getAmount(), paymentIntentData, mobile);
    }
}
